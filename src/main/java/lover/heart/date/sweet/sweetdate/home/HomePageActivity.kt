package lover.heart.date.sweet.sweetdate.home

import android.content.Intent
import android.os.Bundle
import com.example.config.CommonConfig
import com.example.config.base.BaseActivity

/**
 * The home page shell: holds one HomeFragment (tabs, push extras, home bus events) and hands it
 * the extras and data of every intent it gets.
 */
class HomePageActivity : BaseActivity() {
    private var home: HomeFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        home = supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as? HomeFragment
        if (home == null) {
            home = HomeFragment.newInstance(intent.extras, intent.data)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, home!!, HomeFragment.TAG)
                .commitNow()
        }
        // The server's special offers, which the meet and spin tabs and the pay screens count down,
        // and the user's status (pay channels, coupons) that checkout and My coupons read.
        CommonConfig.getInstance().refreshSpecialProducts()
        CommonConfig.getInstance().refreshRoomStatus()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        home?.handlePush(intent?.extras, intent?.data)
    }
}
