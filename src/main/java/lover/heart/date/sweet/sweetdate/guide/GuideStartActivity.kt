/*
 * Shows the first guide screen, where the user accepts the privacy and user terms before going on.
 * onCreate may stop AutoSize, inflates the layout and wires four actions: decline, two terms links
 * in one spanned text, a content-terms link, and agree. All links go through openUrl. Agreeing
 * writes preference flags through SpUtils, then picks the next screen from the stored agreement
 * flag and CommonConfig's login setting.
 */
package lover.heart.date.sweet.sweetdate.guide

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.EventTracker
import app.constants.CacheKeys
import app.constants.GuideKeys
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.singleClick
import com.example.config.web.WebActivity
import lover.heart.date.sweet.sweetdate.HomeActivity
import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.login.SelectLoginActivity
import me.jessyan.autosize.AutoSizeConfig

class GuideStartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate and setContentView so the layout is inflated without AutoSize
        // scaling when the model is blocked or config asks for it; the isStop check avoids
        // stopping twice.
        if(!AutoSizeConfig.getInstance().isStop && (CommonConfig.get().blockedModels().contains(Build.MODEL) || CommonConfig.get().isAutoSizeStopped())){
            AutoSizeConfig.getInstance().stop(this)
        }

        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        setContentView(com.match.live.matchx.R.layout.activity_guide_start)

        //拒绝条款
        findViewById<TextView>(R.id.refuse)?.singleClick {
            // Declining writes no preference flag and opens no other screen; it only calls
            // AppManager.
            AppManager.instance.closeAllActivities()
        }

        //隐私协议
        val ssb = SpannableStringBuilder()
        ssb.append("privacy terms & user terms")
        // The span ends at indexOf("&") - 1: "&" sits at index 14, so 0..13 covers exactly
        // "privacy terms" without the trailing space.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUrl(CommonConfig.get().privacyUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                val colorValue = 0xFF11D9DF.toInt()
                // Integer.toHexString gives "ff11d9df"; dropping two characters and prefixing
                // "#FF" rebuilds "#FF11D9DF", the same opaque color the second span gets from its
                // six-digit "#11D9DF".
                ds.setColor(Color.parseColor("#FF" + Integer.toHexString(colorValue).substring(2).uppercase()))
                ds.isUnderlineText = true
            }
        }, 0, ssb.indexOf("&") - 1, 0)

        // Starts at indexOf("&") + 2 = 16, skipping "& ", and runs to length 26, covering "user
        // terms".
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUrl(CommonConfig.get().userAgreementUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(Color.parseColor("#" + Integer.toHexString(0xFF11D9DF.toInt()).substring(2).uppercase()))
                ds.isUnderlineText = true
            }
        }, ssb.indexOf("&") + 2, ssb.length, 0)

        // Assigning flags replaces every paint flag with the underline flag alone, so
        // anti-aliasing must be switched back on after it.
        findViewById<TextView>(R.id.content_terms)?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.content_terms)?.paint?.isAntiAlias = true
        findViewById<TextView>(R.id.content_terms)?.singleClick {
            openUrl(CommonConfig.get().contentTermsUrl())
        }
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, so
        // neither link would open.
        findViewById<TextView>(R.id.privacy_tv).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.privacy_tv).setText(ssb, TextView.BufferType.SPANNABLE)

        findViewById<TextView>(R.id.agree)?.singleClick {
            // The first agreement stores both flags. Once agreement is stored, later taps only set
            // the home flag again and go straight home.
            if (!SpUtils.default.getBoolean(CacheKeys.agreeKey, false)) {
                SpUtils.default.putBoolean(CacheKeys.agreeKey, true)
                SpUtils.default.putBoolean(CacheKeys.homeKey, true)

                if (CommonConfig.get().isLoginRequired()) {
                    // The login path keeps this screen in the back stack and tags the start with
                    // GuideKeys.guideStart; the home path clears the task instead.
                    val intent = Intent(this, SelectLoginActivity::class.java)
                    intent.putExtra("STARTNAME", GuideKeys.guideStart)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }

            } else {
                SpUtils.default.putBoolean(CacheKeys.homeKey, true)
                val intent = Intent(this, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged in onResume, so the page view counts each time the screen returns to the front.
        EventTracker.getInstance().trackPageShow("Boot_page_1")
    }

    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        uri?.let {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // When no app resolves ACTION_VIEW for the URL, the in-app WebActivity opens it
            // instead, reading it from the "URL" extra.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                val intent = Intent(this, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putString("URL", url);
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }
}
