/*
 * Adds nothing; all image loading comes from PopVipFragmentNewGlideImageLoader.
 */
package com.example.coin.ui.add

class PopVipFragmentNewBannerLoader : PopVipFragmentNewGlideImageLoader() {

}
