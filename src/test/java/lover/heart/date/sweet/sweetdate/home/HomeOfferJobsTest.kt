package lover.heart.date.sweet.sweetdate.home

import app.network.ApiManager
import app.stubserver.ServerJobs
import app.stubserver.TestServer
import com.example.config.CommonConfig
import com.example.config.DeviceId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

/** The home page once the newcomer's special offer is bought (a purchase ends the offer for the account, so apart from HomeTabsJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeOfferJobsTest : ServerJobs() {
    @Test
    fun homePageReopensAfterTheSpecialOfferWasBought() {
        TestServer.config { configData != null }
        Robolectric.buildActivity(HomePageActivity::class.java).setup()
        TestServer.await { idle(); CommonConfig.getInstance().specialSku != null } // it counts down on the Meet tab's recharge button
        // Play sells the offer (a receipt signed with a key the server is set to trust): the server offers it no more.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        System.setProperty("app.play.publicKey", Base64.getEncoder().encodeToString(keys.public.encoded))
        val sku = CommonConfig.getInstance().specialSku!!
        val order = "GPA.${System.nanoTime()}"
        val json = """{"orderId":"$order","productId":"${sku.goodsId}","purchaseState":0}"""
        val sign = Base64.getEncoder().encodeToString(Signature.getInstance("SHA1withRSA").run { initSign(keys.private); update(json.toByteArray()); sign() })
        try {
            assertEquals(0, ApiManager.api.purchase(DeviceId.deviceId, json, sign, order, "${sku.id}", "", sku.type, false, sku.goodsId, "", "").blockingFirst().code)
        } finally {
            System.clearProperty("app.play.publicKey")
        }
        // Reopened, the page schedules the countdown from the offer it holds while its refetch clears that offer.
        Robolectric.buildActivity(HomePageActivity::class.java).setup()
        TestServer.await { idle(); CommonConfig.getInstance().specialSku == null }
        idle(1000)
    }
}
