/*
 * Login screen: checks that the phone and password are not empty, then sends them with a key and
 * the app version code to the server's login endpoint. The JSON reply is parsed into a generic
 * bean. On success the returned user fields go into the global Constant fields and the activity
 * finishes. A progress dialog covers the request. One button opens the change-password screen, and
 * the toolbar home item closes this screen.
 */
package com.selvabex.gpslocal.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.selvabex.gpslocal.R
import com.selvabex.gpslocal.base.BaseActivity
import com.selvabex.gpslocal.bean.Base2Bean
import com.selvabex.gpslocal.bean.UserBean
import com.selvabex.gpslocal.databinding.ActivityLoginBinding
import com.selvabex.gpslocal.global.Constant
import com.selvabex.gpslocal.util.MProgressUtils
import com.selvabex.gpslocal.util.VersionUtils

/**
 * description ：登录
 */
class LoginActivity : BaseActivity<ActivityLoginBinding>() {


    override fun layoutId(): Int = R.layout.activity_login
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.baseToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.changePassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@LoginActivity, ChangePasswordActivity::class.java))
            }

        })

        binding.login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var phone = binding.phone.text.toString()
                // Only an exact empty string is rejected; input made of spaces passes.
                if ("".equals(phone)) {
                    Toast.makeText(this@LoginActivity, "请输入手机号", Toast.LENGTH_SHORT).show()
                    return
                }
                var password = binding.password.text.toString()
                if ("".equals(password)) {
                    Toast.makeText(this@LoginActivity, "请输入密码", Toast.LENGTH_SHORT).show()
                    return
                }

                // The dialog shown here is dismissed in onError, and in onSuccess when the
                // response is not null.
                MProgressUtils.instance.showDialog(this@LoginActivity)
                // OkGo puts the params of a GET request into the URL query string, so the phone,
                // password and key travel in the URL.
                OkGo.get<String>(Constant.server + "/tianyan/api/common/loginIn")
                        .params("login_name", phone)
                        .params("pwd", password)
                        .params("key", Constant.NET_LOCK_KEY)
                        .params("version", VersionUtils.getVersionCode(this@LoginActivity))
                        .execute(object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                if (response != null) {
                                    // The anonymous TypeToken keeps the generic UserBean argument,
                                    // so Gson can build return_data with the right type.
                                    var bean: Base2Bean<UserBean> = Gson().fromJson<Base2Bean<UserBean>>(
                                            response.body(),
                                            object : TypeToken<Base2Bean<UserBean>>() {}.type
                                    )
                                    MProgressUtils.instance.dismissDialog()
                                    // Only the code "0" counts as failure. Any other value, null
                                    // included, takes the success branch and reads return_data.
                                    if ("0".equals(bean.return_code)) {
                                        Toast.makeText(this@LoginActivity, "登陆失败，请重新尝试", Toast.LENGTH_SHORT).show()
                                    } else {
                                        //保存用户信息
                                        Constant.loginState=1
                                        Constant.type=bean.return_data.type
                                        Constant.is_useful=bean.return_data.is_useful
                                        Constant.user_code=bean.return_data.user_code
                                        finish()
                                    }
                                }
                            }

                            override fun onError(response: Response<String>?) {
                                super.onError(response)
                                MProgressUtils.instance.dismissDialog()
                                Toast.makeText(this@LoginActivity, "登陆失败，请重新尝试", Toast.LENGTH_SHORT).show()
                            }
                        })
            }

        })
    }

    /**
     * Home closes the activity, but false is returned in every case, including after home is
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> finish()
        }
        return false
    }

}
