// Stand-in for the app's own server (not reachable here): a small HTTP server on 127.0.0.1 that
// serves the endpoints of com.example.config.net.api.Api. Accounts (guest, e-mail, social), hosts,
// follows/likes/blocks, messages, coins and VIP, gifts, calls and their duration charges, live
// rooms and party seats, moments, ranks, tasks and sign-in are kept in memory from request to
// request, and every answer is computed from the request and that state. The caller is the
// device named by the request's deviceId/clientId (the app's interceptor adds clientId).
package app.stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.max
import kotlin.math.min

object StubServer {
    private const val DAY = 24 * 3600 * 1000L
    private const val FREE_MESSAGES = 5
    private const val FREE_SECONDS = 10
    /** How long a free random match lasts before the user is asked to pay (the match answer's blurSec). */
    private const val FREE_MATCH_SECONDS = 30
    private const val PARTY_SEATS = 5
    private const val SPIN_FREE = 3
    private const val SPIN_COINS = 30
    /** The official account's system-notice id (its authorId); its feedback chat is the host's udid. */
    private const val SYSTEM_ID = "system"
    private const val UNLOCK_COINS = 40 // a host's locked photo or video
    private const val FREE_ITEMS = 2 // how many of a locked host's gallery items anyone may see (profile and player)
    private val gson = Gson()
    private var server: HttpServer? = null
    private var base = ""
    private var s = State()

    /** Starts the server on a free loopback port (once) and returns its base URL, ending in "/". */
    @Synchronized
    fun start(): String {
        server?.let { return base }
        s = State()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { ex -> handle(ex) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.start()
        server = http
        base = "http://127.0.0.1:${http.address.port}/"
        return base
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The verification code last sent to an e-mail address or phone number (what a mailbox would show). */
    @Synchronized
    fun sentCode(address: String): String? = s.codes[address]

    /**
     * Coins the operator grants an account from the back office (not served over HTTP: v1/coin/update
     * credits nothing of its own); tests fund a user with it. Answers the new balance.
     */
    @Synchronized
    fun grant(udid: String, coins: Int): Int = s.users.getOrPut(udid) { User(udid).apply { this.coins = 20 } }.also { credit(it, coins, "grant") }.coins

    /** The phone number an account has bound (what the back office would read). */
    @Synchronized
    fun phone(udid: String): String? = s.users[udid]?.phone

    /**
     * The operator gives [udid] a coupon (giveCoupon) or a free call card (sendBackpackCard): the server keeps it, and the
     * command reaches him in the room he watches through the engine. False when he watches no room.
     */
    @Synchronized
    fun give(udid: String, type: String): Boolean {
        val u = s.users[udid] ?: return false
        val host = s.rooms.entries.firstOrNull { udid in it.value }?.key ?: return false
        val data = if (type == "giveCoupon") mapOf("coupon" to u.coupon(u.coupons.size + 1, 3.0, 19.99).also { u.coupons.add(it) })
            else grantCard(u).let { mapOf("cardType" to it["cardType"], "cardId" to it["id"]) }
        im.zego.zegoexpress.ZegoExpressEngine.getEngine()?.deliver("room-$host", im.zego.zegoexpress.entity.ZegoUser(SYSTEM_ID), gson.toJson(mapOf("type" to type, "data" to data)), true)
        return true
    }

    /** The reports the server has received (what a moderator would read). */
    @Synchronized
    fun reports(): List<Map<String, String>> = s.reports.toList()

    /**
     * The host of call [callId] starts the 9-grid game in it (what her side would do): her command
     * carries the board's eight prizes, gifts of the catalogue, into the call's room. Returns the
     * game's id, or -1 when there is no such call.
     */
    @Synchronized
    fun hostStartsGame(callId: String): Long {
        val call = s.calls[callId] ?: return -1
        val gameId = s.next()
        val gifts = giftCatalog.filter { it.giftType == "normal" }
        val prizes = (1..8).map { i -> val g = gifts[(i - 1) % gifts.size]; val num = 1 + (i - 1) / gifts.size
            mapOf("id" to i.toLong(), "num" to num, "giftId" to g.id, "giftName" to g.name, "title" to g.name, "desc" to "$num ${g.name} for ${g.coins * num} coins") }
        s.games["$gameId"] = prizes.map { it["id"] as Long }
        im.zego.zegoexpress.ZegoExpressEngine.getEngine()?.deliver(callId, im.zego.zegoexpress.entity.ZegoUser(call.host),
            gson.toJson(mapOf("type" to "enterGame", "data" to mapOf("gameId" to gameId, "callId" to callId, "girlId" to call.host, "optionList" to prizes))), true)
        return gameId
    }

    // ---------------------------------------------------------------- state
    class User(val udid: String) {
        var nickname = "Guest ${udid.takeLast(4)}"
        var avatar = ""
        var loginType = ""
        var gender = "male"
        var age = 0
        var country = "" // from the locale his app sends
        var coins = 0
        var vipExpire = 0L
        var subVipType = 0
        var vipTier: String? = null // the tier of the VIP plan she bought last
        var orderNum = 0
        var invisibleUntil = -1L
        var sms = true
        var phone = ""
        var pushToken = ""
        var deleting = false
        var backFreeClaimed = false
        var signDays = 0
        var lastSign = -1L
        var offerUntil = 0L
        var installmentFrom = 0L // when the installment package was bought
        val installmentClaimed = HashSet<Int>()
        // Newcomer coupons (and those the operator gives): money off a web (PayPal or wallet) order of at least the limit, valid for a week.
        val coupons = mutableListOf(coupon(1, 1.0, 4.99), coupon(2, 2.0, 9.99))
        fun coupon(id: Int, off: Double, limit: Double) = mutableMapOf<String, Any?>("id" to id,
            "title" to "$$off off", "description" to "On orders of $$limit or more", "discount" to off, "limit" to limit,
            "status" to "available", "type" to "reduce", "userUdid" to udid, "payTypeList" to listOf("paypal", "payerMax"),
            "createTime" to now(), "validStartTime" to now(), "validEndTime" to now() + 7 * DAY)
        val likes = LinkedHashSet<String>()
        val blocks = LinkedHashSet<String>()
        val unlocked = HashSet<String>()
        val galleries = HashSet<String>() // hosts whose gallery he unlocked as a VIP (apart from their WhatsApp)
        val called = ArrayList<String>()
        val claimedTasks = HashSet<String>()
        val coinLog = ArrayList<Map<String, Any?>>()
        val freeMatches = HashMap<Long, Int>()
    }

    class Host(val i: Int) {
        val udid = "host$i"
        val nickname = "Host $i"
        val country = listOf("US", "BR", "IN", "PH", "CO", "ID")[i % 6]
        val coinsPerMin = 30 + 10 * (i % 4)
        val online = i % 3 != 0
        val whatsapp = "+1555" + (100000 + i * 7919)
        val age = 20 + i % 9
        val gender = if (i % 6 == 5) "male" else "female" // host5, host11, host17, host23 are men
        // Paid rooms (host13, host23) admit with a ticket gift after FREE_SECONDS of free watching.
        val ticketGift = if (i % 10 == 3) 2 else 0
    }

    class Call(val id: String, val udid: String, val host: String, val type: String, val start: Long) {
        var charged = 0
        var ended = false
    }

    class State {
        val hosts = (1..24).map { Host(it) }
        val users = LinkedHashMap<String, User>()
        val accounts = HashMap<String, Pair<String, String>>() // login name -> (password, udid)
        val codes = HashMap<String, String>()
        val verified = HashSet<String>()
        val phonesRewarded = HashSet<String>()
        var seq = 1000L
        val chats = HashMap<String, MutableList<MutableMap<String, Any?>>>() // "udid|host" -> items
        val chatIds = HashMap<String, Int>()
        val gifts = ArrayList<Triple<String, String, Int>>() // (from udid, to host, coins) ...
        val giftTimes = ArrayList<Long>()
        val calls = LinkedHashMap<String, Call>()
        val orders = HashMap<String, MutableMap<String, Any?>>()
        val moments = ArrayList<MutableMap<String, Any?>>()
        val comments = HashMap<String, MutableList<MutableMap<String, Any?>>>()
        val hiddenMoments = HashMap<String, MutableSet<String>>()
        val reports = ArrayList<Map<String, String>>()
        val rooms = HashMap<String, MutableSet<String>>() // host -> audience udids
        val tickets = HashMap<String, MutableSet<String>>() // paid host -> udids that bought a ticket
        val freeWatched = HashSet<String>() // "udid|host": free seconds of a paid room used
        val roomMessages = HashMap<String, MutableList<Map<String, Any?>>>()
        val seats = HashMap<Int, MutableMap<Int, String>>() // partyId -> index -> udid
        val blurred = HashMap<Int, MutableSet<Int>>()
        val luckyHistory = ArrayList<Map<String, Any?>>()
        val lotteries = HashMap<String, Long>() // callId -> chosen option
        val games = HashMap<String, List<Long>>() // gameId -> the prize ids of its board
        val cards = HashMap<String, MutableList<MutableMap<String, Any?>>>() // udid -> backpack cards granted by sign-in and tasks
        val inboxes = HashSet<String>() // accounts whose inbox holds what the hosts sent before they came
        val rang = HashSet<String>() // accounts the calling host has rung
        val random = java.util.Random(7)
        fun next() = ++seq
    }

    // Named as the app's gift keys (GiftItemKeys), whose clips the app ships: a gift's animation plays and closes.
    private val giftCatalog = listOf(
        Gift(1, "flower", 10, "normal"), Gift(2, "Kiss", 50, "normal"), Gift(3, "ring", 199, "normal"),
        Gift(4, "ferrari", 999, "normal"), Gift(5, "GoldLamp", 20, "lucky")
    )

    data class Gift(val id: Int, val name: String, val coins: Int, val giftType: String)

    private val skus = listOf(
        Sku(1, "Coins", 100, 0.99, 0), Sku(2, "Coins", 550, 4.99, 0), Sku(3, "Coins", 1200, 9.99, 0),
        Sku(4, "VIP", 7, 4.99, 100), Sku(5, "VIP", 30, 14.99, 500), Sku(6, "SUB_VIP", 30, 9.99, 300), Sku(7, "VIP", 90, 34.99, 1500)
    )

    // The special offers: the cheapest coin pack and the week of VIP at half price (bought from Play as the plain pack).
    private val specials = listOf(Sku(8, "Coins", 100, 0.49, 0, 0.99), Sku(9, "VIP", 7, 2.49, 100, 4.99))

    private fun product(id: String) = (skus + specials).firstOrNull { "${it.id}" == id }

    /** The config's video-call price (coinsPerVideoCall), which the app also announces as a random match's rate. */
    private fun matchPrice() = s.hosts.minOf { it.coinsPerMin }

    // Pay channels of checkout and the web page each pays on: none for Google Pay (Play billing) and
    // PayPal (v1/pay/order makes its page); the wallet's page is looked up under the app's rechargeUrl.
    private fun payTypes() = linkedMapOf("googlePay" to "", "paypal" to "", "payerMax" to "${base}pay/product",
        com.example.config.coin.PayActivity.rechargeUrl to "${base}pay/product")

    private val INSTALLMENT get() = skus[2]
    private val INSTALLMENT_DAYS = listOf(1, 3, 7)

    private fun installmentState(u: User, day: Int) = when {
        day in u.installmentClaimed -> "claimed"
        u.installmentFrom > 0 && now() >= u.installmentFrom + (day - 1) * DAY -> "claim"
        else -> "noClaim"
    }

    data class Sku(val id: Int, val type: String, val num: Int, val price: Double, val extraCoins: Int, val oriPrice: Double = price)

    // ---------------------------------------------------------------- request plumbing
    class Req(val post: Boolean, val p: Map<String, String>, val json: JsonObject?) {
        fun str(k: String) = p[k] ?: json?.get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""
        fun int(k: String) = str(k).toDoubleOrNull()?.toInt() ?: 0
        fun long(k: String) = str(k).toDoubleOrNull()?.toLong() ?: 0L
        fun bool(k: String) = str(k) == "true"
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trimStart('/')
            if (path.startsWith("media/")) return sendImage(ex, path)
            if (path.startsWith("terms/")) return sendTerms(ex, path.removePrefix("terms/"))
            if (path.startsWith("pay/")) return sendPayPage(ex, path.removePrefix("pay/"))
            if (path.startsWith("play/")) return sendClip(ex, path)
            val params = LinkedHashMap<String, String>()
            parse(ex.requestURI.rawQuery, params)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            var json: JsonObject? = null
            if (type.contains("json") && body.isNotBlank()) json = JsonParser.parseString(body).asJsonObject
            else parse(body, params)
            val route = routes[path]
            val answer: Any? = if (route == null) null else synchronized(this) { route(Req(ex.requestMethod == "POST", params, json)) }
            val bytes = gson.toJson(answer ?: mapOf("code" to 404, "msg" to "no such endpoint: $path")).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(if (route == null) 404 else 200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        } catch (e: Exception) {
            val bytes = gson.toJson(mapOf("code" to 500, "msg" to e.toString())).toByteArray()
            ex.sendResponseHeaders(500, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    private fun parse(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val k = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            // The first value wins: the interceptor appends its own copies after the caller's.
            if (k !in into) into[k] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    /**
     * The web pay page of an order made by v1/pay/order, or of a product (pay/product?productId=,
     * the special offer's and the wallet's page; a coupon the caller holds takes its amount off):
     * its product and price; nothing here can pay it.
     */
    private fun sendPayPage(ex: HttpExchange, id: String) {
        val q = LinkedHashMap<String, String>().also { parse(ex.requestURI.rawQuery, it) }
        val order = synchronized(this) { if (id != "product") s.orders["web:$id"] else product(q["productId"] ?: "")?.let { k ->
            mutableMapOf<String, Any?>("sku" to k.id, "off" to (s.users[q["deviceId"]]?.coupons?.firstOrNull { "${it["id"]}" == q["couponId"] &&
                it["status"] == "available" && k.price >= it["limit"] as Double }?.get("discount") ?: 0.0)) } }
        val k = order?.get("sku")?.let { n -> product("$n") }
        val html = if (k == null) "<html><body><h1>No such order</h1></body></html>"
            else "<html><body><h1>${if (id == "product") "Pay" else "Order $id"}</h1><p>${k.num} ${if (k.type == "Coins") "coins" else "VIP days"}: $${"%.2f".format(k.price - order["off"] as Double)}</p><p>Unpaid</p></body></html>"
        val bytes = html.toByteArray()
        ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        ex.sendResponseHeaders(if (k == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Avatars and covers: a small PNG whose colour is derived from the requested name. */
    private fun sendImage(ex: HttpExchange, path: String) {
        val img = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        val rgb = path.hashCode() and 0xFFFFFF
        for (x in 0 until 16) for (y in 0 until 16) img.setRGB(x, y, rgb)
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        ex.responseHeaders.add("Content-Type", "image/png")
        ex.sendResponseHeaders(200, out.size().toLong())
        ex.responseBody.use { it.write(out.toByteArray()) }
    }

    /** The terms pages the config names (privacy, user, content); any other name is not found. */
    private val termsPages = mapOf("privacy" to "Privacy Policy", "user" to "User Terms", "content" to "Content Terms")

    /** Config entries: the terms pages' addresses, and the analytics switch (every event reported). */
    private fun linksAndSwitches() = mapOf("terms" to "${base}terms/privacy", "termList" to listOf("${base}terms/user"),
        "vipTermList" to listOf("${base}terms/content"), "allPrintShence" to true)

    /** Status entries: the caller's country, from the locale the app sends ("en-us" is "US"), and the share offer. */
    private fun countryAndShare(r: Req) = mapOf("countryCode" to countryOf(r), "showShareLink" to true)
    private fun countryOf(r: Req) = r.str("locale").substringAfter('-', "").uppercase()

    private fun sendTerms(ex: HttpExchange, name: String) {
        val title = termsPages[name]
        val html = if (title == null) "<html><body><h1>Not found</h1></body></html>"
        else "<html><head><title>$title</title></head><body><h1>$title</h1><p>$title of this app, as served by the local server.</p></body></html>"
        val bytes = html.toByteArray()
        ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        ex.sendResponseHeaders(if (title == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any? = null, msg: String = "") = mapOf("code" to 0, "msg" to msg, "data" to data)
    private fun fail(code: Int, msg: String) = mapOf("code" to code, "msg" to msg, "desc" to msg)
    private fun now() = System.currentTimeMillis()
    private fun today() = now() / DAY
    /** A call made with a free call card: the app sends its call mode "freeVideo" ("free" also counts). */
    private fun free(callType: String) = callType == "free" || callType == "freeVideo"

    private fun user(r: Req): User {
        val id = device(r) ?: "guest${s.next()}"
        return s.users.getOrPut(id) { User(id).apply { coins = 20 } }.apply { countryOf(r).takeIf { it.isNotEmpty() }?.let { country = it } }
    }

    /** The device the request names, if any. */
    private fun device(r: Req) = r.p["deviceId"]?.takeIf { it.isNotEmpty() } ?: r.p["clientId"]?.takeIf { it.isNotEmpty() }

    /**
     * Play signs the purchase data with the app's key (SHA1withRSA). The public key is the setting
     * app.play.publicKey (Base64 X.509); with none set no purchase verifies.
     */
    private fun signedByPlay(data: String, sign: String): Boolean {
        val key = System.getProperty("app.play.publicKey") ?: return false
        return try {
            val pub = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(key)))
            Signature.getInstance("SHA1withRSA").run { initVerify(pub); update(data.toByteArray()); verify(Base64.getDecoder().decode(sign)) }
        } catch (e: Exception) {
            false
        }
    }

    private fun host(id: String) = s.hosts.firstOrNull { it.udid == id }
    private fun media(name: String) = "${base}media/$name.png"
    private fun isVip(u: User) = u.vipExpire > now()
    /** A paid user: one who ever bought VIP (the room's paid users, its buyUser). */
    private fun isPaid(u: User) = u.vipExpire > 0

    private fun log(u: User, change: Int, type: String) {
        u.coinLog.add(0, mapOf("changeCoins" to change, "coinType" to type, "createTime" to now(), "id" to s.next().toInt(), "udid" to u.udid))
    }

    private fun received(h: String, since: Long = 0L) =
        s.gifts.indices.filter { s.gifts[it].second == h && s.giftTimes[it] >= since }.sumOf { s.gifts[it].third }

    private fun girl(h: Host, u: User): Map<String, Any?> = mapOf(
        "authorId" to h.udid, "udid" to h.udid, "type" to "chatGirl", "nickname" to h.nickname,
        "avatar" to media(h.udid), "avatarList" to listOf(mapOf("url" to media(h.udid), "height" to 16, "width" to 16)),
        "gender" to h.gender, "locale" to h.country, "country" to h.country, "age" to h.age,
        "coinsPerMin" to h.coinsPerMin, "oriCoinsPerMin" to h.coinsPerMin,
        "girlOnlineStatus" to if (h.online) "online" else "offline", "status" to if (h.online) "online" else "offline",
        "locked" to (h.udid !in u.galleries && !isVip(u)), "whatsAppNum" to if (h.udid in u.unlocked) h.whatsapp else null,
        "liked" to (h.udid in u.likes), "blocked" to (h.udid in u.blocks), "description" to "${h.nickname} from ${h.country}, ${h.age}",
        "activeTime" to 0L, "resourceList" to videos(h), "momentList" to s.moments.filter { it["ownerId"] == h.udid }
    )

    private fun visible(u: User) = s.hosts.filter { it.udid !in u.blocks }
    private fun girlList(u: User, list: List<Host>, total: Int = list.size) = mapOf(
        "count" to total, "itemList" to list.map { girl(it, u) }, "recGirlList" to visible(u).filter { it.online }.take(4).map { girl(it, u) },
        "desc" to "", "showPartyBanner" to false, "emptyListDesc" to if (list.isEmpty()) "No one here yet" else null
    )

    private fun page(list: List<Host>, offset: Int, size: Int) = list.drop(max(0, offset)).take(if (size <= 0) 20 else size)

    private fun videos(h: Host) = (1..3).map {
        mapOf("id" to h.i * 10 + it, "cover" to media("${h.udid}-v$it"), "description" to "${h.nickname} #$it", "duration" to 10 * it,
            "height" to 16, "width" to 16, "link" to "", "type" to "video", "channel" to "app", "originPlayUrl" to "",
            "coverList" to listOf(media("${h.udid}-v$it")), "playUrlList" to listOf(play("${h.udid}-v$it")), "limitSec" to 0,
            "author" to mapOf("udid" to h.udid, "nickname" to h.nickname), "tagList" to emptyList<Any>())
    }

    // The installment package is flagged (its taps go to the daily claims) once the user bought it.
    private fun sku(k: Sku, u: User) = mapOf(
        "id" to k.id, "type" to k.type, "num" to k.num, "price" to k.price, "oriPrice" to k.oriPrice, "lubiPrice" to k.price,
        "oriLubiPrice" to k.oriPrice, "goodsId" to "sku_${k.type.lowercase()}_${k.num}", "title" to "${k.num} ${if (k.type == "Coins") "coins" else "days"}",
        "desc" to "", "imageUrl" to media("sku${k.id}"), "status" to "on", "extraCoins" to k.extraCoins,
        "discount" to ((1 - k.price / k.oriPrice) * 100).toInt(), "realDiscount" to ((1 - k.price / k.oriPrice) * 100).toInt(),
        "bestOffer" to (k.id == 2), "mostHot" to (k.id == 3), "ifDefault" to (k.id == 2), "ifSubScribe" to (k.type == "SUB_VIP"),
        "ifSpecial" to false, "expireTime" to 0L, "createTime" to 0L, "updateTime" to 0L, "ppExtraCoins" to 0, "extraShowCoins" to k.extraCoins,
        "extraShowCoinsRatio" to 0, "subscribed" to false, "ifInstallment" to (k == INSTALLMENT && u.installmentFrom > 0), "subVipType" to vipLevel(k),
        "vipType" to vipTier(k)
    )

    // A VIP plan's level follows its length (a week, a month, longer); its tier is that level's name (the VIP store's rows: bronze, silver, gold).
    private fun vipLevel(k: Sku) = if (k.type == "Coins") null else if (k.num <= 7) 1 else if (k.num <= 30) 2 else 3
    private fun vipTier(k: Sku) = vipLevel(k)?.let { listOf("bronze", "silver", "golden")[it - 1] }

    private fun products(u: User) = mapOf("Coins" to skus.filter { it.type == "Coins" }.map { sku(it, u) },
        "VIP" to skus.filter { it.type == "VIP" }.map { sku(it, u) }, "SUB_VIP" to skus.filter { it.type == "SUB_VIP" }.map { sku(it, u) })

    private fun giftJson(g: Gift) = mapOf("id" to g.id, "name" to g.name, "coins" to g.coins, "giftType" to g.giftType,
        "costType" to "coins", "imageUrl" to media("gift${g.id}"), "showInMenu" to true)

    private fun chatKey(u: User, h: String) = "${u.udid}|$h"
    private fun chatId(u: User, h: String) = s.chatIds.getOrPut(chatKey(u, h)) { s.chatIds.size + 1 }

    private fun addChat(u: User, h: String, from: String, to: String, type: String, content: String, replyId: String = "", replyStr: String = ""): MutableMap<String, Any?> {
        val list = s.chats.getOrPut(chatKey(u, h)) { ArrayList() }
        val id = s.next()
        // Each user has FREE_MESSAGES free messages per conversation; remainingMsgNum tells how many are left.
        val free = max(0, FREE_MESSAGES - list.count { it["fromId"] == u.udid } - (if (from == u.udid) 1 else 0))
        val item = mutableMapOf<String, Any?>("id" to id, "contentId" to id, "remainingMsgNum" to free, "chatId" to chatId(u, h), "index" to (list.size + 1).toLong(),
            "fromId" to from, "toId" to to, "dbAuthorId" to h, "msgType" to type, "content" to content, "sendTime" to now(),
            "replyMsgId" to replyId, "replyMsgStr" to replyStr, "read" to (from == u.udid), "sendStatus" to 1)
        list.add(item)
        return item
    }

    /** Coins leave the balance only when it covers them; answers code 1 otherwise. */
    private fun charge(u: User, coins: Int, type: String): Boolean {
        if (coins <= 0) return true
        if (u.coins < coins) return false
        u.coins -= coins
        log(u, -coins, type)
        return true
    }

    private fun credit(u: User, coins: Int, type: String) {
        if (coins <= 0) return
        u.coins += coins
        log(u, coins, type)
    }

    private fun userInfo(u: User) = mapOf("udid" to u.udid, "nickname" to u.nickname, "avatar" to u.avatar, "gender" to u.gender,
        "age" to u.age, "country" to u.country, "vip" to isVip(u), "giftValues" to 0, "hotNum" to 0, "giftNum" to 0,
        "buyUser" to isPaid(u))

    private fun hostInfo(h: Host, u: User) = mapOf("udid" to h.udid, "nickname" to h.nickname, "avatar" to media(h.udid), "gender" to h.gender,
        "age" to h.age, "country" to h.country, "followed" to (h.udid in u.likes), "giftValues" to received(h.udid), "hotNum" to (s.rooms[h.udid]?.size ?: 0), "giftNum" to 0)

    /** Signs [udid] in by [type] (phone, google, facebook, instagram, email): the config's lastLoginType names it. */
    private fun login(udid: String, name: String?, avatar: String?, type: String): Map<String, Any?> {
        val u = s.users.getOrPut(udid) { User(udid).apply { coins = 20 } }
        u.loginType = type
        if (!name.isNullOrEmpty()) u.nickname = name
        if (!avatar.isNullOrEmpty()) u.avatar = avatar
        return mapOf("code" to 0, "desc" to "", "udid" to udid)
    }

    private fun social(r: Req, kind: String): Any {
        val key = "$kind:${r.str("uid")}"
        if (r.str("uid").isEmpty()) return fail(1, "missing account")
        val udid = s.accounts[key]?.second ?: (device(r) ?: "user${s.next()}").also { s.accounts[key] = "" to it }
        return ok(login(udid, r.str("nickname"), r.str("avatar"), kind))
    }

    private fun moment(m: Map<String, Any?>, u: User): Map<String, Any?> =
        m + mapOf("user" to momentUser(m["ownerId"] as String, u), "commentCount" to "${s.comments[m["id"]]?.size ?: 0}", "liked" to false)

    /** The person of a moment or comment, as [u] sees him: a host, or a user of the app with what he set and sent. */
    private fun momentUser(id: String, u: User): Map<String, Any?> {
        val h = host(id)
        val x = s.users[id]
        return mapOf("udid" to id, "deviceId" to id, "userType" to if (h != null) "chatGirl" else "real",
            "gender" to (h?.gender ?: x?.gender ?: "female"), "avatar" to (if (h != null) media(id) else x?.avatar ?: ""),
            "nickname" to (h?.nickname ?: x?.nickname ?: ""), "age" to "${h?.age ?: x?.age ?: ""}", "country" to (h?.country ?: x?.country ?: ""),
            "followed" to (id in u.likes), "levelDesc" to "")
    }

    /**
     * Others' comments on my moments ("reply": the comment under the moment) and replies to my
     * comments ("replyToComment": my comment, then the reply), newest first.
     */
    private fun momentNotices(u: User): List<Map<String, Any?>> = s.moments.flatMap { m ->
        val all = s.comments[m["id"]].orEmpty()
        all.filter { (it["fromUser"] as Map<*, *>)["udid"] != u.udid }.mapNotNull { c ->
            val parent = all.firstOrNull { it["id"] == c["parentId"] }
            val base = mapOf("moment" to moment(m, u), "user" to c["fromUser"], "createTime" to c["createTime"])
            when {
                parent != null && (parent["fromUser"] as Map<*, *>)["udid"] == u.udid -> base + mapOf("type" to "replyToComment", "comment" to parent, "replyComment" to c)
                parent == null && m["ownerId"] == u.udid -> base + mapOf("type" to "reply", "comment" to c)
                else -> null
            }
        }
    }.sortedByDescending { it["createTime"] as Long }

    private fun liveMessage(u: User, type: String, text: String, to: Host?, gift: Map<String, Any?>? = null) = mapOf(
        "senderInfo" to userInfo(u), "receiverInfo" to to?.let { hostInfo(it, u) }, "messageType" to type,
        "textMessage" to if (gift == null) mapOf("text" to text) else null, "giftMessage" to gift, "createTime" to now())

    private fun roomInfo(h: Host) = mapOf("roomId" to "room-${h.udid}", "streamId" to "stream-${h.udid}", "streamUrl" to "",
        "liveId" to h.i, "roomType" to if (h.i % 2 == 0) "multRoom" else "LiveRoom")

    private fun hostOfRoom(id: String) = s.hosts.firstOrNull { id == "room-${it.udid}" || id == "stream-${it.udid}" || id == it.udid || id == "${it.i}" }

    private fun signList(u: User): Map<String, Any?> {
        val signedToday = u.lastSign == today()
        val streak = if (u.lastSign >= today() - 1) u.signDays else 0
        val cycle = streak % 7
        return mapOf("count" to 7, "itemList" to (1..7).map { i ->
            mapOf("index" to i, "reward" to reward(i), "status" to when {
                i <= cycle || (signedToday && cycle == 0 && streak > 0) -> "checked"
                i == cycle + 1 && !signedToday -> "checking"
                else -> "uncheck" })
        }, "todayStatus" to if (signedToday) "checked" else "uncheck", "nextSignSecsLeft" to if (signedToday) ((today() + 1) * DAY - now()) / 1000 else 0L,
            "needVipToUnlock" to false, "totalSignCoins" to (1..6).sumOf { 5 * it }, "curSignCoins" to (1..min(cycle, 6)).sumOf { 5 * it })
    }

    // The seventh day of a streak gives a free call card; the other days give coins.
    private fun reward(day: Int, card: Map<String, Any?>? = null) = if (day % 7 == 0) mapOf("rewardCoins" to 0, "rewardType" to "freeCalls", "couponDesc" to "",
        "rewardVipDays" to 0, "num" to 1, "description" to "1 free call", "backpackCard" to card) else mapOf("rewardCoins" to 5 * day, "rewardType" to "coins",
        "couponDesc" to "", "rewardVipDays" to 0, "num" to 5 * day, "description" to "${5 * day} coins")

    // ---- backpack: the cards a sign-in or task granted; a card is available until used or expired
    private fun grantCard(u: User): Map<String, Any?> {
        val card = mutableMapOf<String, Any?>("id" to s.next().toInt(), "cardName" to "Free call", "createTime" to now(), "expiredTime" to now() + 7 * DAY,
            "cardType" to "FreeCalls", "cardStatus" to "available", "questionDesc" to "A video call whose first minute is free", "desc" to "1 free minute",
            "configDetail" to mapOf("freeSecs" to 60, "discount" to 0, "discountedCoinsPerMin" to 0, "discountMins" to 1, "type" to "FreeCalls", "limit" to 0.0,
                "payMethods" to "", "discountLimitNum" to 1, "extraCoins" to 0, "productId" to 0, "extraDays" to 0), "recommendGirlList" to emptyList<Any>())
        s.cards.getOrPut(u.udid) { ArrayList() }.add(card)
        return card
    }

    private fun card(u: User, id: Int) = s.cards[u.udid].orEmpty().firstOrNull { it["id"] == id && it["cardStatus"] == "available" && (it["expiredTime"] as Long) > now() }

    private fun backpack(u: User, history: Boolean): Map<String, Any?> {
        val all = s.cards[u.udid].orEmpty().map { c -> c + mapOf("currentTime" to now(),
            "cardStatus" to if (c["cardStatus"] == "available" && (c["expiredTime"] as Long) <= now()) "expired" else c["cardStatus"]) }
            .filter { (it["cardStatus"] != "available") == history }.reversed()
        return mapOf("udid" to u.udid, "allCardList" to all, "tabList" to all.groupBy { it["cardType"] }.map { (type, list) ->
            mapOf("tabName" to "Free calls", "tabType" to type, "cardList" to list, "tabEmptyDesc" to "No free call cards") })
    }

    private fun tasks(u: User): List<MutableMap<String, Any?>> {
        val sent = s.chats.filterKeys { it.startsWith("${u.udid}|") }.values.sumOf { l -> l.count { it["fromId"] == u.udid } }
        // The video call task rewards a free call card; the others give coins.
        return listOf(Triple("send_message", 3, sent), Triple("video_call", 1, u.called.size), Triple("sign_in", 2, u.signDays)).map { (name, target, progress) ->
            mutableMapOf("taskName" to name, "taskTitle" to name.replace('_', ' '), "rewardType" to if (name == "video_call") "freeCalls" else "coins",
                "rewardValue" to if (name == "video_call") "1" else "${10 * target}",
                "taskType" to mapOf("send_message" to "Chat", "video_call" to "Call")[name], "taskTargetValue" to target, "taskProgressValue" to min(progress, target),
                "state" to when { name in u.claimedTasks -> "received"; progress >= target -> "finished"; else -> "unFinished" })
        }
    }

    private fun rankItems(since: Long, u: User) = s.hosts.map { it to received(it.udid, since) }.filter { it.second > 0 }
        .sortedByDescending { it.second }.mapIndexed { i, (h, v) ->
            mapOf("rank" to i + 1, "charmValue" to v, "udid" to h.udid, "nickname" to h.nickname, "avatar" to media(h.udid), "age" to h.age,
                "country" to h.country, "gender" to h.gender, "deviceId" to h.i, "userType" to "chatGirl",
                "girlOnlineStatus" to if (h.online) "online" else "offline", "girlInfo" to girl(h, u))
        }

    /** The users ranked by the coins of the gifts [given] (indices of s.gifts) they sent. */
    private fun giverItems(given: List<Int>, u: User) = given.groupBy { s.gifts[it].first }.mapValues { e -> e.value.sumOf { s.gifts[it].third } }
        .entries.sortedByDescending { it.value }.mapIndexed { i, e -> val x = s.users[e.key] ?: u
            mapOf("rank" to i + 1, "charmValue" to e.value, "udid" to x.udid, "nickname" to x.nickname, "avatar" to x.avatar, "gender" to x.gender, "country" to x.country, "age" to x.age,
                "deviceId" to 0, "userType" to "user", "girlOnlineStatus" to "") }

    private fun since(rankType: String) = when {
        rankType.startsWith("daily") -> today() * DAY
        rankType.startsWith("weekly") -> now() - 7 * DAY
        else -> 0L
    }

    private val routes: Map<String, (Req) -> Any?> = mapOf(
        // ---- account, login, config
        "v1/user/login" to { r ->
            val name = r.str("userName").ifEmpty { r.str("oriUdid") }
            val acc = s.accounts[name]
            when {
                acc == null -> { val udid = device(r) ?: "user${s.next()}"; s.accounts[name] = r.str("password") to udid; login(udid, null, null, "phone") }
                acc.first != r.str("password") -> mapOf("code" to 1, "desc" to "wrong password", "udid" to null)
                else -> login(acc.second, null, null, "phone")
            }
        },
        "v1/user/googleLogin" to { r -> social(r, "google") },
        "v1/user/facebookLogin" to { r -> social(r, "facebook") },
        "v1/user/insLogin" to { r -> social(r, "instagram") },
        "v1/user/emailCode" to { r ->
            val mail = r.str("email")
            if (!mail.contains('@')) fail(1, "invalid e-mail")
            else if (r.str("scene") == "signup" && s.accounts.containsKey("mail:$mail")) fail(2, "e-mail already registered")
            else { s.codes[mail] = "%06d".format(s.random.nextInt(1000000)); ok() }
        },
        "v1/user/emailVerify" to { r ->
            val mail = r.str("email")
            if (s.codes[mail] != null && s.codes[mail] == r.str("code")) { s.verified.add(mail); ok() } else fail(1, "wrong code")
        },
        "v1/user/emailRegister" to { r ->
            val mail = r.str("email")
            when {
                s.accounts.containsKey("mail:$mail") -> fail(2, "e-mail already registered")
                mail !in s.verified -> fail(3, "e-mail not verified")
                r.str("password").length < 6 -> fail(4, "password too short")
                else -> { val udid = device(r) ?: "user${s.next()}"; s.accounts["mail:$mail"] = r.str("password") to udid; ok(login(udid, mail.substringBefore('@'), null, "email")) }
            }
        },
        "v1/user/emailLogin" to { r ->
            val acc = s.accounts["mail:${r.str("email")}"]
            if (acc == null || acc.first != r.str("password")) fail(1, "wrong e-mail or password") else ok(login(acc.second, null, null, "email"))
        },
        "v1/user/postInit" to { r -> user(r).apply { nickname = r.str("nickname").ifEmpty { nickname }; avatar = r.str("avatar").ifEmpty { avatar }; gender = r.str("gender").ifEmpty { gender } }; ok() },
        "v1/user/profile" to { r ->
            val u = user(r)
            if (r.post) {
                if (r.str("nickname").isNotBlank()) u.nickname = r.str("nickname")
                if (r.str("avatar").isNotBlank()) u.avatar = r.str("avatar")
                if (r.str("gender").isNotBlank()) u.gender = r.str("gender")
                r.str("extra").toIntOrNull()?.let { u.age = it } // Edit profile sends the age here; sign-up sends its token
                ok()
            } else ok(mapOf("avatarList" to if (u.avatar.isEmpty()) emptyList() else listOf(mapOf("url" to u.avatar, "height" to 0, "width" to 0)),
                "nickname" to u.nickname, "gender" to u.gender))
        },
        "v1/user/detail" to { r ->
            val me = user(r)
            val u = s.users[r.str("userId")] ?: me
            mapOf("id" to u.udid, "udid" to u.udid, "nickname" to u.nickname, "avatar" to u.avatar, "gender" to u.gender, "age" to u.age, "country" to u.country,
                "charming" to 0, "charmingLevel" to "", "labelList" to emptyList<String>(), "description" to "", "historyRankMap" to emptyMap<String, Int>(),
                "historyRankList" to emptyList<Any>(), "loveGirlList" to u.likes.mapNotNull { host(it) }.map { girl(it, me) },
                "momentList" to s.moments.filter { it["ownerId"] == u.udid }.map { moment(it, me) })
        },
        "v1/user/detectAvatar" to { r -> if (r.str("url").isBlank()) fail(1, "no picture") else { user(r).avatar = r.str("url"); ok() } },
        "v1/user/audit" to { r -> if (r.str("imgUrl").isBlank() || r.str("videoUrl").isBlank()) fail(1, "picture and video needed")
            else { s.reports.add(mapOf("kind" to "audit", "imgUrl" to r.str("imgUrl"), "videoUrl" to r.str("videoUrl"), "country" to r.str("country"))); ok() } },
        "v1/user/invisible" to { r ->
            val u = user(r)
            if (r.bool("invisible") && !isVip(u)) fail(1, "VIP only")
            else { u.invisibleUntil = if (r.bool("invisible")) u.vipExpire else -1L; ok(mapOf("expireTime" to u.invisibleUntil, "allowChangeStatus" to isVip(u))) }
        },
        "v1/user/sms" to { r -> val u = user(r); if (r.post) { u.sms = r.str("status") == "open"; ok() } else mapOf("smsNotify" to u.sms) },
        "v1/user/phone" to { r -> if (r.str("phone").length < 5) fail(1, "invalid phone") else { user(r).phone = r.str("phone"); ok() } },
        "v1/user/pushToken" to { r -> user(r).pushToken = r.str("token"); ok() },
        "v1/user/accountDelete" to { r ->
            val u = user(r)
            if (!r.post) ok(mapOf("secretCode" to u.udid.takeLast(6), "optionDesc" to "", "deleteProcess" to u.deleting))
            else { u.deleting = true; ok("offline") }
        },
        "v1/user/accountDeleteCancel" to { r -> user(r).deleting = false; ok() },
        "v1/config" to { r ->
            val u = user(r)
            ok(mapOf("coinsWhenLogin" to u.coins, "vipExpireTime" to u.vipExpire / 1000, "subVipType" to u.subVipType, "chatProducts" to products(u),
                "chatGiftList" to giftCatalog.map { giftJson(it) }, "chatLiveGiftList" to giftCatalog.map { giftJson(it) },
                "girlAreaList" to s.hosts.map { it.country }.distinct(), "coinsPerVideoCall" to matchPrice(),
                "maxLikeTimesPerDay" to 50, "videoChatFreeTimes" to 3, "indexTabList" to listOf("meet", "call", "swipe", "live", "moments", "message", "account", "spin"),
                "showTabList" to listOf("Recommend", "VideoMatch"), "matchTabList" to listOf("match"), "showSignEntrance" to true, "girlOpenMomentsNum" to FREE_ITEMS,
                "showSignWindow" to (u.lastSign != today()), "costConfig" to mapOf("coinsPerChat" to 1, "coinsPerWhatsapp" to 100, "coinsPerUnLock" to UNLOCK_COINS, "maxFreeVideoCall" to FREE_ITEMS, "coinsPerVideoCall" to matchPrice(), "coinsFilterVideoCall" to 20, "maxFreeTimesPerChat" to FREE_MESSAGES,
                    "spinFreeTimes" to SPIN_FREE, "coinsPerSpin" to SPIN_COINS), "zegoRoomId" to "", "recentBackpackCardList" to backpack(u, false)["allCardList"],
                "officialAccount" to girl(s.hosts[0], u) + ("authorId" to SYSTEM_ID), "pullMsgInterval" to "5", "activeChatMsgList" to listOf("Hi! How are you?", "You look great!", "Where are you from?"), "terms" to "", "switchOn" to true, "isDeletedAccountPeriod" to u.deleting, "lastLoginType" to u.loginType.ifEmpty { null }) + linksAndSwitches() + notices(), "")
        },
        "v1/config/areas" to { _ -> s.hosts.map { it.country }.distinct().sorted() },
        "v1/config/tags" to { _ -> mapOf("tagMap" to mapOf("country" to s.hosts.map { it.country }.distinct().map { mapOf("name" to it, "value" to it) })) },
        "v1/log/error" to { r -> s.reports.add(mapOf("kind" to "error", "type" to r.str("type"), "msg" to r.str("msg"))); ok() },
        "v1/upload/token" to { r -> val u = user(r); mapOf("code" to 0, "msg" to "", "data" to mapOf("accessKeyId" to "local-${u.udid}",
            "accessKeySecret" to Integer.toHexString((u.udid + today()).hashCode()), "securityToken" to "t${today()}", "expirationTime" to (today() + 1) * DAY, "expiration" to ((today() + 1) * DAY).toString(),
            "ossBucket" to "local", "ossHostUrl" to "${base}media/")) },
        "v1/translate" to { r -> mapOf("data" to mapOf("translations" to listOf(mapOf("translatedText" to "[${r.str("target")}] ${r.str("q")}")))) },
        "v1/media/refresh" to { r -> ok(media(r.str("url").substringAfterLast('/').substringBefore('.').ifEmpty { "refreshed" })) },

        // ---- hosts and relations
        "v1/girl/recommend" to { r ->
            val u = user(r)
            val area = r.str("area")
            val list = visible(u).filter { area.isEmpty() || area.equals("all", true) || it.country == area }.sortedByDescending { it.online }
            girlList(u, page(list, r.int("pageIndex"), r.int("pageSize")), list.size) // pageIndex: the items the app already has
        },
        "v1/girl/hot" to { r -> val u = user(r); girlList(u, visible(u).sortedByDescending { received(it.udid) }.take(10)) },
        "v1/girl/list" to { r ->
            val u = user(r)
            val list = visible(u).filter { it.online && it.udid !in u.likes }
            val drawn = if (r.str("source") == "spin") list.shuffled(s.random) else list.drop(r.int("sort") % max(1, list.size)) // a spin draws
            girlList(u, drawn.take(max(1, r.int("count"))))
        },
        "v1/girl/cardDetail" to { r -> val u = user(r); val list = visible(u)
            mapOf("recommendGirlList" to page(list.filter { it.online }, (r.int("page") - 1) * r.int("size"), r.int("size")).map { girl(it, u) },
                "guessLikeGirlList" to list.filter { it.udid !in u.likes }.take(4).map { girl(it, u) }, "recommendEmptyDesc" to "", "guessLikeDesc" to "") },
        "v1/girl/afterRating" to { r -> val u = user(r); val rated = host(r.str("uid"))
            girlList(u, visible(u).filter { it.udid != rated?.udid && (r.int("stars") < 4 || it.country == rated?.country) }.filter { it.online }.take(4)) },
        // A call card the user holds can be used on any host online now; hosts already called are offered as "guess you like".
        "v1/girl/cardDetail" to { r -> val u = user(r); val size = max(1, r.int("size")); val held = card(u, r.int("id")) != null
            mapOf("recommendGirlList" to if (!held) emptyList() else page(visible(u).filter { it.online }, (max(1, r.int("page")) - 1) * size, size).map { girl(it, u) },
                "guessLikeGirlList" to visible(u).filter { it.udid in u.called }.take(6).map { girl(it, u) },
                "recommendEmptyDesc" to "Nobody can take this card now", "guessLikeDesc" to "You may like") },
        "v1/girl/videoCallRec" to { r -> val u = user(r); girlList(u, visible(u).filter { it.online && it.udid != r.str("udid") }.take(6)) },
        "v1/girl/liveEndRec" to { r -> val u = user(r); girlList(u, page(visible(u).filter { it.online }, r.int("offset"), r.int("size"))) },
        // offset is the page of her videos (20 a page): the profile's first load asks page 1, the chat page 0, both the first page.
        "v1/girl/info" to { r -> val u = user(r); val h = host(r.str("girlUdid")) ?: s.hosts[0]
            mapOf("count" to 3, "itemList" to videos(h).drop((max(1, r.int("offset")) - 1) * 20).take(20), "girlInfo" to girl(h, u), "availableCardList" to emptyList<Any>(),
                "similarGirls" to visible(u).filter { it.country == h.country && it != h }.map { girl(it, u) }, "similarGirlsCount" to visible(u).count { it.country == h.country && it != h }) },
        "v1/girl/videos" to { r -> val u = user(r); val h = host(r.str("authorId")) ?: visible(u)[r.int("sort") % visible(u).size]
            mapOf("count" to 3, "itemList" to videos(h).take(max(1, r.int("count"))), "girlInfo" to girl(h, u), "similarGirls" to emptyList<Any>(), "similarGirlsCount" to 0) },
        "v1/girl/pushUdids" to { r -> val ids = r.str("udids").split(',').filter { host(it) != null }
            if (ids.isEmpty()) fail(1, "nobody to call") else ok(mapOf("uri" to "app://call?userId=${ids.first()}")) },
        "v1/girl/unlock" to { r -> val u = user(r); val h = host(r.str("authorId"))
            // Her gallery is a VIP's right (the app asks only for a VIP): no coins, and her WhatsApp stays paid.
            when { h == null -> fail(1, "no such host"); !isVip(u) -> fail(1, "only VIPs can unlock her gallery"); else -> { u.galleries.add(h.udid); ok() } } },
        "v1/girl/operate" to { r -> s.reports.add(mapOf("kind" to "operate", "girl" to r.str("girlUdid"), "coins" to r.str("coins"), "minutes" to r.str("minutes"))); ok() },
        "v1/whatsapp" to { r -> val u = user(r); val h = host(r.str("authorId"))
            // The app asks for the number once the user agreed to pay: the first ask unlocks it for coinsPerWhatsapp.
            when { h == null -> fail(1, "no such host"); h.udid in u.unlocked -> ok(h.whatsapp); !charge(u, 100, "unlock_whatsapp") -> fail(1, "not enough coins"); else -> { u.unlocked.add(h.udid); ok(h.whatsapp) } } },
        "v1/relation/like" to { r -> val u = user(r); if (host(r.str("authorId")) == null) fail(1, "no such host") else { u.likes.add(r.str("authorId")); ok() } },
        "v1/relation/dislike" to { r -> user(r).likes.remove(r.str("authorId")); ok() },
        "v1/relation/remove" to { r -> val u = user(r); u.likes.remove(r.str("authorId")); s.chats.remove(chatKey(u, r.str("authorId"))); ok() },
        "v1/relation/swipe" to { r -> val u = user(r); if (r.str("action") == "like") u.likes.add(r.str("girlId")); ok() },
        "v1/relation/iLike" to { r -> val u = user(r); val list = u.likes.mapNotNull { host(it) }.filter { it.udid !in u.blocks }; girlList(u, page(list, r.int("offset"), r.int("size")), list.size) },
        "v1/relation/likeMe" to { r -> val u = user(r)
            // A host likes the user back once the user has written to her or sent her a gift.
            girlList(u, visible(u).filter { h -> s.chats[chatKey(u, h.udid)]?.any { it["fromId"] == u.udid } == true || s.gifts.any { it.first == u.udid && it.second == h.udid } }) },
        "v1/relation/list" to { r -> val u = user(r); val list = (u.likes + s.chats.keys.filter { it.startsWith("${u.udid}|") }.map { it.substringAfter('|') }).distinct().mapNotNull { host(it) }
            mapOf("count" to list.size, "itemList" to page(list, r.int("page") * max(1, r.int("size")), r.int("size")).map { girl(it, u) }) },
        "v1/relation/block" to { r -> val u = user(r)
            if (r.str("action") == "unblock") u.blocks.remove(r.str("authorId")) else { u.blocks.add(r.str("authorId")); u.likes.remove(r.str("authorId")) }; ok() },
        "v1/relation/blocklist" to { r -> val u = user(r); val list = u.blocks.mapNotNull { host(it) }; girlList(u, page(list, r.int("pageIndex"), r.int("pageSize")), list.size) },
        "v1/report/author" to { r -> s.reports.add(mapOf("kind" to "author", "id" to r.str("authorId"), "reason" to r.str("reason"))); ok() },
        "v1/report/call" to { r -> s.reports.add(mapOf("kind" to "call", "id" to r.str("authorId"), "reason" to r.str("reason"))); ok() },
        "v1/report/feedback" to { r -> if (r.str("question").length < 10) fail(1, "please describe the problem") else { s.reports.add(mapOf("kind" to "feedback", "text" to r.str("question"))); ok() } },
        "v1/report/questions" to { _ -> val q = listOf("Payment", "Video call", "Chat", "Account", "Other"); mapOf("count" to q.size, "itemList" to q) },
        "v1/command/submit" to { r -> s.reports.add(mapOf("kind" to "command", "target" to r.str("targetId"), "content" to r.str("content"))); ok() },

        // ---- messages
        "v1/msg/send" to { r -> val u = user(r); val h = r.str("authorId")
            when {
                host(h) == null -> fail(1, "no such host")
                h in u.blocks -> fail(2, "you blocked her")
                else -> chatGift(u, h, r) ?: ok(addChat(u, h, u.udid, h, r.str("type"), r.str("content"), r.str("replyMsgId"), r.str("replyMsgStr")).also { answerFeedback(u, h, r.int("feedbackNodeId")) })
            } },
        // A gift sent from a call or the video feed is paid as a chat gift.
        "v1/msg/sendFromCall" to { r -> val u = user(r); val h = r.str("authorId")
            if (host(h) == null) fail(1, "no such host") else chatGift(u, h, r) ?: ok(addChat(u, h, u.udid, h, r.str("type"), r.str("content"))) },
        "v1/msg/latest" to { r -> val u = user(r); val h = r.str("anotherId"); inbox(u)
            val all = if (h.isEmpty()) s.chats.filterKeys { it.startsWith("${u.udid}|") }.values.flatten() else s.chats[chatKey(u, h)].orEmpty()
            val newer = all.filter { (it["id"] as Long) > r.long("msgId") }.sortedBy { it["id"] as Long }
            val pageItems = newer.drop(r.int("start")).take(max(1, r.int("count")))
            pageItems.forEach { it["read"] = true }
            mapOf("count" to newer.size, "itemList" to pageItems, "remainingMsgNum" to max(0, FREE_MESSAGES - all.count { it["fromId"] == u.udid }), "reason" to "") },
        "v1/msg/list" to { r -> val u = user(r); inbox(u)
            // type 1 is the strangers folder: the chats of hosts who wrote first and whom the user neither answered nor liked.
            val all = s.chats.filterKeys { it.startsWith("${u.udid}|") }.filterValues { it.isNotEmpty() }.mapNotNull { (k, l) -> host(k.substringAfter('|'))?.takeIf { it.udid !in u.blocks }?.let { h -> h to l } }
            val (strangers, rows0) = all.partition { (h, l) -> h.udid !in u.likes && l.none { it["fromId"] == u.udid } }
            val rows = (if (r.int("type") == 1) strangers else rows0)
                .sortedByDescending { it.second.last()["id"] as Long }.map { (h, l) -> val last = l.last()
                    mapOf("user" to girl(h, u) + ("id" to h.udid), "chatId" to chatId(u, h.udid), "msgId" to last["id"], "sendTime" to last["sendTime"], "content" to preview(last),
                        "unread" to l.count { it["read"] == false }, "type" to last["msgType"], "lastMsgFromUid" to last["fromId"], "index" to l.size) }
            mapOf("count" to rows.size, "itemList" to rows.drop(r.int("start")).take(max(1, r.int("count"))), "unread" to rows.sumOf { it["unread"] as Int }, "remainingChatNum" to 0) +
                mailbox(u, if (r.int("type") == 1) emptyList() else strangers.map { it.second.last() }) },
        "v1/msg/deleteChat" to { r -> val u = user(r); if (s.chats.remove(chatKey(u, r.str("anotherId"))) == null) fail(1, "no such chat") else ok() },
        "v1/msg/cancelGift" to { r -> val u = user(r)
            val item = s.chats[chatKey(u, r.str("authorId"))]?.firstOrNull { "${it["id"]}" == r.str("msgId") }
            if (item == null || item["msgType"] != "gift") fail(1, "no such gift") else { item["sendStatus"] = 3; ok() } },

        // ---- coins, products, payment
        "v1/coin/update" to { r -> val u = user(r); val n = r.int("num")
            val done = when (r.str("action")) {
                // Coins come only with a verified purchase (v1/pay/purchase credits them) or a reward
                // (sign-in, tasks, claims credit theirs): an increase names such an order and adds nothing more.
                "increase" -> s.orders.containsKey("pay:" + r.str("orderId"))
                else -> {
                    val call = s.calls[r.str("callId")]
                    charge(u, n, r.str("type")).also { if (it && call != null) call.charged += n; if (it) unlockMedia(u, r.str("authorId"), r.long("msgTime")) }
                }
            }
            if (done) mapOf("code" to 0, "msg" to "", "data" to "${u.coins}") else mapOf("code" to 1, "msg" to if (r.str("action") == "increase") "no purchase behind this credit" else "not enough coins", "data" to "${u.coins}") },
        "v1/coin/log" to { r -> val u = user(r); mapOf("count" to u.coinLog.size, "itemList" to u.coinLog.drop(r.int("offset")).take(max(1, r.int("size")))) },
        "v1/coin/freeCode" to { r -> val phone = r.str("phone")
            if (phone.length < 5) fail(1, "invalid phone") else { s.codes[phone] = "%04d".format(s.random.nextInt(10000)); ok() } },
        "v1/coin/free" to { r -> val u = user(r); val phone = r.str("phone")
            when { s.codes[phone] != r.str("code") -> fail(1, "wrong code"); phone in s.phonesRewarded -> fail(2, "already claimed"); else -> { s.phonesRewarded.add(phone); u.phone = phone; credit(u, 30, "free_phone"); ok() } } },
        "v1/coin/backFree" to { r -> val u = user(r); if (u.backFreeClaimed) fail(1, "already claimed") else { u.backFreeClaimed = true; credit(u, 30, "return_reward"); ok() } },
        "v1/product/special" to { r -> val u = user(r); val p = products(u).toMutableMap()
            // Newcomers (no order yet) see the cheapest coin pack and VIP as special offers at half price, for a day from their first look.
            if (u.offerUntil == 0L) u.offerUntil = now() + DAY
            val offer = { k: Sku -> if (u.orderNum == 0 && u.offerUntil > now()) listOf(sku(k, u) + mapOf("ifSpecial" to true, "expireTime" to u.offerUntil)) else emptyList() }
            p["Coins"] = offer(specials[0]); p["VIP"] = offer(specials[1]); p },
        "v1/product/list" to { r -> products(user(r)) },
        // The installment package (ifInstallment) pays its coins as three claims, from the day it is bought.
        "v1/product/installment" to { r -> val u = user(r)
            ok(mapOf("allCoins" to INSTALLMENT.num, "bannerUrl" to null, "product" to sku(INSTALLMENT, u), "dayList" to INSTALLMENT_DAYS.map { d ->
                mapOf("Title" to "Day $d", "coins" to INSTALLMENT.num / 3, "days" to d, "desc" to "", "status" to installmentState(u, d),
                    "canClaimTime" to (if (u.installmentFrom > 0) u.installmentFrom else now()) + (d - 1) * DAY) })) },
        "v1/product/installment/claim" to { r -> val u = user(r); val d = r.int("days")
            if (d !in INSTALLMENT_DAYS || installmentState(u, d) != "claim") fail(1, "nothing to claim")
            else { u.installmentClaimed.add(d); credit(u, INSTALLMENT.num / 3, "installment"); mapOf("code" to 0, "msg" to "", "data" to "${u.coins}") } },
        "v1/pay/purchase" to { r -> val u = user(r); val order = r.str("orderId"); val k = product(r.str("skuId"))
            val prior = s.orders["pay:$order"]
            when {
                prior != null -> ok(prior)
                // A purchase is accepted only with its signature and a receipt that names this order.
                !signedByPlay(r.str("content"), r.str("sign")) || !r.str("content").contains(order) || order.isBlank() -> fail(1, "purchase not verified")
                k == null -> fail(2, "unknown product")
                else -> {
                    u.orderNum++
                    if (k == INSTALLMENT) u.installmentFrom = now()
                    else if (k.type == "Coins") credit(u, k.num, "purchase") else {
                        u.vipExpire = max(u.vipExpire, now()) + k.num * DAY; u.vipTier = vipTier(k); if (k.type == "SUB_VIP") u.subVipType = 1; credit(u, k.extraCoins, "purchase_extra") }
                    val data = mutableMapOf<String, Any?>("orderNum" to u.orderNum, "vipExpireTime" to u.vipExpire / 1000, "subVipType" to u.subVipType, "coins" to u.coins)
                    s.orders["pay:$order"] = data; ok(data)
                }
            } },
        "v1/pay/order" to { r -> val k = product(r.str("productId")) ?: skus.firstOrNull { it.goodsId() == r.str("goodsId") }
            // A coupon the user holds, still available and within its limit, is used up by the order.
            val coupon = user(r).coupons.firstOrNull { "${it["id"]}" == r.str("couponId") && it["status"] == "available" && k != null && k.price >= it["limit"] as Double }
            if (k == null) fail(1, "unknown product") else { val id = "o${s.next()}"; coupon?.set("status", "used")
                s.orders["web:$id"] = mutableMapOf("sku" to k.id, "off" to (coupon?.get("discount") ?: 0.0)); ok(mapOf("url" to "${base}pay/$id")) } },
        "v1/user/status" to { r -> val u = user(r); val call = s.calls.values.lastOrNull { it.udid == u.udid && !it.ended }
            ok(mapOf("callingStatus" to if (call != null) "calling" else "idle", "callId" to (call?.id ?: ""), "deviceId" to 0,
                "payList" to payTypes().keys.take(3), "payTypeMap" to payTypes(), "extraPayInfo" to mapOf("title" to "Pay", "url" to "${base}pay/product"), "couponList" to u.coupons.filter { it["status"] == "available" },
                "coins" to u.coins, "vipExpireTime" to u.vipExpire / 1000, "paidUser" to (u.orderNum > 0), "subVipType" to u.subVipType, "subVipLevelType" to if (isVip(u)) u.vipTier else null,
                "invisibleBean" to mapOf("expireTime" to u.invisibleUntil, "allowChangeStatus" to isVip(u), "desc" to listOf("Invisible mode is for VIP members")),
                // The lucky entry (rank, rules, wins) is open while the catalogue holds a lucky gift, as the live room's list does.
                "showLuckyGiftEnter" to giftCatalog.any { it.giftType == "lucky" },
                // Posting a moment is open to every account.
                "showPostStatusBtn" to true) + countryAndShare(r)) },
        "v1/pay/report" to { r -> s.reports.add(mapOf("kind" to "pay", "payType" to r.str("payType"), "product" to r.str("chatProductId"))); ok() },

        // ---- calls and match
        "v1/match/user" to { r -> val u = user(r); val used = u.freeMatches[today()] ?: 0
            // gender: "female", "male" or "unlimited" (the filter's "both").
            val pool = visible(u).filter { it.online && (r.str("area").isEmpty() || r.str("area") == "all" || it.country == r.str("area")) &&
                (r.str("gender") in listOf("", "unlimited", "both") || it.gender == r.str("gender")) }
            val h = pool.filter { it.udid !in u.called }.ifEmpty { pool }.firstOrNull()
            if (h != null) u.freeMatches[today()] = used + 1
            // A matched host gets a call (free while free matches last) in a room named after it, as call/start does.
            val id = if (h != null) "c${s.next()}" else ""
            if (h != null) s.calls[id] = Call(id, u.udid, h.udid, if (used < 3) "free" else "match", now())
            ok(mapOf("girlId" to (h?.udid ?: "-1"), "remainTimes" to max(0, 3 - used - (if (h != null) 1 else 0)), "nextVcFreeChanceTime" to (today() + 1) * DAY,
                "callId" to id, "nickname" to h?.nickname, "avatar" to h?.let { media(it.udid) }, "gender" to h?.gender, "coinsPerMin" to h?.coinsPerMin,
                "girl" to h?.let { girl(it, u) }, "freeMatch" to (h != null && used < 3), "blurSec" to if (h != null && used < 3) FREE_MATCH_SECONDS else 0,
                "roomInfo" to h?.let { mapOf("roomId" to id, "streamId" to "${u.udid}_$id", "hisStreamId" to "${it.udid}_$id") })) },
        "v1/call/start" to { r -> val u = user(r); val h = host(r.str("girlId"))
            // extra names the call card the call is made with: a card the user holds makes the call free and is used up by it.
            val card = card(u, r.int("extra")); val free = card != null || free(r.str("callType"))
            when {
                h == null -> fail(1, "no such host")
                !h.online -> fail(2, "she is offline")
                u.coins < h.coinsPerMin && !free -> fail(3, "not enough coins")
                else -> { val id = "c${s.next()}"; card?.set("cardStatus", "used"); s.calls[id] = Call(id, u.udid, h.udid, if (free) "free" else r.str("callType"), now()); u.called.remove(h.udid); u.called.add(0, h.udid)
                    // The call's room is named after the call; each side publishes its own stream in it.
                    ok(mapOf("roomId" to id, "streamId" to "${u.udid}_$id", "hisStreamId" to "${h.udid}_$id")) }
            } },
        "v1/call/stop" to { r -> val u = user(r); val h = host(r.str("anotherId"))
            val call = s.calls[r.str("callId")] ?: s.calls.values.lastOrNull { it.udid == u.udid && it.host == r.str("anotherId") && !it.ended }
            if (h == null) fail(1, "no such host") else {
                // Every started minute costs the host's rate (a random match the match price of the config); what the app already paid for this call is deducted.
                val rate = if (call?.type == "match") matchPrice() else h.coinsPerMin
                val due = if (call?.type == "free") 0 else (r.int("duration") + 59) / 60 * rate - (call?.charged ?: 0)
                val paid = min(max(0, due), u.coins)
                if (paid > 0) { u.coins -= paid; log(u, -paid, "video_call") }
                call?.let { it.charged += paid; it.ended = true }
                if (h.udid !in u.called) u.called.add(0, h.udid)
                ok(mapOf("charged" to paid, "coins" to u.coins))
            } },
        "v1/call/rate" to { r -> s.reports.add(mapOf("kind" to "rate", "girl" to r.str("girlId"), "rating" to r.str("rating"))); ok() },
        "v1/match/rate" to { r -> s.reports.add(mapOf("kind" to "matchRate", "girl" to r.str("girlId"), "rate" to r.str("rate"))); ok() },
        "v1/call/history" to { r -> val u = user(r); girlList(u, page(u.called.mapNotNull { host(it) }, r.int("offset"), r.int("size")), u.called.size) },

        // ---- gifts, lucky gifts, lottery, backpack
        // The gifts sent in the room, newest first, each as its message went out (sender, gift, time).
        "v1/gift/history" to { r -> val list = s.roomMessages[hostOfRoom(r.str("roomId"))?.udid].orEmpty().filter { it["giftMessage"] != null }.reversed()
            mapOf("count" to list.size, "itemList" to list.drop(r.int("page") * max(1, r.int("size"))).take(max(1, r.int("size")))) },
        "v1/lucky/play" to { r -> val u = user(r); val g = giftCatalog.firstOrNull { it.id == r.int("giftId") }; val h = host(r.str("authorId"))
            val cost = (g?.coins ?: 0) * max(1, r.int("num"))
            if (g == null || h == null) fail(1, "no such gift") else if (!charge(u, cost, "lucky_gift")) fail(2, "not enough coins") else {
                // The lamp turns into up to three gifts worth at most five times its price; their coins are the award.
                val won = ArrayList<Gift>()
                repeat(s.random.nextInt(4)) { val fit = giftCatalog.filter { it.giftType == "normal" && won.sumOf { w -> w.coins } + it.coins <= cost * 5 }
                    if (fit.isNotEmpty()) won.add(fit[s.random.nextInt(fit.size)]) }
                val award = won.sumOf { it.coins }; val wonGifts = won.map { giftJson(it) }; val result = giftJson(g) + mapOf("giftNum" to max(1, r.int("num")), "realLuckyGiftIds" to won.joinToString(",") { "${it.id}" })
                credit(u, award, "lucky_award"); s.gifts.add(Triple(u.udid, h.udid, cost)); s.giftTimes.add(now())
                s.luckyHistory.add(0, mapOf("udid" to u.udid, "giftId" to g.id, "giftName" to g.name, "coins" to cost, "awardCoins" to award, "orderTime" to now(),
                    "giftList" to won.groupBy { it.id }.values.map { giftJson(it[0]) + ("num" to it.size) })) // each won gift once, with its count
                mapOf("code" to 0, "msg" to "", "awardCoins" to award, "itemList" to wonGifts, "luckyOrderCount" to s.luckyHistory.count { it["udid"] == u.udid },
                    "messageBean" to addChat(u, h.udid, u.udid, h.udid, "gift", gson.toJson(result)), "liveMessageBean" to liveMessage(u, "gift", "", h, result))
            } },
        "v1/lucky/rule" to { _ -> mapOf("ruleDetail" to "Each lucky gift may return up to 5 times its price.", "goldLampList" to giftCatalog.filter { it.giftType == "lucky" }.map { giftJson(it) }) },
        "v1/lucky/history" to { r -> val u = user(r); mapOf("itemList" to s.luckyHistory.filter { it["udid"] == u.udid }.drop(r.int("offset")).take(max(1, r.int("size")))) },
        // time: the board of "today" or "yesterday".
        "v1/lucky/rank" to { r -> val u = user(r); val day = if (r.str("time") == "yesterday") today() - 1 else today()
            val by = s.luckyHistory.filter { (it["orderTime"] as Long) / DAY == day }
            .groupBy { it["udid"] as String }.mapValues { e -> e.value.sumOf { it["coins"] as Int } }.entries.sortedByDescending { it.value }
            mapOf("rank" to by.indexOfFirst { it.key == u.udid }.let { if (it < 0) null else it + 1 }, "score" to (by.firstOrNull { it.key == u.udid }?.value ?: 0),
                "itemList" to by.map { e -> mapOf("udid" to e.key, "nickname" to s.users[e.key]?.nickname, "avatar" to s.users[e.key]?.avatar, "score" to e.value) }) },
        "v1/lottery/start" to { r -> if (s.lotteries.containsKey(r.str("callId"))) fail(1, "already played")
            else { val options = s.games[r.str("gameId")]?.toMutableList() // the prizes of a host's game, else the 3x3 board's ring; its centre cell is the start button
                    ?: (0L..8L).filter { it != 4L }.toMutableList()
                val pick = options.removeAt(s.random.nextInt(options.size)); s.lotteries[r.str("callId")] = pick
                ok(mapOf("resultOptionId" to pick, "restOptionIdList" to options, "callId" to r.str("callId"))) } },
        // An accepted prize gift was already paid and recorded when the app sent it (msg/sendFromCall or lucky/play).
        "v1/lottery/choose" to { _ -> ok() },
        "v1/backpack/history" to { r -> backpack(user(r), true) },
        "v1/backpack/mine" to { r -> backpack(user(r), false) },

        // ---- ranks, sign-in, tasks
        // tabType: "received" ranks the hosts by the gifts they received, "sent" the users by the gifts they gave.
        "v1/rank/list" to { r -> val u = user(r); val since = since(r.str("rankType"))
            val items = if (r.str("tabType") == "sent") giverItems(s.gifts.indices.filter { s.giftTimes[it] >= since }, u) else rankItems(since, u)
            mapOf("count" to items.size, "itemList" to items, "ruleList" to listOf("Ranked by coins of gifts received")) },
        "v1/rank/cp" to { r -> val u = user(r); val pairs = s.gifts.indices.filter { s.giftTimes[it] >= since(r.str("rankType")) }
            .groupBy { s.gifts[it].first to s.gifts[it].second }.mapValues { e -> e.value.sumOf { s.gifts[it].third } }.entries.sortedByDescending { it.value }
            mapOf("count" to pairs.size, "ruleList" to listOf("Ranked by coins of gifts between a user and a host"), "itemList" to pairs.mapIndexedNotNull { i, e ->
                host(e.key.second)?.let { h -> mapOf("rank" to i + 1, "charmValue" to e.value, "girlInfo" to girl(h, u), "userInfo" to userInfo(s.users[e.key.first] ?: u)) } }) },
        "v1/rank/girlReceived" to { r -> val items = giverItems(s.gifts.indices.filter { s.gifts[it].second == r.str("girlUdid") && s.giftTimes[it] >= since(r.str("type")) }, user(r))
            mapOf("count" to items.size, "itemList" to items) },
        "v1/sign/list" to { r -> signList(user(r)) },
        "v1/sign/do" to { r -> val u = user(r)
            if (u.lastSign == today()) mapOf("code" to 1, "msg" to "already signed today", "data" to null) else {
                u.signDays = if (u.lastSign == today() - 1) u.signDays + 1 else 1; u.lastSign = today()
                val day = (u.signDays - 1) % 7 + 1; if (day == 7) grantCard(u) else credit(u, 5 * day, "sign_in")
                mapOf("code" to 0, "msg" to "", "data" to reward(day, s.cards[u.udid]?.lastOrNull())) } },
        "v1/task/sevenDays" to { r -> val u = user(r); val list = tasks(u)
            mapOf("effectDay" to 1, "effectDayTaskDesc" to "Newcomer tasks", "newcomerTaskList" to list, "predictionList" to emptyList<Any>()) },
        "v1/task/sevenDaysReward" to { r -> val u = user(r); val t = tasks(u).firstOrNull { it["taskName"] == r.str("taskName") }
            when { t == null -> fail(1, "no such task"); t["state"] == "received" -> fail(2, "already received"); t["state"] != "finished" -> fail(3, "task not finished")
                else -> { u.claimedTasks.add(r.str("taskName")); if (t["rewardType"] == "freeCalls") grantCard(u) else credit(u, (t["rewardValue"] as String).toInt(), "task"); ok() } } },

        // ---- moments
        "v1/moment/list" to { r -> val u = user(r); val hidden = s.hiddenMoments[u.udid].orEmpty()
            val all = s.moments.filter { it["id"] !in hidden && it["momentStatus"] != "deleted" && (r.str("type") != "follow" || it["ownerId"] in u.likes) }.reversed()
            mapOf("count" to all.size, "itemList" to all.drop(r.int("offset")).take(max(1, r.int("size"))).map { moment(it, u) }) },
        "v1/moment/user" to { r -> val u = user(r); val all = s.moments.filter { it["ownerId"] == r.str("userUdid").ifEmpty { u.udid } && it["momentStatus"] != "deleted" }.reversed()
            mapOf("count" to all.size, "itemList" to all.drop(r.int("offset")).take(max(1, r.int("size"))).map { moment(it, u) }) },
        "v1/moment/detail" to { r -> val u = user(r); val m = s.moments.firstOrNull { it["id"] == r.str("id") && it["momentStatus"] != "deleted" }
            if (m == null) fail(1, "moment deleted") else ok(moment(m, u)) },
        // No rootParentId: the moment's own comments, each with the count of its replies (commentNum); else the replies under that comment.
        "v1/moment/comments" to { r -> val all = s.comments[r.str("id")].orEmpty()
            val list = all.filter { it["rootParentId"] == r.str("rootParentId") }.map { c -> c + ("commentNum" to all.count { it["rootParentId"] == c["id"] }) }
            mapOf("count" to list.size, "itemList" to list.drop(r.int("offset")).take(max(1, r.int("size")))) },
        "v1/moment/notifications" to { r -> val u = user(r)
            val list = momentNotices(u)
            mapOf("count" to list.size, "itemList" to list.drop(r.int("offset")).take(max(1, r.int("size")))) },
        "v1/moment/add" to { r -> val u = user(r)
            if (r.str("content").isBlank() && (r.json?.get("resourceList")?.let { !it.isJsonArray || it.asJsonArray.size() == 0 } != false)) fail(1, "empty moment") else {
                s.moments.add(mutableMapOf("id" to "m${s.next()}", "ownerId" to u.udid, "content" to r.str("content"), "translateContent" to r.str("content"), // no translation service: the text as written
                    "momentType" to r.str("momentType").ifEmpty { "text" }, "resourceList" to (r.json?.get("resourceList") ?: emptyList<Any>()),
                    "likeCount" to 0L, "createTime" to now(), "momentStatus" to "normal", "isTranslate" to false, "adapterType" to 0)); ok() } },
        "v1/moment/comment" to { r -> val u = user(r); val id = r.str("momentId"); val m = s.moments.firstOrNull { it["id"] == id }
            if (m == null || r.str("content").isBlank()) fail(1, "cannot comment") else {
                // toDeviceId: the one answered, the author of the comment replied to (else the moment's owner).
                val c = mutableMapOf<String, Any?>("id" to "k${s.next()}", "fromUser" to momentUser(u.udid, u), "toUser" to momentUser(r.str("toDeviceId").ifEmpty { m["ownerId"] as String }, u), "momentId" to id, "parentId" to r.str("parentId"),
                    "rootParentId" to r.str("rootParentId"), "content" to r.str("content"), "likeCount" to 0, "liked" to false, "createTime" to now(),
                    "totalNumber" to 0, "commentNum" to 0, "deleted" to false, "commentList" to emptyList<Any>())
                s.comments.getOrPut(id) { ArrayList() }.add(c); ok(c) } },
        "v1/moment/delete" to { r -> val u = user(r); val m = s.moments.firstOrNull { it["id"] == r.str("id") }
            if (m == null || m["ownerId"] != u.udid) fail(1, "not your moment") else { m["momentStatus"] = "deleted"; ok() } },
        "v1/moment/report" to { r -> s.hiddenMoments.getOrPut(user(r).udid) { HashSet() }.add(r.str("id")); s.reports.add(mapOf("kind" to "moment", "id" to r.str("id"), "reason" to r.str("reason"))); ok() },
        "v1/moment/commentReport" to { r -> s.reports.add(mapOf("kind" to "comment", "id" to r.str("id"), "reason" to r.str("reason"))); ok() },

        // ---- live rooms and parties
        // The rooms live now, then the rooms of hosts who went offline (liveStatus LiveEnd, as LivingStatusKeys reads it).
        "v1/live/living" to { r -> val u = user(r); val live = visible(u).sortedByDescending { it.online }
            mapOf("code" to 0, "itemList" to page(live, r.int("offset"), r.int("size")).map { h -> mapOf("streamerInfo" to hostInfo(h, u), "liveTitle" to "${h.nickname}'s room",
                "liveCover" to media("${h.udid}-live"), "livingDesc" to "", "liveUserNum" to (s.rooms[h.udid]?.size ?: 0), "paidLive" to (h.ticketGift > 0),
                "liveStatus" to if (h.online) "Living" else "LiveEnd", "roomInfo" to roomInfo(h)) }) },
        "v1/live/enter" to { r -> enter(user(r), hostOfRoom(r.str("streamId"))) },
        "v1/live/multEnter" to { r -> enter(user(r), hostOfRoom(r.str("liveId")), "userEnterMulti") },
        "v1/live/leave" to { r -> val u = user(r); hostOfRoom(r.str("streamId"))?.let { h -> if (s.rooms[h.udid]?.remove(u.udid) == true) broadcast(h, u, viewers(h, u), "userLeaveLive") }; ok() },
        "v1/live/multLeave" to { r -> val u = user(r); hostOfRoom(r.str("liveId"))?.let { h -> s.seats[h.i]?.values?.remove(u.udid)
            if (s.rooms[h.udid]?.remove(u.udid) == true) broadcast(h, u, viewers(h, u), "userLeaveMulti") }; ok() },
        "v1/live/users" to { r -> audience(user(r), hostOfRoom(r.str("roomId")), r) },
        "v1/live/multUsers" to { r -> audience(user(r), hostOfRoom(r.str("roomId")), r) },
        "v1/live/msg" to { r -> liveText(user(r), hostOfRoom(r.str("payload")) ?: s.rooms.entries.firstOrNull { user(r).udid in it.value }?.key?.let { host(it) }, r) },
        "v1/live/multMsg" to { r -> liveText(user(r), hostOfRoom(r.str("liveId")), r) },
        "v1/live/gift" to { r -> liveGift(user(r), hostOfRoom(r.str("payload")), r) },
        "v1/live/multGift" to { r -> liveGift(user(r), host(r.str("to")) ?: hostOfRoom(r.str("liveId")), r) },
        "v1/live/buyAdm" to { r -> val u = user(r); val h = hostOfRoom(r.str("payload"))
            when { h == null -> fail(1, "no such room"); !charge(u, giftCost(r), "live_admission") -> fail(2, "not enough coins")
                else -> { s.tickets.getOrPut(h.udid) { HashSet() }.add(u.udid); s.rooms.getOrPut(h.udid) { LinkedHashSet() }.add(u.udid)
                    ok(liveMessage(u, r.str("type"), "", h, runCatching { gson.fromJson(r.str("content"), Map::class.java) as Map<String, Any?> }.getOrNull())) } } },
        "v1/live/tryConn" to { r -> val u = user(r); val h = host(r.str("udid"))
            // The answer's own code: > 0 linked, 0 not enough coins (the app offers coins), < 0 refused.
            when { h == null -> ok(mapOf("code" to -1, "streamId" to "", "desc" to "no such host", "coinsPerConnMin" to 0))
                u.coins < h.coinsPerMin -> ok(mapOf("code" to 0, "streamId" to "", "desc" to "Linking costs ${h.coinsPerMin} coins per minute", "coinsPerConnMin" to h.coinsPerMin))
                else -> { val id = "c${s.next()}"; s.calls[id] = Call(id, u.udid, h.udid, "live_conn", now())
                    // The host accepts the link a second later: her command reaches the room through the engine.
                    im.zego.zegoexpress.ZegoExpressEngine.getEngine()?.deliver("room-${h.udid}", im.zego.zegoexpress.entity.ZegoUser(h.udid), gson.toJson(mapOf("type" to "acceptLiveConn", "data" to mapOf("girlId" to h.udid))), true, 1000)
                    ok(mapOf("code" to 1, "streamId" to "conn-$id", "desc" to "", "coinsPerConnMin" to h.coinsPerMin)) } } },
        "v1/live/stopConn" to { r -> val u = user(r); val call = s.calls.values.lastOrNull { it.udid == u.udid && it.host == r.str("udid") && !it.ended }
            if (call == null) fail(1, "not connected") else { val h = host(call.host)!!
                val due = ((now() - call.start) / 1000 + 59).toInt() / 60 * h.coinsPerMin - call.charged
                val paid = min(max(0, due), u.coins); if (paid > 0) { u.coins -= paid; log(u, -paid, "live_conn") }; call.charged += paid; call.ended = true
                ok(mapOf("charged" to paid)) } },
        "v1/party/invite" to { r -> val u = user(r); val h = host(r.str("hostId"))
            when { h == null -> mapOf("code" to 1, "desc" to "no such host", "nextInviteTime" to 0)
                u.coins < h.coinsPerMin -> mapOf("code" to -1, "desc" to "Joining costs ${h.coinsPerMin} coins per minute", "nextInviteTime" to 60)
                else -> mapOf("code" to 0, "desc" to null, "nextInviteTime" to 60) } },
        "v1/party/up" to { r -> val u = user(r); val seats = s.seats.getOrPut(r.int("partyId")) { HashMap() }
            when { r.int("index") !in 1..PARTY_SEATS -> mapOf("code" to -2, "desc" to "no such seat")
                seats[r.int("index")] != null && seats[r.int("index")] != u.udid -> mapOf("code" to 2, "desc" to "seat taken")
                else -> { seats.values.remove(u.udid); seats[r.int("index")] = u.udid
                    mapOf("code" to 0, "joinSec" to 10, "price" to (host("host${r.int("partyId")}")?.coinsPerMin ?: 0), "desc" to "",
                        "data" to host("host${r.int("partyId")}")?.let { seats(it) }) } } },
        "v1/party/down" to { r -> val u = user(r); val seats = s.seats[r.int("partyId")]
            if (seats?.get(r.int("index")) != u.udid) fail(1, "not on this seat") else { seats.remove(r.int("index")); ok() } },
        "v1/party/blur" to { r -> val set = s.blurred.getOrPut(r.int("partyId")) { HashSet() }
            if (r.str("action") == "open" || r.str("action") == "blur") set.add(r.int("index")) else set.remove(r.int("index")); ok(set.sorted()) }
    )

    /**
     * A gift message is paid from the balance and recorded for the host's totals and ranks: its list price times the gift
     * count, whatever the message claims. Null when paid (or no gift); else the failure to answer.
     */
    private fun chatGift(u: User, h: String, r: Req): Any? {
        val cost = if (r.str("type") == "gift") listCost(r) else 0
        if (cost == null) return fail(4, "no such gift")
        if (!charge(u, cost, "chat_gift")) return fail(3, "not enough coins")
        if (cost > 0) { s.gifts.add(Triple(u.udid, h, cost)); s.giftTimes.add(now()) }
        return null
    }

    /** A gift message's content (id, coins, giftNum) and its count; null when it is no JSON object. */
    private fun giftOf(r: Req) = runCatching { JsonParser.parseString(r.str("content")).asJsonObject }.getOrNull()
        ?.let { g -> g to max(1, g.get("giftNum")?.takeIf { !it.isJsonNull }?.asInt ?: 1) }

    /** A chat gift's price: the gift list's coins for its id times its count; null for a gift not in the list. */
    private fun listCost(r: Req): Int? = giftOf(r)?.let { (g, n) -> giftCatalog.firstOrNull { "${it.id}" == g.get("id")?.asString }?.let { it.coins * n } }

    /** The price a room gift or ticket claims: its coins times its count. */
    private fun giftCost(r: Req): Int = giftOf(r)?.let { (g, n) -> (g.get("coins")?.asInt ?: 0) * n } ?: 0

    private fun Sku.goodsId() = "sku_${type.lowercase()}_$num"

    private fun enter(u: User, h: Host?, type: String = "userEnterLive"): Any {
        if (h == null) return fail(1, "no such room")
        // An offline host's room: no stream to play and nobody joins it; the room shows that her live has ended.
        if (!h.online) return ok(mapOf("liveStatus" to "LiveEnd", "roomInfo" to roomInfo(h) - "streamId", "streamerInfo" to hostInfo(h, u), "selfInfo" to userInfo(u),
            "liveUserList" to emptyList<Any>(), "liveMessageList" to emptyList<Any>(), "showLiveConn" to false, "hostList" to seats(h)))
        val audience = s.rooms.getOrPut(h.udid) { LinkedHashSet() }
        // The room hears a new viewer come in (its Viewers box, his avatar and his enter line).
        if (audience.add(u.udid)) broadcast(h, u, viewers(h, u), type)
        // showSec: free seconds left before the ticket is due, 0 = due now; absent for free rooms and ticket holders.
        val showSec = if (h.ticketGift == 0 || u.udid in s.tickets[h.udid].orEmpty()) null else if (s.freeWatched.add("${u.udid}|${h.udid}")) FREE_SECONDS else 0
        return ok(mapOf("liveStatus" to "Living", "liveUserNum" to audience.size, "showSec" to showSec, "admGiftId" to h.ticketGift, "paidLiveDesc" to if (h.ticketGift > 0) "Paid live: buy a ticket to keep watching" else null,"roomInfo" to roomInfo(h), "streamerInfo" to hostInfo(h, u), "selfInfo" to userInfo(u),
            "liveUserList" to audience.mapNotNull { s.users[it] }.map { userInfo(it) },
            "liveBuyUserList" to audience.mapNotNull { s.users[it] }.filter { isPaid(it) }.map { userInfo(it) }, // the paid users, as v1/live/users' "buy" list
            "liveMessageList" to s.roomMessages[h.udid].orEmpty().takeLast(20), "showLiveConn" to true,
            "hostList" to seats(h)))
    }

    /**
     * Seat 0 is the host's; a party room (roomType multRoom) has PARTY_SEATS more, empty or taken by a user. A seat shows
     * its holder's avatar and country; showType "Host" marks the host's seat (its badge and call button).
     */
    private fun seats(h: Host): List<Map<String, Any?>> = listOf(mapOf("index" to 0, "udid" to h.udid, "nickname" to h.nickname, "hasHost" to true,
        "avatar" to media(h.udid), "country" to h.country, "age" to h.age, "gender" to h.gender, "showType" to "Host",
        "joinStatus" to "occupied", "userType" to "girl", "streamId" to "stream-${h.udid}")) + (if (h.i % 2 == 0) (1..PARTY_SEATS).map { i ->
        val id = s.seats[h.i]?.get(i); val x = id?.let { s.users[it] }
        mapOf("index" to i, "udid" to id, "nickname" to x?.nickname, "avatar" to x?.avatar, "country" to x?.country, "age" to (x?.age ?: 0), "gender" to x?.gender,
            "hasHost" to (id != null), "joinStatus" to if (id == null) "empty" else "occupied",
            "userType" to "user", "streamId" to id?.let { "party-${h.i}-$i" }, "blurScreen" to (i in s.blurred[h.i].orEmpty())) } else emptyList())

    private fun audience(u: User, h: Host?, r: Req): Any {
        val list = s.rooms[h?.udid].orEmpty().mapNotNull { s.users[it] }.filter { r.str("showType") != "buy" || isPaid(it) }
        return mapOf("code" to 0, "liveUserList" to list.drop(r.int("offset")).take(max(1, r.int("size"))).map { userInfo(it) + ("followed" to (it.udid == u.udid)) })
    }

    private fun liveText(u: User, h: Host?, r: Req): Any {
        if (h == null || u.udid !in s.rooms[h.udid].orEmpty()) return fail(1, "not in the room")
        if (r.str("content").isBlank()) return fail(2, "empty message")
        // The room sends its TextMessage as JSON ({"id":0,"text":"..."}); the line keeps its text.
        val text = runCatching { gson.fromJson(r.str("content"), Map::class.java)["text"] as String? }.getOrNull() ?: r.str("content")
        s.roomMessages.getOrPut(h.udid) { ArrayList() }.add(liveMessage(u, r.str("type"), text, null))
        broadcast(h, u, s.roomMessages[h.udid]!!.last())
        return ok()
    }

    /** A room message goes out to everyone in the room through the engine's broadcast channel. */
    private fun broadcast(h: Host, from: User, msg: Map<String, Any?>, type: String = "liveMessage") =
        im.zego.zegoexpress.ZegoExpressEngine.getEngine()?.deliver("room-${h.udid}", im.zego.zegoexpress.entity.ZegoUser(from.udid), gson.toJson(mapOf("type" to type, "data" to msg)), false)

    /** A viewer entering or leaving, with the room's audience size after it. */
    private fun viewers(h: Host, u: User) = mapOf("liveUserInfo" to userInfo(u), "liveUserNum" to s.rooms[h.udid].orEmpty().size)

    private fun liveGift(u: User, h: Host?, r: Req): Any {
        val cost = giftCost(r)
        if (h == null) return fail(1, "no such host")
        if (!charge(u, cost, "live_gift")) return fail(2, "not enough coins")
        s.gifts.add(Triple(u.udid, h.udid, cost)); s.giftTimes.add(now())
        val msg = liveMessage(u, r.str("type"), "", h, runCatching { gson.fromJson(r.str("content"), Map::class.java) as Map<String, Any?> + ("giftValues" to cost) }.getOrNull())
        s.roomMessages.getOrPut(h.udid) { ArrayList() }.add(msg)
        broadcast(h, u, msg)
        return ok(msg)
    }

    // ---------------------------------------------------------------- what the hosts have sent
    // Every account's inbox starts with what two hosts wrote before the user came: host20 a
    // greeting, a paid video and a paid photo, host21 a question. host22 rings once after the user wrote to her.
    // The official account (hosts[0]) answers the feedback questions sent to the server.
    private val faq = listOf(
        mapOf("id" to 1, "ifRootNode" to true, "ifSendServer" to false, "nodeHeadDescription" to "What can we help you with?", "nodeShowTitle" to "Help", "subNodeList" to listOf(2, 3, 4)),
        mapOf("id" to 2, "ifRootNode" to false, "ifSendServer" to true, "nodeHeadDescription" to "Your question has been sent.", "nodeShowTitle" to "Coins not received"),
        mapOf("id" to 3, "ifRootNode" to false, "ifSendServer" to true, "nodeHeadDescription" to "Your question has been sent.", "nodeShowTitle" to "Video call failed"),
        mapOf("id" to 4, "ifRootNode" to false, "ifSendServer" to false, "nodeHeadDescription" to "Write your question below, we read every message.", "nodeShowTitle" to "Something else"))
    private val faqAnswers = mapOf(2 to "Coins bought show within five minutes. If they don't, send us the order number from your receipt.",
        3 to "A failed call is not charged. Check your network and camera permission, then call again.")

    private fun notices() = mapOf("feedbackNodeList" to faq, "feedbackDefaultMsg" to "Hello! Pick a topic below or write to us.",
        "showAppMsgWhenMatch" to true, "showStopConnectSeconds" to 10, "appMessageShowSeconds" to 3, "videoCallWindowSeconds" to 20,
        "payButtonShowRedSwitch" to true) // read by CommonConfig.isTipEnabled: a host's incoming call pops up only while it holds

    private fun text(t: String) = gson.toJson(mapOf("type" to "text", "text" to t))

    /** A conversation row shows its last message's words, not its JSON. */
    private fun preview(m: Map<String, Any?>) = (m["content"] as String).let { c ->
        runCatching { JsonParser.parseString(c).asJsonObject.get("text")?.asString }.getOrNull() ?: c }
    private fun play(name: String) = "${base}play/$name.mp4"

    private fun inbox(u: User) {
        if (!s.inboxes.add(u.udid)) return
        addChat(u, "host20", "host20", u.udid, "text", text("Hi, I made a video for you"))
        addChat(u, "host20", "host20", u.udid, "video", gson.toJson(mapOf("type" to "video", "text" to "Unlock to watch", "cover" to media("host20-v1"),
            "playUrl" to play("host20-v1"), "locked" to true, "coins" to UNLOCK_COINS)))
        addChat(u, "host20", "host20", u.udid, "image", gson.toJson(mapOf("type" to "image", "text" to "Unlock to see", "cover" to media("host20-p1"),
            "imageUrl" to media("host20-p1"), "locked" to true, "coins" to UNLOCK_COINS)))
        addChat(u, "host21", "host21", u.udid, "text", text("Are you there?"))
    }

    /** The strangers folder's row and a host ringing (once), as the conversation list carries them. */
    private fun mailbox(u: User, strangers: List<Map<String, Any?>>): Map<String, Any?> {
        val caller = s.hosts[21].takeIf { h -> s.chats[chatKey(u, h.udid)]?.any { it["fromId"] == u.udid } == true && s.rang.add(u.udid) }
        return mapOf("strangerChatBean" to strangers.maxByOrNull { it["id"] as Long }?.let { last -> mapOf("title" to "Strangers", "desc" to "${strangers.size} new chats",
            "sendTime" to last["sendTime"], "unread" to strangers.size) }, "videoCallGirl" to caller?.let { girl(it, u) })
    }

    /** A paid message stays unlocked once its price is charged. */
    private fun unlockMedia(u: User, h: String, id: Long) {
        val item = s.chats[chatKey(u, h)]?.firstOrNull { it["id"] == id && it["fromId"] == h } ?: return
        val content = JsonParser.parseString(item["content"] as String).asJsonObject
        if (content.get("locked")?.asBoolean != true) return
        content.addProperty("locked", false)
        item["content"] = content.toString()
    }

    private fun answerFeedback(u: User, h: String, node: Int) {
        if (h != s.hosts[0].udid || node == 0) return
        s.reports.add(mapOf("kind" to "feedback", "node" to "$node"))
        faqAnswers[node]?.let { addChat(u, h, h, u.udid, "text", text(it)) }
    }

    /** Play URLs: a small MP4 header (an ftyp box) served for each video; nothing decodes it here. */
    private fun sendClip(ex: HttpExchange, path: String) {
        val bytes = byteArrayOf(0, 0, 0, 20) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "mp41".toByteArray()
        ex.responseHeaders.add("Content-Type", "video/mp4")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
