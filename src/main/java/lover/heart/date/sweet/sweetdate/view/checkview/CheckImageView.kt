package lover.heart.date.sweet.sweetdate.view.checkview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import callback.OnCheckChangedCallback

/**
 * A guide option: a picture with its caption under it. A tap checks it (drawn as selected) and
 * tells the callback; the page unchecks the others.
 */
class CheckImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val imageView = ImageView(context)
    private val textView = TextView(context)
    private var checked = false
    private var callback: OnCheckChangedCallback? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener {
            if (!checked) {
                checked = true
                isSelected = true
                callback?.onCheckChanged(this)
            }
        }
    }

    fun setImage(resId: Int) = imageView.setImageResource(resId)

    fun setTvText(text: String) {
        textView.text = text
    }

    fun getTvtextStr(): String = textView.text.toString()

    fun isChecked(): Boolean = checked

    fun uncheck() {
        checked = false
        isSelected = false
    }

    fun setOnCheckChangedCallback(callback: OnCheckChangedCallback) {
        this.callback = callback
    }
}
