// Stand-in for com.blankj utilcode (not served): opens the system's package-install screen for the file,
// shared through the app's FileProvider (see the manifest).
package com.blankj.utilcode.util

import android.app.Application
import android.content.Intent
import android.support.v4.content.FileProvider
import java.io.File

object AppUtils {
    @JvmStatic
    fun installApp(filePath: String) {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        val uri = FileProvider.getUriForFile(app, app.packageName + ".fileprovider", File(filePath))
        app.startActivity(Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
