/*
 * Runs MainActivity once under Robolectric against a fixed-port AppServer and reports the result
 * as text and as an image. texts walks the visible view tree depth first: a check box or switch
 * prints as (x) or ( ) before its label, other non-empty TextViews print their text. The native
 * graphics mode lets root.draw paint actual pixels into the bitmap.
 */
package com.selvabex.gpslocal

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import appserver.AppServer
import com.selvabex.gpslocal.global.Constant
import com.selvabex.gpslocal.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command, not a test (Surefire's default names leave it out): starts the server stand-in
 * on port 8083 with stubs/appserver, points the app at it, launches MainActivity, prints what the screen
 * and any dialog show and writes target/screen.png. -Dfix=lat,lon grants the location and gives that fix.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [CoordinatesGeocoder::class])
class StartApp {
    /**
     * isShown is false for any view under a hidden parent, so a hidden group drops its whole
     * subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // CompoundButton comes before TextView because it extends TextView; in the other order a
        // checked space switch would print without its (x).
        view is CompoundButton -> listOf((if (view.isChecked) "(x) " else "( ) ") + view.text)
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun start() {
        // Relative paths resolve against the working directory, so the run must start in the
        // project folder.
        val server = AppServer(File("stubs/appserver/files"), File("stubs/appserver/users.json"), 8083)
        Constant.server = server.address
        // -Dfix=39.9,116.4 gives [39.9, 116.4]; without the property fix is null, no permission is
        // granted and the page shows a failed fix.
        val fix = System.getProperty("fix")?.split(',')?.map { it.toDouble() }
        if (fix != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        settle()
        // Only a fix given on the command line is simulated; idling delivers it with its geocoded
        // address.
        if (fix != null) {
            val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = fix[0]; longitude = fix[1] })
            shadowOf(Looper.getMainLooper()).idle()
        }
        val root = activity.window.decorView
        println("MainActivity: " + texts(root).joinToString(" | "))
        // Only the latest dialog is printed, and nothing when none was shown.
        ShadowDialog.getLatestDialog()?.let { println("Dialog: " + texts(it.window!!.decorView).joinToString(" | ")) }
        // setupActivity has already laid out the decor view, so its width and height are the
        // screen's.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop()
    }
}
