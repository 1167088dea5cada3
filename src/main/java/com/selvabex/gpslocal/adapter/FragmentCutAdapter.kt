/*
 * Serves a pager its pages straight from the given list, by index, so page order and page count
 * follow the list.
 */
package com.selvabex.gpslocal.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** One page a fragment, in the list's order. */
class FragmentCutAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
