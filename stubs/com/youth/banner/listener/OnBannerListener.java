// Stand-in for Banner 1.4 (not served here): a ViewPager of the loader's image views with dot indicator and auto-play.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
