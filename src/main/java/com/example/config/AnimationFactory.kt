/*
 * Builds unstarted property animators for a View: a horizontal shake, a looping scale pulse, a
 * grow-and-fade burst and a scale-plus-rotation wobble. The caller must start each result and
 * cancel the pulse. The view keeps whatever translation, scale, rotation or alpha an animator last
 * wrote.
 */
package com.example.config

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

object AnimationFactory {
    /**
     * Swings translationX between -dp and +dp and ends back at 0, and dp is written unchanged as
     * pixels. Early swings sit 0.1 apart and middle swings 0.2 apart. With duration 500, the first
     * swing reaches -dp at 50 ms and the middle swings take 100 ms each.
     */
    fun shake(view: View, dp: Int, duration: Int): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -dp.toFloat()),
                Keyframe.ofFloat(0.2f, dp.toFloat()),
                Keyframe.ofFloat(0.3f, -dp.toFloat()),
                Keyframe.ofFloat(0.5f, dp.toFloat()),
                Keyframe.ofFloat(0.7f, -dp.toFloat()),
                Keyframe.ofFloat(0.9f, dp.toFloat()),
                Keyframe.ofFloat(1f, 0f)
            )
        ).setDuration(duration.toLong())
    }

    /**
     * Scales both axes from 0.8 to 1.2 and back every 900 ms. repeatCount 1000 means 1001 runs,
     * about 15 minutes. The alpha fade-in from 0 runs only once, so the set lasts as long as the
     * two scale animators.
     */
    fun pulse(view: View): AnimatorSet {
        val set = AnimatorSet()
        val pulseX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1.2f, 0.8f).setDuration(900)
        pulseX.repeatCount = 1000
        val pulseY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1.2f, 0.8f).setDuration(900)
        pulseY.repeatCount = 1000
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(900)
        set.playTogether(pulseX, pulseY, alpha)
        return set
    }

    /**
     * Grows the view from 0.8x to 4x while fading it to alpha 0 over 600 ms. The view is left
     * invisible and enlarged, so reset alpha and scale before showing it again.
     */
    fun expandFade(view: View): AnimatorSet {
        val set = AnimatorSet()
        val expandX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 4f).setDuration(600)
        val expandY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 4f).setDuration(600)
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(600)
        set.playTogether(expandX, expandY, alpha)
        return set
    }

    /**
     * Returns null for a null view. Scale dips to 0.8, then holds at 1.3 from 0.3 to 0.9 while
     * rotation alternates by 6 times stiffness degrees, so stiffness 1.5 gives ±9. Everything
     * returns to rest at 800 ms.
     */
    fun wobble(view: View?, stiffness: Float): ObjectAnimator? {
        if (view == null) return null
        //摇晃的角度
        val offsetDegrees = 6 * stiffness
        return ObjectAnimator
            .ofPropertyValuesHolder(
                view, PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                    Keyframe.ofFloat(0F, 1F),
                    Keyframe.ofFloat(0.1F, 0.8F),
                    Keyframe.ofFloat(0.2F, 0.8F),
                    Keyframe.ofFloat(0.3F, 1.3F),
                    Keyframe.ofFloat(0.4F, 1.3F),
                    Keyframe.ofFloat(0.5F, 1.3F),
                    Keyframe.ofFloat(0.6F, 1.3F),
                    Keyframe.ofFloat(0.7F, 1.3F),
                    Keyframe.ofFloat(0.8F, 1.3F),
                    Keyframe.ofFloat(0.9F, 1.3F),
                    Keyframe.ofFloat(1F, 1F)
                ),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                    Keyframe.ofFloat(0F, 1F),
                    Keyframe.ofFloat(0.1F, 0.8F),
                    Keyframe.ofFloat(0.2F, 0.8F),
                    Keyframe.ofFloat(0.3F, 1.3F),
                    Keyframe.ofFloat(0.4F, 1.3F),
                    Keyframe.ofFloat(0.5F, 1.3F),
                    Keyframe.ofFloat(0.6F, 1.3F),
                    Keyframe.ofFloat(0.7F, 1.3F),
                    Keyframe.ofFloat(0.8F, 1.3F),
                    Keyframe.ofFloat(0.9F, 1.3F),
                    Keyframe.ofFloat(1F, 1F)
                ),
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0F, 0F),
                    Keyframe.ofFloat(0.1F, -offsetDegrees),
                    Keyframe.ofFloat(0.2F, -offsetDegrees),
                    Keyframe.ofFloat(0.3F, offsetDegrees.toFloat()),
                    Keyframe.ofFloat(0.4F, -offsetDegrees),
                    Keyframe.ofFloat(0.5F, offsetDegrees.toFloat()),
                    Keyframe.ofFloat(0.6F, -offsetDegrees),
                    Keyframe.ofFloat(0.7F, offsetDegrees.toFloat()),
                    Keyframe.ofFloat(0.8F, -offsetDegrees),
                    Keyframe.ofFloat(0.9F, offsetDegrees.toFloat()),
                    Keyframe.ofFloat(1F, 0F)
                )
            )
            .setDuration(800)
    }

}
