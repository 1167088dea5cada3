/*
 * Reads this app's own version code and version name from the package manager. If the package
 * lookup fails, it returns 0 or an empty string instead.
 */
package com.selvabex.gpslocal.util

import android.content.Context
import android.content.pm.PackageManager

object VersionUtils {
    /**
     * Reads the int versionCode field. MainActivity sends this value as a request parameter and
     * compares it with the server's ver_code.
     */
    fun getVersionCode(mContext: Context): Int {
        var versionCode = 0
        try {
            val mPackageName = mContext.packageName
            val mPackageInfo = mContext.packageManager
                .getPackageInfo(
                    mPackageName,
                    0
                )
            versionCode = mPackageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    fun getVersionName(context: Context): String {
        var versionName = ""
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }
}
