/*
 * Shows a ranking list tied to one Girl passed in the intent, over a rank background image, below
 * a spacer sized to the status bar. onCreate sets the layout, then initStatusBar and then
 * initView, which needs the layout to find its views. The Girl is read from the intent and passed
 * to a GirlRankFragment that fills the fragment container.
 */
package lover.heart.date.sweet.sweetdate.profile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.example.config.GlideUtil
import com.example.config.StatusBarUtil
import com.example.config.singleClick
import com.example.config.model.Girl
import com.match.live.matchx.R
import app.rank.GirlRankFragment

class ChargeRankActivity : com.example.config.base.BaseActivity() {

    private var girl : Girl?=null

    /**
     * Stretches the status_bar placeholder view to full width and to the system status bar height,
     * so content laid out below it starts under the bar.
     */
    fun initStatusBar() {
        val stb = findViewById<View>(R.id.status_bar)
        val p = stb.layoutParams as ViewGroup.LayoutParams
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.height = StatusBarUtil.getStatusBarHeight(this)
        // Setting the params back on the view makes it lay out again; changing the params object
        // alone does not.
        findViewById<View>(R.id.status_bar).layoutParams = p
    }

    fun initView(){
        findViewById<ImageView>(R.id.back)?.apply {
            singleClick {
                finish()
            }
        }
        // The background bitmap loads asynchronously, and the callback looks up the ImageView only
        // when the bitmap arrives.
        GlideUtil.getRequestManager(this).asBitmap().load(R.drawable.icon_rank_bg).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                findViewById<ImageView>(R.id.background)?.setImageBitmap(resource)
            }
        })
        // The cast allows null, so if the extra is missing, a null girl is passed to newInstance.
        this.girl = intent.getSerializableExtra(GirlRankFragment.girlArgKey) as Girl?
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // The fragment is added only when the container is empty, so a fragment restored after
            // recreation is kept rather than stacked with a duplicate.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, GirlRankFragment.newInstance(girl)
            ).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge_rank)
        initStatusBar()
        initView()
    }
}
