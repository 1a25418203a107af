/*
 * Non-dismissable dialog, fixed at 350 by 300 dp. Its only action is a confirm button that closes
 * every activity through AppManager, so the user cannot continue from here.
 */
package app.webui

import android.os.Bundle
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.example.config.AppManager
import com.example.config.DensityUtils
import com.example.config.singleClick
import lover.heart.date.sweet.sweetdate.R

class ConfirmDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int =
 com.match.live.matchx.R.layout.eb
override fun getWidth(): Int =
 DensityUtils.dpToPx(350f)
override fun getHeight(): Int =
 DensityUtils.dpToPx(300f)
override val isDismissable: Boolean
get() = false
override fun readArguments(args: Bundle?) {
}
override fun initViews() {
        view?.findViewById<TextView?>(R.id.btn_confirm)?.singleClick {
            AppManager.closeAllActivities()
        }

    }
}
