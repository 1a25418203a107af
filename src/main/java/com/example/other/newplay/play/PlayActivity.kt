/*
 * Host activity that puts a PlayFragment, built from the launching intent's extras, into its
 * layout's container.
 */
package com.example.other.newplay.play

import android.os.Bundle
import com.example.config.base.BaseActivity
import com.example.other.R

class PlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_detail_activity)

        val bundle = intent.extras

        // The fragment is added only on first creation, so a recreated activity keeps the restored
        // fragment instead of replacing it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PlayFragment.newInstance(bundle))
                .commitNow()
        }
    }

}
