/*
 * Hosts the profile editor fragment and lets it take over the back button. On Android P and later
 * the window extends into the short-edge display cutout. The fragment reference is kept only when
 * it is created on first launch.
 */
package lover.heart.date.sweet.sweetdate.profile

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import app.profile2.EditProfileFragment
import com.example.config.base.BaseActivity
import com.match.live.matchx.R

class EditProfileActivity : BaseActivity() {

    private var editFragment : EditProfileFragment?= null

    /**
     * Back is delegated to the fragment's handleBack when a reference is held. After recreation
     * editFragment is null, so the default back behaviour applies.
     */
    override fun onBackPressed() {
        if(editFragment == null) {
            super.onBackPressed()
        } else {
            editFragment?.handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Let the content extend into the display cutout on short edges
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // The attributes are written back because changing the copy alone does not update the
            // window.
            window.attributes = attributes
        }

        setContentView(R.layout.activity_edit_profile)

        if (savedInstanceState == null) {
            editFragment = EditProfileFragment.create()
            // commitNow attaches the fragment synchronously, so it is in place before the first
            // back press can reach handleBack.
            supportFragmentManager.beginTransaction().replace(R.id.main, editFragment!!).commitNow()
        }
    }

}
