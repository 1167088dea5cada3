/*
 * Sets up the app's main screen. On creation it requests a batch of runtime permissions, asks the
 * server for upgrade info, and links a two-page ViewPager to a RadioGroup so each follows the
 * other. When the server reports a higher version code than the installed one, a dialog starts a
 * download of the new APK to external storage. The file is installed only if its package name and
 * signing certificates match the running app, and the app exits one second after the installer is
 * launched. Otherwise the download is deleted and a failure toast is shown.
 */
package com.selvabex.gpslocal.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import com.selvabex.gpslocal.R
import com.selvabex.gpslocal.adapter.FragmentCutAdapter
import com.selvabex.gpslocal.base.ActivityManager
import com.selvabex.gpslocal.base.BaseActivity
import com.selvabex.gpslocal.bean.VersionBean
import com.selvabex.gpslocal.databinding.ActivityMainBinding
import com.selvabex.gpslocal.global.Constant
import com.selvabex.gpslocal.util.MProgressUtils
import com.selvabex.gpslocal.util.VersionUtils
import com.selvabex.gpslocal.view.SimpleDialog
import java.io.File

class MainActivity:BaseActivity<ActivityMainBinding>() {

    override fun layoutId(): Int =  R.layout.activity_main
    private val fragmentList = mutableListOf<Fragment>()
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        with(binding){
            setSupportActionBar(baseToolbar.toolbar)
            // requestEach asks for the permissions, but subscribe() ignores every result, so setup
            // continues whether or not any are granted.
            RxPermissions(this@MainActivity)
                .requestEach(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_SETTINGS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.WRITE_SETTINGS,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .subscribe()
            // The upgrade check runs asynchronously. The current version code is sent as a
            // parameter and is compared again locally in onSuccess.
            OkGo.get<String>(Constant.server + "/tianyan/app/app_upgrade.txt")
                .params("key",Constant.NET_LOCK_KEY)
                .params("version", VersionUtils.getVersionCode(this@MainActivity))
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        response?.let {
                            // The response body is parsed as JSON into VersionBean before any
                            // comparison is made.
                            val versionBean= Gson().fromJson<VersionBean>(it.body(),object : TypeToken<VersionBean>(){}.type)
                            // Example: a server ver_code of 12 against an installed 11 shows the
                            // dialog, while 11 or lower shows nothing.
                            if (versionBean.ver_code>VersionUtils.getVersionCode(this@MainActivity)){
                                // The cancel button is hidden, so the only action the dialog
                                // offers is the update.
                                SimpleDialog.Builder().setTitle("发现新版本").setContent(versionBean.ver_notes)
                                    .setContentGravity(Gravity.START)
                                    .setOk("立即更新", object : SimpleDialog.OkListener{
                                        override fun ok() {
                                            startDownLoad(this@MainActivity,versionBean)
                                        }
                                    }).setCancelVisible(View.GONE)
                                    .build().show(this@MainActivity.supportFragmentManager,"version")

                            }
                        }
                    }
                })
            // The order of fragmentList sets the page indices: 0 is LocusorbitFragment and 1 is
            // GpsFragment. Both listeners below depend on these indices.
            fragmentList.add(LocusorbitFragment())
            fragmentList.add(GpsFragment())
            vp.adapter = FragmentCutAdapter(
                fragmentList,
                supportFragmentManager
            )
            vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Keeps the RadioGroup in step with swipes. Checking a button also fires the
                // listener below, which sets currentItem back to the page already showing.
                override fun onPageSelected(position: Int) {
                    when(position){
                        0->{
                            radioGroup.check(R.id.locusorbit)
                        }
                        1->{
                            radioGroup.check(R.id.gps)
                        }
                    }
                }
            })

            // Tapping a button switches the page. Checked ids other than the two listed leave the
            // pager where it is.
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                vp.apply {
                    when(checkedId){
                        R.id.locusorbit->{
                            currentItem=0
                        }
                        R.id.gps->{
                            currentItem =1
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a progress dialog that an outside touch does not cancel, then downloads ver_url into a
     * fixed folder and file name under external storage. The file is verified before installing.
     */
    private fun startDownLoad(activity: MainActivity, versionBean: VersionBean) {
        MProgressUtils.instance.showDialog(activity, false,"正在下载最新版本")
        OkGo.get<File>(versionBean.ver_url)
            .execute(
                object :FileCallback(Environment.getExternalStorageDirectory().absolutePath+"/tianwang/down","tianwang.apk"){
                    override fun onSuccess(response: Response<File>?) {
                        MProgressUtils.instance.dismissDialog()
                        // This path is rebuilt from the same folder and name passed to
                        // FileCallback, so it must be changed together with them.
                        val apkPath = Environment.getExternalStorageDirectory().absolutePath + "/tianwang/down/tianwang.apk"
                        // A download that hasSameSigner does not confirm is deleted, so a rejected
                        // APK is not left on storage.
                        if (!hasSameSigner(activity, apkPath)) {
                            File(apkPath).delete()
                            Toast.makeText(activity,"更新失败",Toast.LENGTH_SHORT).show()
                            return
                        }
                        AppUtils.installApp(apkPath)
                        // The app exits one second after handing the APK to the installer.
                        // Handler() binds to the looper of the thread running this callback.
                        Handler().postDelayed({
                            ActivityManager.getInstance().exitApp()
                        },1000)
                    }

                    // Any download failure closes the progress dialog and shows the same failure
                    // toast as a rejected signature.
                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        MProgressUtils.instance.dismissDialog()
                        Toast.makeText(activity,"更新失败",Toast.LENGTH_SHORT).show()
                    }

                    override fun downloadProgress(progress: Progress?) {
                        super.downloadProgress(progress)
                    }

                })
    }

    /**
     * Returns true only when the file parses as an APK, declares this app's package name, and has
     * a signature set equal to the installed app's. Any missing piece or exception yields false.
     * Because sets are compared, order and duplicates don't matter, and an empty APK signature
     * array is refused.
     */
    @Suppress("DEPRECATION")
    private fun hasSameSigner(activity: MainActivity, apkPath: String): Boolean {
        return try {
            val pm = activity.packageManager
            // getPackageArchiveInfo returns null for a file it cannot read as a package archive.
            val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != activity.packageName) return false
            val installed = pm.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
            val apkSigs = archive.signatures ?: return false
            val appSigs = installed.signatures ?: return false
            apkSigs.isNotEmpty() && apkSigs.toSet() == appSigs.toSet()
        } catch (e: Exception) {
            false
        }
    }
}
