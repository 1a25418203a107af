/*
 * Host activity that puts a PlayNewFragment, built from the launching intent's extras, into its
 * layout's container.
 */
package com.example.other.newplay.play

import android.os.Bundle
import com.example.config.base.BaseActivity
import com.example.other.R
import app.home.PlayNewFragment

class PlayActivityNew : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_detail_activity)

        // This is null when the intent has no extras, and it is passed to newInstance unchanged.
        val bundle = intent.extras

        // Skipped on recreation so the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PlayNewFragment.newInstance(bundle))
                .commitNow()
        }
    }
}
