// Stand-in for AMap's map SDK (not served): keeps the map state that the app sets.
package com.amap.api.maps

import com.amap.api.maps.model.MyLocationStyle

class AMap {
    var isMyLocationEnabled = false
    var mapType = MAP_TYPE_NORMAL
    var myLocationStyle = MyLocationStyle()
    var zoom = 0f
        private set

    fun moveCamera(update: CameraUpdate) {
        zoom = update.zoom
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
    }
}

class CameraUpdate(val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate(zoom)
}
