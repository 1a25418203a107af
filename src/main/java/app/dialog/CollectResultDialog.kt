/*
 * Shows the full-screen outcome of a coin claim. newInstance stores a success flag and a coin
 * count in the arguments, and readArguments restores them. initViews changes the layout's defaults
 * only on success: it loads the success icon through Glide and shows the coin count and tip text.
 * Both the button and the icon close the dialog.
 */
package app.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.singleClick

class CollectResultDialog : BaseDialogFragment() {

    /**
     * Both fields stay null until readArguments runs, and anything other than true is treated as
     * failure.
     */
    private var isSuccess: Boolean? = null
    private var coins: Int? = null


    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }


    override fun getLayoutId(): Int {
        return R.layout.collection_result_layout
    }

    override fun readArguments(bundle: Bundle?) {
        // getBoolean and getInt return false and 0 when a key is missing.
        isSuccess = bundle?.getBoolean(PARAMS_IS_SUCCESS)
        coins = bundle?.getInt(PARAMS_GET_COINS)
    }

    override fun clearViews() {
    }

    override fun initViews() {
        // On failure, the layout's default image and texts are left as they are.
        if (isSuccess == true) {
            context?.let {
                // The icon is loaded as a bitmap only while a context is attached, and the target
                // sets it on the image view when it is ready.
                GlideUtil.with(it)
                    .asBitmap()
                    .load(R.drawable.icon_collection_success)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            findViewById<ImageView>(R.id.iocn_result)?.setImageBitmap(resource)
                        }
                    })
            }
            findViewById<TextView>(R.id.coin_collect)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.coin_collect)?.text =
                "$coins ${resources.getString(R.string.collection_result_layout_tv4)}"
            findViewById<TextView>(R.id.result_tips)?.text =
                "${resources.getString(R.string.collection_result_layout_tv5)}"
        }
        findViewById<TextView>(R.id.bnt_result)?.singleClick {
            dismiss()
        }
        findViewById<ImageView>(R.id.iocn_result)?.singleClick {
            dismiss()
        }

    }


    companion object {
        private const val PARAMS_IS_SUCCESS = "PARAMS_IS_SUCCESS"
        private const val PARAMS_GET_COINS = "PARAMS_GET_COINS"

        fun newInstance(isSuccess: Boolean, coins: Int): CollectResultDialog =
            CollectResultDialog().apply {
                arguments = Bundle().apply {
                    putInt(PARAMS_GET_COINS, coins)
                    putBoolean(PARAMS_IS_SUCCESS, isSuccess)
                }
            }


    }

}
