/*
 * Forwards to HomePageActivity and finishes at once, passing on the launching intent's extras and
 * data URI unchanged.
 */
package lover.heart.date.sweet.sweetdate

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.example.config.CommonConfig
import com.example.config.base.BaseActivity
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.home.HomePageActivity
import me.jessyan.autosize.AutoSizeConfig

class HomeActivity : BaseActivity() {
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun onCreate(savedInstanceState: Bundle?) {

        // AutoSize is stopped before super.onCreate when it is still running and either this
        // device model is on the excluded list or AutoSize is disabled in config.
        if (!AutoSizeConfig.getInstance()
                .isStop && (CommonConfig.getInstance()
                .getAutoSizeExcludedModels().contains(Build.MODEL) || CommonConfig.getInstance()
                .isAutoSizeDisabled)
        )  AutoSizeConfig.getInstance().stop(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val intent = Intent(this@HomeActivity, HomePageActivity::class.java)
        val bun = getIntent().extras
        if (null != bun)
            intent.putExtras(bun)
        val uri = getIntent().data
        if (null != uri)
            intent.data = uri
        // finish follows startActivity so that this screen leaves the back stack.
        startActivity(intent)
        finish()

    }
}
