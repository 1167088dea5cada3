/*
 * Subclasses supply the layout and fill its views in initView, which runs inside onCreateView
 * before the root is returned; no field holds the binding, so only initView sees it.
 */
package com.selvabex.gpslocal.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Dialog whose content is layoutId(), inflated through its binding and handed to initView. */
abstract class BaseDialog<T : ViewDataBinding> : DialogFragment() {

    abstract fun layoutId(): Int

    abstract fun initView(binding: T)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // False leaves attaching the root to the fragment machinery, as onCreateView requires.
        val binding: T = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        initView(binding)
        return binding.root
    }
}
