/*
 * Footer for a list that switches between a loading state and an end state. init inflates
 * footer_layout, puts a small ProgressBar into the loading container and a centred, coloured
 * TextView into the end container, and then adds the inflated root to this view. setLoadingView
 * and setEndView clear their container before adding the new view, so each container holds one
 * view. showLoading and showEndState make the footer visible and show exactly one of the two
 * containers, while hide removes the whole footer from layout.
 */
package com.example.config.view.comment

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.config.R

class LoadingMoreFootView(context: Context?) :
    LinearLayout(context, null) {
    private var textView: TextView? = null

    private var progressBar: ProgressBar? = null

    private var loadingLayout: LinearLayout? = null

    private var endLayout: LinearLayout? = null

    init {
        init(context)
    }

    fun setEndView(endView: View?) {
        endLayout?.removeAllViews()
        endLayout?.addView(endView)
    }

    fun setLoadingView(loadingView: View?) {
        loadingLayout?.removeAllViews()
        loadingLayout?.addView(loadingView)
    }

    fun init(context: Context?) {
        // Centres the inflated content horizontally and vertically inside this footer.
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        // AbsListView.LayoutParams is the params type a ListView expects for its own rows and
        // footers. Width matches the parent and height wraps the content.
        val lp = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams = lp

        // Passing this as root with attachToRoot false gives rootView layout params built from its
        // XML. The actual add is deferred to addView at the end of init.
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.footer_layout, this, false)

        // These casts throw if footer_layout lacks either id or uses a non-LinearLayout for it.
        loadingLayout = rootView.findViewById<View>(R.id.loading_view_layout) as LinearLayout
        endLayout = rootView.findViewById<View>(R.id.end_layout) as LinearLayout

        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
        setLoadingView(progressBar)

        textView = TextView(context)
        textView!!.gravity = Gravity.CENTER
        // context!! throws when the footer was constructed with a null context.
        textView?.setTextColor(ContextCompat.getColor(context!!, R.color.match_tip1_textcolor))
        setEndView(textView)

        addView(rootView)
    }

    fun showEndState() {
        this.setVisibility(View.VISIBLE)
        loadingLayout?.visibility = View.GONE
        endLayout?.visibility = View.VISIBLE
    }

    fun hide() {
        this.setVisibility(View.GONE)
    }

    fun showLoading() {
        this.setVisibility(VISIBLE)
        loadingLayout?.visibility = View.VISIBLE
        endLayout?.visibility = View.GONE
    }

    /**
     * A null text is ignored, so the end view keeps its previous text.
     */
    fun setViewText(text: String?) {
        if (textView != null && text != null && textView != null) {
            textView!!.text = text
        }
    }
}
