package com.example.other.play

/**
 * Ignores its Boolean argument and finishes the activity only if isFinish was true at
 * construction.
 */
class FinishIfFlagCallback(
    private val isFinish: Boolean,
    private val activity: PlayVideoNewActivity,
) : Function1<Boolean, Unit> {
    override fun invoke(ignored: Boolean) {
        if (isFinish) activity.finish()
    }
}
