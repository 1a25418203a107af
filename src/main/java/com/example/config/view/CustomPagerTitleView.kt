/*
 * Provides a tab title for the MagicIndicator navigator that switches text size, typeface and
 * colour between a selected and an unselected look. The navigator calls onSelected and
 * onDeselected, which read the stored fields. The colour setters only store a value, so colours
 * change on the next selection change. A null typeface or colour leaves the current one as it is.
 * onEnter and onLeave do nothing, so nothing changes gradually while scrolling.
 */
package com.example.config.view

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CustomPagerTitleView(context: Context): SimplePagerTitleView(context) {
    /**
     * JvmName renames the generated setter so it does not clash on the JVM with the explicit
     * setSelectedSize method below.
     */
    @set:JvmName("selectedSizeAssign")
    var selectedSize:Float = 15f
    @set:JvmName("unSelectedSizeAssign")
    var unSelectedSize:Float = 15f
    @set:JvmName("selectedTypefaceAssign")
    var selectedTypeface:Typeface? = null
    @set:JvmName("unSelectedTypefaceAssign")
    var unSelectedTypeface:Typeface? = null
    private var selectedColor:Int? = null
    private var normalColor:Int? = null
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        this.textSize = this.unSelectedSize
        this.unSelectedTypeface?.let {
            this.typeface = it
        }
        this.normalColor?.let {
            this.setTextColor(it)
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
        this.textSize = this.selectedSize
        this.selectedTypeface?.let {
            this.typeface = it
        }
        this.selectedColor?.let {
            this.setTextColor(it)
        }
    }

    override fun setSelectedColor(selectedColor: Int) {
        this.selectedColor = selectedColor
    }

    override fun setNormalColor(normalColor: Int) {
        this.normalColor = normalColor
    }

    fun setSelectedSize(selectedSize: Float) {
        this.selectedSize = selectedSize
    }

    fun setSelectedTypeface(face: Typeface) {
        this.selectedTypeface = face
    }

    fun setUnSelectedSize(unSelectedSize: Float) {
        this.unSelectedSize = unSelectedSize
    }

    fun setUnSelectedTypeface(face: Typeface) {
        this.unSelectedTypeface = face
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }
}
