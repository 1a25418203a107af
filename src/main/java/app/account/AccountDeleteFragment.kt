/*
 * Shows the account deletion screen, lets the user request deletion after ticking an
 * acknowledgement, and lets them cancel a pending deletion. When the view is created, the top bar
 * is padded below the status bar, back taps go to the listener, and initViews loads the current
 * deletion state. The screen switches between two layouts: unDelete_cl is the normal state and
 * delete_cl is the pending-deletion state. Delete and cancel requests run on the io scheduler and
 * report back on the main thread. Each request has an in-progress flag that blocks duplicate
 * sends, and on success it swaps the two layouts and updates CommonConfig's offline mark.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.ApiManager
import app.popup.PopupDialogs
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.StatusBarUtil
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.CommonResponseT
import com.example.config.model.DeleteAccountData
import com.example.config.singleClick
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lover.heart.date.sweet.sweetdate.R

class AccountDeleteFragment : BaseFragment() {
    /**
     * Acknowledgement state, which starts unchecked; the delete button does nothing but show a
     * toast while it is false.
     */
    var checked = false
    /**
     * Set before a delete request is sent and cleared when the request completes. While it is
     * set, further confirmations send nothing.
     */
    var deleteInProgress = false
    /**
     * Set before a cancel request is sent and cleared when the request completes. While it is
     * set, further taps send nothing.
     */
    var cancelInProgress = false
    /**
     * Lets the host handle the back button; with no listener set, back taps do nothing.
     */
    interface Listener{
        fun onBack()
    }
    var listener: Listener? = null

    private fun initViews(){
        // Loads the current deletion state as soon as the views are wired. Errors go to
        // ignoreError, which does nothing, so a failed load leaves both layouts as inflated.
        ApiManager.api
            .getAccountDelete()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                onAccountDeleteResult(this, result)
            }, ::ignoreError)

        // The icon and its label flip the same flag, so tapping the icon and then the label
        // returns to unchecked; t8 marks checked and t9 unchecked.
        view?.findViewById<ImageView>(R.id.read_iv)?.singleClick {
            checked = !checked
            if(checked){
                view?.findViewById<ImageView>(R.id.read_iv)?.setImageResource(com.match.live.matchx.R.drawable.t8)
            }else{
                view?.findViewById<ImageView>(R.id.read_iv)?.setImageResource(com.match.live.matchx.R.drawable.t9)
            }
        }
        view?.findViewById<TextView>(R.id.read_tv)?.singleClick {
            checked = !checked
            if(checked){
                view?.findViewById<ImageView>(R.id.read_iv)?.setImageResource(com.match.live.matchx.R.drawable.t8)
            }else{
                view?.findViewById<ImageView>(R.id.read_iv)?.setImageResource(com.match.live.matchx.R.drawable.t9)
            }
        }
        view?.findViewById<TextView>(R.id.delete_btn)?.singleClick {
            if(checked){
                activity?.let {
                    // The lambda passed to the popup sends the delete request, and the popup is
                    // shown on the activity window's decor view.
                    PopupDialogs.showUniteTwoPopup(it,
                        it.resources.getString(com.match.live.matchx.R.string.a7i),
                        it.resources.getString(com.match.live.matchx.R.string.mn),
                        it.resources.getString(com.match.live.matchx.R.string.mo),
                        it.resources.getString(com.match.live.matchx.R.string.mp),
                        {
                            if(!deleteInProgress) {
                                deleteInProgress = true
                                ApiManager.api
                                    .setAccountDelete()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ result: CommonResponseT<String> ->
                                        deleteInProgress = false
                                        // On a nonzero code the flag is already cleared, so the
                                        // user may retry; the layouts stay as they are and no
                                        // message is shown.
                                        if (result.code != 0) return@subscribe
                                        // The offline mark is true only when data is exactly
                                        // "offline"; any other value, including null, sets it
                                        // false.
                                        CommonConfig.instance.setAccountOffline(result.data == "offline")
                                        view?.findViewById<ConstraintLayout>(R.id.unDelete_cl)?.let{
                                            it.visibility = View.GONE
                                        }
                                        view?.findViewById<ConstraintLayout>(R.id.delete_cl)?.let{
                                            it.visibility = View.VISIBLE
                                        }
                                    }, { deleteInProgress = false })
                            }
                    }).show(it.window.decorView)
                }
            }else{
                ToastUtil.instance.show2("You need to check the instructions for deleting your account")
            }
        }
        view?.findViewById<TextView>(R.id.quit_app)?.singleClick {
            // Closes every activity tracked by AppManager rather than only this screen.
            AppManager.instance.closeAllActivities()
        }
        view?.findViewById<TextView>(R.id.cancel_logout)?.singleClick {
            if(!cancelInProgress) {
                cancelInProgress = true
                ApiManager.api
                    .cancelAccountDelete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The flag is cleared before the views are touched, so a later tap can
                        // send again even if the view has been destroyed.
                        cancelInProgress = false
                        // A successful cancel always clears the offline mark, and the deletion
                        // period of the cached config, and restores the normal layout.
                        CommonConfig.instance.setAccountOffline(false)
                        CommonConfig.instance.configData?.isDeletedAccountPeriod = false
                        view?.findViewById<ConstraintLayout>(R.id.unDelete_cl)?.let {
                            it.visibility = View.VISIBLE
                        }
                        view?.findViewById<ConstraintLayout>(R.id.delete_cl)?.let {
                            it.visibility = View.GONE
                        }
                    }, {
                        // A failed cancel only clears the flag, and the layouts keep showing the
                        // pending-deletion state.
                        cancelInProgress = false
                    })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(com.match.live.matchx.R.layout.fk, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top padding equals the status bar height, so the bar's content sits below the status
        // bar; nothing is padded if the fragment has no activity.
        activity?.let { fragmentActivity ->
            view?.findViewById<ConstraintLayout>(R.id.bar_cl)?.let {
                it.setPadding(0, StatusBarUtil.getStatusBarHeight(fragmentActivity), 0, 0)
            }
        }
        view?.findViewById<ImageView>(R.id.back)?.singleClick {
            listener?.onBack()
        }
        // Runs last, once the back button is wired and the fragment's view is available to the
        // lookups in initViews.
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns a fresh fragment with no listener; the caller sets listener to receive back
         * taps.
         */
        fun create(): AccountDeleteFragment {
            return AccountDeleteFragment()
        }

        /**
         * With code 0 and non-null data, the layout is chosen from deleteProcess. Only an explicit
         * false shows the normal layout, while true or null shows the pending layout. Both text
         * views are then filled from the data. Code 0 with null data changes nothing, and any
         * other code shows msg as a toast when msg is present.
         */
        private fun onAccountDeleteResult(accountDeleteFragment: AccountDeleteFragment, result: CommonResponseT<DeleteAccountData?>){
            if (result.code == 0) {
                result.data?.let { data ->
                    if(data.deleteProcess == false){
                        accountDeleteFragment.view?.findViewById<ConstraintLayout>(R.id.unDelete_cl)?.let{
                            it.visibility = View.VISIBLE
                        }
                        accountDeleteFragment.view?.findViewById<ConstraintLayout>(R.id.delete_cl)?.let{
                            it.visibility = View.GONE
                        }
                    }else{
                        accountDeleteFragment.view?.findViewById<ConstraintLayout>(R.id.unDelete_cl)?.let{
                            it.visibility = View.GONE
                        }
                        accountDeleteFragment.view?.findViewById<ConstraintLayout>(R.id.delete_cl)?.let{
                            it.visibility = View.VISIBLE
                        }
                    }
                    accountDeleteFragment.view?.findViewById<TextView>(R.id.secret_code)?.let{
                        it.text = data.secretCode
                    }
                    accountDeleteFragment.view?.findViewById<TextView>(R.id.delete_tips)?.let{
                        it.text = data.optionDesc
                    }
                }
            } else {
                result.msg?.let { ToastUtil.instance.show2(it) }
            }
        }

        /**
         * Swallows load errors so the subscription does not fail without an error handler.
         */
        private fun ignoreError(throwable: Throwable) {

        }
    }
}
