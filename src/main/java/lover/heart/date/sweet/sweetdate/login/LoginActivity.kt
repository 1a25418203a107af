/*
 * Shows the login layout, adds a status-bar margin to the back icon and finishes the activity when
 * that icon is tapped.
 */
package lover.heart.date.sweet.sweetdate.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.example.config.StatusBarUtil
import com.example.config.base.BaseActivity
import com.example.config.singleClick
import lover.heart.date.sweet.sweetdate.R

/**
 * desc   : 登录页面
 */
@SuppressLint("NonConstantResourceId", "CheckResult", "SetTextI18n")
class LoginActivity : BaseActivity() {
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lb)
        // setContentView runs first so this lookup and the one in setupBackButton find views in
        // layout lb.
        StatusBarUtil.applyStatusBarMarginNoColor(this, findViewCached<ImageView>(R.id.login_back))
        setupBackButton()
    }

    private inline fun <reified T : View> findViewCached(id: Int): T? {
        // Looks up an id once and then serves it from viewCache. A missing id returns null and is
        // not stored.
        return (viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }) as T?
    }

    /**
     * 设置返回按钮点击事件
     */
    private fun setupBackButton() {
        findViewCached<ImageView>(R.id.login_back)?.singleClick {
            finish()
        }
    }

}
