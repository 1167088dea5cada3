/*
 * Swipe paging is gated by a single flag that starts false, so swiping stays off until
 * setScroll(true) is called; child views keep receiving touches in either state.
 */
package com.selvabex.gpslocal.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/** ViewPager whose swiping can be turned off; paging by swipe only works while isScroll is true. */
class NoScrollViewPager : ViewPager {

    private var isScroll = false
    constructor(context: Context) : super(context)

    constructor(context: Context,attrs: AttributeSet):super(context,attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        // When swiping is off, the pager never intercepts, so every gesture stays with the child
        // views.
        return if (isScroll) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When swiping is off, returning true consumes the touch without paging.
        return if (isScroll) super.onTouchEvent(ev)
        else true
    }

    fun setScroll(scroll: Boolean) {
        isScroll = scroll
    }

}
