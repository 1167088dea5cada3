/*
 * Inflates its layout and does nothing else; onCreateFragment is empty, so the page shows the
 * layout as drawn.
 */
package com.selvabex.gpslocal.ui

import android.os.Bundle
import com.selvabex.gpslocal.R
import com.selvabex.gpslocal.base.BaseFragment
import com.selvabex.gpslocal.databinding.FragmentGpsBinding

/**
 * description ：GPS, page 1 of MainActivity
 */
class GpsFragment : BaseFragment<FragmentGpsBinding>() {
    override fun layoutId(): Int = R.layout.fragment_gps

    override fun onCreateFragment(savedInstanceState: Bundle?) {
    }
}
