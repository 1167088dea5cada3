// Stand-in for AMap's map SDK (not served): how the my-location layer is drawn.
package com.amap.api.maps.model

/**
 * Setters only record values for chaining; fromResource keeps just the resource id and, unlike the
 * SDK, decodes no bitmap.
 */
class MyLocationStyle {
    var myLocationType = LOCATION_TYPE_SHOW
        private set
    var myLocationIcon: BitmapDescriptor? = null
        private set
    var strokeColor = 0
        private set
    var strokeWidth = 0f
        private set
    var radiusFillColor = 0
        private set

    fun myLocationType(type: Int) = apply { myLocationType = type }

    fun myLocationIcon(icon: BitmapDescriptor) = apply { myLocationIcon = icon }

    fun strokeColor(color: Int) = apply { strokeColor = color }

    fun strokeWidth(width: Float) = apply { strokeWidth = width }

    fun radiusFillColor(color: Int) = apply { radiusFillColor = color }

    companion object {
        const val LOCATION_TYPE_SHOW = 0
        const val LOCATION_TYPE_MAP_ROTATE = 1
        const val LOCATION_TYPE_LOCATION_ROTATE = 2
    }
}

class BitmapDescriptor(val resourceId: Int)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}
