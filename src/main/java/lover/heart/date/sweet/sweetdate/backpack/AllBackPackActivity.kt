package lover.heart.date.sweet.sweetdate.backpack

import android.os.Bundle
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.match.live.matchx.R
import app.backpack.BackPackFragment

class AllBackPackActivity: BaseActivity()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a3)
        // A missing extra becomes an empty string rather than null.
        val type = intent.getStringExtra("ACTIVITYTYPE") ?: ""
        val fragType = intent.getStringExtra("FRAGMENTTYPE") ?: ""
        // commitNow applies the replace synchronously, so the fragment is attached before
        // the status bar is set.
        supportFragmentManager.beginTransaction()
            .replace(R.id.e4, BackPackFragment.newInstance(type, fragType))
            .commitNow()
        StatusBarUtil.setTransparentStatusBar(this)
    }
}
