/*
 * Hosts a single RecommendGirlFragment in layout a3, built from the launch intent's PARAMS_TYPE,
 * PARAMS_ID and PREVIOUS_PAGE extras, then makes the status bar transparent.
 */
package lover.heart.date.sweet.sweetdate.backpack.calls

import android.os.Bundle
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.match.live.matchx.R
import app.recommend.RecommendGirlFragment

class FreeOrDiscountActivity: BaseActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a3)
        val paramsType = intent.getStringExtra("PARAMS_TYPE") ?: ""
        // A missing PARAMS_ID reaches the fragment as -1, and missing strings reach it as empty
        // strings.
        val paramsId = intent.getIntExtra("PARAMS_ID", -1)
        val previousPage = intent.getStringExtra("PREVIOUS_PAGE") ?: ""
        // commitNow attaches the fragment synchronously, before the status bar is set below.
        supportFragmentManager.beginTransaction()
            .replace(R.id.e4, RecommendGirlFragment.create(paramsType, paramsId, previousPage))
            .commitNow()
        StatusBarUtil.setTransparentStatusBar(this)
    }
}
