// Stand-in for SVGAPlayer (not served here): reads an animation's frame count and fps, then plays it as a timed run of frames calling SVGACallback; nothing is drawn.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private ValueAnimator animator;
    private int currentFrame;

    public SVGAImageView(Context context) { super(context); }

    public SVGAImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SVGAVideoEntity getVideoItem() { return videoItem; }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        stopAnimation(false);
        this.videoItem = videoItem;
        currentFrame = 0;
    }

    /** An SVGADrawable brings its animation along, as setVideoItem does. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable instanceof SVGADrawable) setVideoItem(((SVGADrawable) drawable).getVideoItem());
    }

    public SVGACallback getCallback() { return callback; }
    public void setCallback(SVGACallback callback) { this.callback = callback; }

    /** 0 plays for ever. */
    public int getLoops() { return loops; }
    public void setLoops(int loops) { this.loops = loops; }

    public boolean getClearsAfterStop() { return clearsAfterStop; }
    public void setClearsAfterStop(boolean clearsAfterStop) { this.clearsAfterStop = clearsAfterStop; }

    public boolean isAnimating() { return animator != null && animator.isRunning(); }

    public void startAnimation() { play(0); }

    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        currentFrame = frame;
        if (andPlay) play(frame);
        else if (callback != null && videoItem != null) callback.onStep(frame, (frame + 1) / (double) videoItem.getFrames());
    }

    private void play(int fromFrame) {
        if (videoItem == null) return;
        stopAnimation(false);
        int frames = videoItem.getFrames();
        int start = Math.max(0, Math.min(fromFrame, frames - 1));
        ValueAnimator a = ValueAnimator.ofInt(start, frames - 1);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(Math.max(1, (frames - start) * 1000L / videoItem.getFPS()));
        a.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        a.addUpdateListener(v -> {
            currentFrame = (int) v.getAnimatedValue();
            if (callback != null) callback.onStep(currentFrame, (currentFrame + 1) / (double) frames);
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;
            @Override public void onAnimationCancel(Animator animation) { cancelled = true; }
            @Override public void onAnimationRepeat(Animator animation) { if (callback != null) callback.onRepeat(); }
            @Override public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                animator = null;
                if (clearsAfterStop) clear();
                if (callback != null) callback.onFinished();
            }
        });
        animator = a;
        a.start();
    }

    public void pauseAnimation() {
        if (animator == null) return;
        ValueAnimator a = animator;
        animator = null;
        a.cancel();
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() { stopAnimation(clearsAfterStop); }

    public void stopAnimation(boolean clear) {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
        if (clear) clear();
    }

    /** Drops the current frame: the view shows nothing until played again. */
    public void clear() {
        currentFrame = 0;
        setImageDrawable(null);
    }
}
