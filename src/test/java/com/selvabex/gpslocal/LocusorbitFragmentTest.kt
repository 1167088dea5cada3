/*
 * Robolectric tests of the map page, the first fragment of MainActivity. A shadowed Geocoder turns
 * coordinates into address text, so a simulated GPS fix can be checked on screen, while
 * permissions and LocationManager are driven through Robolectric's shadows. Each test builds
 * MainActivity, points Constant.server at loopback port 1 and works on the page's binding.
 */
package com.selvabex.gpslocal

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.MyLocationStyle.Companion.LOCATION_TYPE_LOCATION_ROTATE
import com.amap.api.maps.model.MyLocationStyle.Companion.LOCATION_TYPE_MAP_ROTATE
import com.selvabex.gpslocal.databinding.FragmentLocusorbitBinding
import com.selvabex.gpslocal.global.Constant
import com.selvabex.gpslocal.ui.LocusorbitFragment
import com.selvabex.gpslocal.ui.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** Geocoder that names a place by its coordinates. */
@Implements(Geocoder::class)
class CoordinatesGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
        listOf(Address(Locale.CHINA).apply { setAddressLine(0, "北纬$latitude 东经$longitude") })
}

@RunWith(RobolectricTestRunner::class)
class LocusorbitFragmentTest {
    /**
     * Only the controller is made here; mapPage runs setup, and the first test destroys the
     * activity through the same controller.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java)

    private fun mapPage(): FragmentLocusorbitBinding {
        Constant.server = "http://127.0.0.1:1"
        // fragments[0] is the map page because the pager starts on page 0; the cast fails if that
        // changes.
        return (main.setup().get().supportFragmentManager.fragments[0] as LocusorbitFragment).binding
    }

    @Test
    @Config(shadows = [CoordinatesGeocoder::class])
    fun mapShowsMyLocationAndFixWritesAddress() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before setup, since the location client checks the permission when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val page = mapPage()
        val map = page.map.map
        assertTrue(map.isMyLocationEnabled)
        assertEquals(18f, map.zoom)
        assertEquals(LOCATION_TYPE_LOCATION_ROTATE, map.myLocationStyle.myLocationType)
        assertEquals(R.mipmap.navi_map_gps_locked, map.myLocationStyle.myLocationIcon!!.resourceId)
        assertEquals(Color.argb(120, 3, 145, 255), map.myLocationStyle.strokeColor)
        assertEquals(Color.argb(10, 0, 0, 180), map.myLocationStyle.radiusFillColor)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4 }
        val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // simulateLocation reaches only listeners registered with LocationManager, so the text
        // check also proves updates were started.
        manager.simulateLocation(fix)
        // The client registers on the main looper, so the fix and its address arrive only once the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("北纬39.9 东经116.4", page.local.text.toString())
        main.destroy()
        // An empty listener list shows that destroying the activity removed the location updates.
        assertTrue(manager.locationUpdateListeners.isEmpty())
    }

    @Test
    fun fixWithoutPermissionFails() {
        // Without the permission the client reports a null location at start, which the page shows
        // as 定位失败.
        assertEquals("定位失败", mapPage().local.text.toString())
    }

    @Test
    fun spaceSwitchesSatellite() {
        val page = mapPage()
        // Setting isChecked fires the switch's listener at once, so no looper idle is needed.
        page.space.isChecked = true
        assertEquals(AMap.MAP_TYPE_SATELLITE, page.map.map.mapType)
        page.space.isChecked = false
        assertEquals(AMap.MAP_TYPE_NORMAL, page.map.map.mapType)
    }

    @Test
    fun followTogglesTypeAndLabel() {
        val page = mapPage()
        // Clicks alternate: odd clicks give MAP_ROTATE with the label 普通, even clicks restore
        // LOCATION_ROTATE with 跟随.
        page.follow.performClick()
        assertEquals(LOCATION_TYPE_MAP_ROTATE, page.map.map.myLocationStyle.myLocationType)
        assertEquals("普通", page.follow.text)
        page.follow.performClick()
        assertEquals(LOCATION_TYPE_LOCATION_ROTATE, page.map.map.myLocationStyle.myLocationType)
        assertEquals("跟随", page.follow.text)
    }

    @Test
    fun placeVHidesAndShowsPanel() {
        val page = mapPage()
        // GONE, not INVISIBLE: the hidden panel takes no space.
        page.placeV.isChecked = true
        assertEquals(View.GONE, page.constraintLayout.visibility)
        page.placeV.isChecked = false
        assertEquals(View.VISIBLE, page.constraintLayout.visibility)
    }
}
