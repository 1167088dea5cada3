/*
 * Screen whose only wiring is its toolbar, which becomes the action bar so the screen's title
 * shows there.
 */
package com.selvabex.gpslocal.ui

import android.os.Bundle
import com.selvabex.gpslocal.R
import com.selvabex.gpslocal.base.BaseActivity
import com.selvabex.gpslocal.databinding.ActivityChangePasswordBinding

/**
 * description ：修改密码
 */
class ChangePasswordActivity : BaseActivity<ActivityChangePasswordBinding>() {
    override fun layoutId(): Int = R.layout.activity_change_password

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.baseToolbar.toolbar)
    }
}
