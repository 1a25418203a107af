package lover.heart.date.sweet.sweetdate.backpack.calls

import android.os.Bundle
import com.example.config.PresenterHost
import com.example.config.base.BaseActivity
import com.match.live.matchx.R
import app.recommend.RecommendGirlFragment

class FreeOrDiscountActivity: BaseActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a3)
        val paramsType = intent.getStringExtra("PARAMS_TYPE") ?: ""
        // Defaults to -1 when the launching intent has no PARAMS_ID.
        val paramsId = intent.getIntExtra("PARAMS_ID", -1)
        val previousPage = intent.getStringExtra("PREVIOUS_PAGE") ?: ""
        // commitNow attaches the fragment synchronously, before PresenterHost.attach runs below.
        supportFragmentManager.beginTransaction()
            .replace(R.id.e4, RecommendGirlFragment.factory.newInstance(paramsType, paramsId, previousPage))
            .commitNow()
        PresenterHost.attach(this)
    }
}
