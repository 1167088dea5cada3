/*
 * Robolectric tests of MainActivity served by a local AppServer whose files are written under a
 * temporary root. start writes the upgrade descriptor with the wanted version code, sets up the
 * activity and waits for its requests. The tests check that pager and radio group stay in step,
 * that swiping needs setScroll, the permission request, and the update dialog and download.
 * settle, defined here, is shared with the other test classes.
 */
package com.selvabex.gpslocal

import android.Manifest.permission.*
import android.os.Environment
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import appserver.AppServer
import com.lzy.okgo.OkGo
import com.selvabex.gpslocal.global.Constant
import com.selvabex.gpslocal.ui.GpsFragment
import com.selvabex.gpslocal.ui.LocusorbitFragment
import com.selvabex.gpslocal.ui.MainActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** Runs the main looper until every request has been answered and its callback has run. */
fun settle() {
    // Ten seconds cap the wait, so a request that never ends cannot hang the run.
    val end = System.currentTimeMillis() + 10_000
    while (OkGo.client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
    // A request started by a callback during this idle is not waited for, since the polling loop
    // has already ended.
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var root: File
    private lateinit var server: AppServer

    @Before
    fun startServer() {
        root = folder.newFolder()
        // The users file is empty; no test here logs in.
        server = AppServer(root, folder.newFile())
        Constant.server = server.address
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Paths are relative to root, so the server answers /tianyan/app/<path> with this text.
     */
    private fun serve(path: String, text: String) = File(root, "tianyan/app/$path").apply { parentFile.mkdirs() }.writeText(text)

    private fun start(verCode: Int = 1): MainActivity {
        // ver_url points back at this server, so the download fetches whatever serve wrote as
        // tianwang.apk, or gets a 404.
        serve("app_upgrade.txt", """{"ver_code":$verCode,"ver_name":"2.0","ver_notes":"修复了定位","ver_url":"${server.address}/tianyan/app/tianwang.apk"}""")
        return Robolectric.setupActivity(MainActivity::class.java).also { settle() }
    }

    private fun MainActivity.versionDialog() = supportFragmentManager.findFragmentByTag("version") as DialogFragment?

    @Test
    fun startShowsMapPageAndAsksPermissions() {
        val activity = start()
        assertEquals(activity.binding.baseToolbar.toolbar.title, activity.supportActionBar!!.title)
        assertTrue(activity.supportFragmentManager.fragments[0] is LocusorbitFragment)
        assertEquals(0, activity.binding.vp.currentItem)
        assertEquals(R.id.locusorbit, activity.binding.radioGroup.checkedRadioButtonId)
        // The last request in recorded order, duplicates included: WRITE_SETTINGS and
        // ACCESS_FINE_LOCATION each appear twice.
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_FINE_LOCATION, WRITE_SETTINGS, CALL_PHONE,
                WRITE_SETTINGS, REQUEST_INSTALL_PACKAGES, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION),
                shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun pagesAndRadioButtonsFollowEachOther() {
        val activity = start()
        // check() fires the group's listener; the page settles only after the looper idles.
        activity.binding.radioGroup.check(R.id.gps)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.binding.vp.currentItem)
        assertTrue(activity.supportFragmentManager.fragments.any { it is GpsFragment && it.isResumed })
        // Setting the page directly must move the radio check back, the other direction of the
        // link.
        activity.binding.vp.currentItem = 0
        assertEquals(R.id.locusorbit, activity.binding.radioGroup.checkedRadioButtonId)
    }

    @Test
    fun swipingTurnsPagesOnlyAfterSetScroll() {
        val vp = start().binding.vp
        fun swipeLeft() {
            for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
                // Four events 100 ms apart move x from the right edge to zero: for i = 0 to 3, x
                // is the width, 2/3 of it, 1/3 of it, then 0.
                vp.dispatchTouchEvent(MotionEvent.obtain(0, i * 100L, action, vp.width * (1 - i / 3f), 10f, 0))
            }
            // One second of looper time lets the pager finish any settling scroll.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        }
        swipeLeft()
        assertEquals(0, vp.currentItem)
        vp.setScroll(true)
        swipeLeft()
        assertEquals(1, vp.currentItem)
    }

    @Test
    fun onlyNewerVersionIsOffered() {
        // Version code 1 is the installed one (UtilsTest reads 1 from the manifest), so no dialog
        // may appear.
        assertNull(start(1).versionDialog())
        val dialog = start(2).versionDialog()!!
        fun text(id: Int) = dialog.view!!.findViewById<TextView>(id)
        assertEquals("发现新版本", text(R.id.title).text)
        assertEquals("修复了定位", text(R.id.content).text)
        // Masking keeps only the horizontal part, so START is checked whatever vertical gravity is
        // set.
        assertEquals(Gravity.START, text(R.id.content).gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals(View.GONE, text(R.id.cancel).visibility)
        assertEquals("立即更新", text(R.id.ok).text)
        // With no cancel button and a back press that leaves it showing, the dialog offers no way
        // past the update.
        dialog.dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.dialog.isShowing)
    }

    private val apk get() = File(Environment.getExternalStorageDirectory(), "tianwang/down/tianwang.apk")

    /** An earlier file stays where the download failed. */
    private fun update() {
        // A placeholder written first makes the later checks depend on what the update did with
        // the file.
        apk.apply { parentFile.mkdirs() }.writeText("earlier")
        start(2).versionDialog()!!.view!!.findViewById<View>(R.id.ok).performClick()
        settle()
    }

    @Test
    fun updateFromAnotherSignerIsDeleted() {
        // The served file is plain text, not an APK signed like the app, so the update must fail
        // and remove it.
        serve("tianwang.apk", "not the app")
        update()
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast())
        assertFalse(apk.exists())
    }

    @Test
    fun failedDownloadSaysSo() {
        // Nothing is served as tianwang.apk, so the download gets a 404.
        update()
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast())
    }
}
