// Stand-in for MagicIndicator (not served here): a title that also grows from minScale to full size as its page comes in.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/** Scales between minScale (left page) and 1 (entered page) on top of the color change. */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) { super(context); }

    @Override public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setScaleX(mMinScale + (1f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1f - mMinScale) * enterPercent);
    }

    @Override public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setScaleX(1f + (mMinScale - 1f) * leavePercent);
        setScaleY(1f + (mMinScale - 1f) * leavePercent);
    }

    public float getMinScale() { return mMinScale; }

    public void setMinScale(float minScale) { mMinScale = minScale; }
}
