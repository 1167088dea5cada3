/*
 * Gives subclasses a bound content view: onCreate registers the activity with ActivityManager,
 * builds binding from layoutId() and only then calls onCreateActivity, so binding is ready there.
 */
package com.selvabex.gpslocal.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/** Shows layoutId() through its binding; ActivityManager holds the activity while it lives. */
abstract class BaseActivity<T : ViewDataBinding> : AppCompatActivity() {
    /**
     * Reading it before onCreate has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    abstract fun layoutId(): Int

    abstract fun onCreateActivity(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().addActivity(this)
        binding = DataBindingUtil.setContentView(this, layoutId())
        onCreateActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityManager.getInstance().removeActivity(this)
    }
}
