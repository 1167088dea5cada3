/*
 * Keeps the binding in a field so later code can reach the views; onCreateFragment runs after
 * binding is set and before the root goes back to the fragment.
 */
package com.selvabex.gpslocal.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates layoutId() through its binding, then hands on to onCreateFragment. */
abstract class BaseFragment<T : ViewDataBinding> : Fragment() {
    lateinit var binding: T

    abstract fun layoutId(): Int

    abstract fun onCreateFragment(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each onCreateView replaces binding, so after the view is recreated the field points at
        // the new views.
        binding = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        onCreateFragment(savedInstanceState)
        return binding.root
    }
}
