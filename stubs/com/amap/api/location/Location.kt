// Stand-in for AMap's location SDK (not served): hands on to the framework's LocationManager and Geocoder.
// A fix that cannot be had (no permission, provider off) reaches the listener as null.
package com.amap.api.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.support.v4.content.ContextCompat
import java.io.IOException

class AMapLocation(location: Location, val address: String) : Location(location)

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}

class AMapLocationClientOption {
    /**
     * Starts false in this stub, whereas AMap's own option returns an address unless told not to.
     */
    var isNeedAddress = false
    var intervalMillis = 2000L
        private set

    fun setInterval(millis: Long) = apply { intervalMillis = millis }
}

class AMapLocationClient(context: Context?) {
    private val context = context!!.applicationContext
    private val manager = this.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val fixListener = LocationListener(::onFix)
    private var option = AMapLocationClientOption()
    private var listener: AMapLocationListener? = null

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun startLocation() {
        val permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Only the GPS provider is asked here, whereas AMap's client by default combines GPS with
        // network positioning.
        if (permitted && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.intervalMillis, 0f, fixListener, Looper.getMainLooper())
        } else {
            listener?.onLocationChanged(null)
        }
    }

    fun stopLocation() = manager.removeUpdates(fixListener)

    private fun onFix(location: Location) {
        val address = if (!option.isNeedAddress) null else try {
            Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.getAddressLine(0)
        } catch (e: IOException) {
            null
        }
        listener?.onLocationChanged(AMapLocation(location, address ?: ""))
    }
}
