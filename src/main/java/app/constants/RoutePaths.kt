/*
 * Route path strings for screens such as messages, chat and like lists, coins, matching, account,
 * parties, rankings, rewards, backpack and pop-up windows, and for links to WhatsApp, Instagram,
 * web and email. Every value starts with a slash followed by a name.
 */
package app.constants

object RoutePaths {

    val messagePath      = "/message"
    val coinPath         = "/coin"
    val buyPopWindowPath = "/buyPopWindow"
    val matchPath        = "/match"
    val messageChatListPath = "/messageChatList"
    val messageLikeMeListPath = "/messageLikeMeList"
    val accountPath      = "/account"
    val indexTabPath     = "/indexTab"
    val partyPath        = "/party"
    val partyDetailPath  = "/partyDetail"
    val goodRelationPath = "/goodRelation"
    val whatsappPath     = "/whatsapp"
    val instagramPath    = "/instagram"
    val webPath          = "/web"
    val emailPath        = "/email"
    val backpackPath     = "/backpack"
    val rankPath         = "/rank"
    val rewardPath       = "/reward"
    val luckyGiftWindowPath = "/luckyGiftWindow"

}
