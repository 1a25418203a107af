/*
 * Implements the billing purchase callback, with empty bodies that ignore both the success and the
 * failure result.
 */
package lover.heart.date.sweet.sweetdate.meet.show

import com.example.config.BillingRepository

class ShowFragmentBuyCallback : BillingRepository.BuyCallBack {
    override fun buySuccess(diamond: Int) {

    }

    override fun buyFailed(reason: String) {
    }
}
