/*
 * Makes a LinearLayoutManager act like a pager: a PagerSnapHelper snaps scrolling to one item at a
 * time, and page events go to a PageListener. Each scroll step records its delta in drift, which
 * ChildAttachStateListener reads when a child detaches to report the released page's direction.
 * When scrolling stops, the snapped view's position is reported as selected, but only while
 * exactly one child is laid out.
 */
package com.example.config.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.example.config.LogUtil

class ViewPagerLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    companion object {
        internal val TAG = "ViewPagerLayoutManager"
    }
    private var snapHelper: PagerSnapHelper? = null;
    //判断页面是否被选中了
    private var pageSelected = false;
    private var recyclerView : RecyclerView?= null
    /**
     * Set through setPageListener. While it is null, no page callbacks are sent from either this
     * class or ChildAttachStateListener.
     */
    internal var pageListener:PageListener? = null;
    //用来表示recyclerview 拖动的偏移量
    internal var drift:Int= 0;

    //自己定义的用于监听recyclerview的子view 状态变化的事件监听
    private val attachListener = ChildAttachStateListener(this)

    init {
        initSnapHelper();
    }

    private fun initSnapHelper(){
        snapHelper = PagerSnapHelper()
    }


    /**
     * Records the requested delta before delegating, so drift reflects the most recent scroll step
     * even when the base class consumes less than asked.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift =dx;
        LogUtil.logDebug(TAG, "scrollHorizontallyBy: dx"+dx);
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift =dy;
        LogUtil.logDebug(TAG, "scrollVerticallyBy: dy:"+dy);
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * The listener is removed from any RecyclerView attached earlier before it is added to the new
     * one, so attaching again neither leaves it on the old view nor registers it twice.
     */
    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        snapHelper!!.attachToRecyclerView(view);
        recyclerView?.removeOnChildAttachStateChangeListener(attachListener);
        recyclerView = view;
        recyclerView!!.addOnChildAttachStateChangeListener(attachListener);
    }

    public fun setPageListener(listener:PageListener){
        this.pageListener = listener;
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)

    }

    public override fun onScrollStateChanged(state: Int) {
        when(state){

            RecyclerView.SCROLL_STATE_IDLE->{
                //滚动静止时 ，寻找到当前的中心view
                val snapView=  snapHelper!!.findSnapView(this);
                if(snapView!=null){
                    // getPosition gives the adapter position of the snapped view. With an
                    // itemCount of 5, snapping to position 4 reports isLast as true, and any other
                    // position reports false.
                    val positionIndex= getPosition(snapView)
                    LogUtil.logDebug(TAG, "onScrollStateChanged:SCROLL_STATE_IDLE 0") ;
                    // The page counts as selected only when a listener is set and childCount is 1.
                    // isLast is true when the position equals itemCount - 1.
                    if(pageListener!= null&&childCount==1){
                        LogUtil.logDebug(TAG, "onScrollStateChanged: onpageSelected") ;
                        pageSelected = true;
                        pageListener!!.onPageSelected(positionIndex,positionIndex==(itemCount-1))
                    }
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING->{
                LogUtil.logDebug(TAG, "onScrollStateChanged: SCROLL_STATE_DRAGGING 1") ;
            }
            RecyclerView.SCROLL_STATE_SETTLING->{
                LogUtil.logDebug(TAG, "onScrollStateChanged:SCROLL_STATE_SETTLING 2")
            }

        }
    }

}
