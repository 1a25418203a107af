/*
 * Callbacks that ViewPagerLayoutManager and ChildAttachStateListener use to report page release,
 * selection and settling.
 */
package com.example.config.view

interface PageListener {
   //子view从窗口分离时的监听，isNext表示拖动偏移量是否不小于0
    fun onPageReleased(isNext:Boolean,position:Int);
   //选中当前页面监听
   fun onPageSelected(position:Int,isLast:Boolean);
   //子view附加到窗口时的监听
   fun onPageSettled();
}
