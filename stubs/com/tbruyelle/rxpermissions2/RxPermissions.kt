// Stand-in for RxPermissions (not served): asks the framework for the permissions and emits, for each,
// whether it is granted at the time of asking; the answers are not awaited.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import io.reactivex.Observable

class RxPermissions(private val activity: Activity) {

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.defer {
        ActivityCompat.requestPermissions(activity, permissions, 0)
        Observable.fromArray(*permissions).map {
            Permission(it, ActivityCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED)
        }
    }
}

class Permission(val name: String, val granted: Boolean)
