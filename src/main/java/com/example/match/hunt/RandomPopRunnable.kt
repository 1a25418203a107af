/*
 * Runs two seconds after BindProfileRunnable; if the loading dot is still shown, it closes the
 * permission popup and opens a chat or call dialog on the current activity.
 */
package com.example.match.hunt

import app.match.MatchCallDialog
import app.match.MatchChatDialog
import com.example.config.AppManager
import com.example.config.model.Girl

/**
 * 随机创建弹框
 */
internal class RandomPopRunnable(
    private val fragment: MatchFragmentNew,
    private val girl: Girl
) : Runnable {

    override fun run() {
        if (fragment.isLoadingDotShown()) {
            try {
                fragment.permissionDialog?.dismiss()
            } catch (e: Exception) {
            }
            AppManager.getCurrentAppCompatActivity()?.let {
                val supportFragmentManager = it.supportFragmentManager
                // No dialog is shown once the activity's state is saved.
                if (supportFragmentManager?.isStateSaved == true) {
                    return@let
                }
                // Picks 0 or 1 at random, giving each dialog an even chance.
                when ((0..1).random()) {
                    0 -> MatchChatDialog.newInstance(girl).showDialog(it.supportFragmentManager)
                    1 -> MatchCallDialog.newInstance(girl).showDialog(it.supportFragmentManager)
                }
            }
        }
    }

}
