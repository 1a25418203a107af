package com.example.config

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/** Scale animations of a button: a one-off "like" bounce and a repeating pulse. */
object ScaleAnimator {
    /** Grows the view to 1.3x and back once, in 400 ms. */
    fun likeAnimation(view: View): AnimatorSet = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.3f, 1f),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.3f, 1f)
        )
        duration = 400
        interpolator = AccelerateDecelerateInterpolator()
    }

    /** Breathes the view between 1x and 1.1x every second until it is cancelled. */
    fun pulseAnimation(view: View): AnimatorSet = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f).apply { repeatCount = ValueAnimator.INFINITE },
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f).apply { repeatCount = ValueAnimator.INFINITE }
        )
        duration = 1000
    }
}
