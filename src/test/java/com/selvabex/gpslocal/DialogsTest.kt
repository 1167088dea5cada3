/*
 * Robolectric tests of SimpleDialog and MProgressUtils, all shown over one ChangePasswordActivity.
 * Both listeners add to one counter, and click checks that it reached exactly one and that the
 * dialog is gone, so each test may press only one counted button. show runs the pending fragment
 * transactions so the dialog's view exists before text reads it.
 */
package com.selvabex.gpslocal

import android.os.Looper
import android.text.SpannableString
import android.util.DisplayMetrics
import android.widget.TextView
import com.selvabex.gpslocal.ui.ChangePasswordActivity
import com.selvabex.gpslocal.util.MProgressUtils
import com.selvabex.gpslocal.view.SimpleDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and a counter
     * starting at zero.
     */
    private val screen = Robolectric.setupActivity(ChangePasswordActivity::class.java)
    private var calls = 0
    private val ok = object : SimpleDialog.OkListener {
        override fun ok() {
            calls++
        }
    }
    private val cancel = object : SimpleDialog.CancelListener {
        override fun cancel() {
            calls++
        }
    }

    private fun show(builder: SimpleDialog.Builder) = builder.build().apply {
        show(screen.supportFragmentManager, "simple")
        // Without this, the show transaction is only queued and view would still be null.
        screen.supportFragmentManager.executePendingTransactions()
    }

    private fun SimpleDialog.click(id: Int) {
        view!!.findViewById<TextView>(id).performClick()
        // Idling runs whatever the click posted to the main looper before the counter and isAdded
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, calls)
        assertFalse(isAdded)
    }

    private fun SimpleDialog.text(id: Int) = view!!.findViewById<TextView>(id).text.toString()

    @Test
    fun simpleDialogShowsBuilderAndOkDismisses() {
        val dialog = show(SimpleDialog.Builder().setTitle("提示").setContent("普通")
                .setContentSpannable(SpannableString("富文本")).setOk("好的", ok))
        // setContentSpannable wins over setContent, and the cancel label falls back to 取消 though
        // setCancel was never called.
        assertEquals(listOf("提示", "富文本", "好的", "取消"), listOf(R.id.title, R.id.content, R.id.ok, R.id.cancel).map { dialog.text(it) })
        val metrics = DisplayMetrics().also { screen.windowManager.defaultDisplay.getMetrics(it) }
        // The window width must be 70% of the screen width, truncated: a 1080-pixel screen would
        // give 756.
        assertEquals((metrics.widthPixels * 0.7).toInt(), dialog.dialog.window!!.attributes.width)
        dialog.click(R.id.ok)
    }

    @Test
    fun simpleDialogCancelLabelFallsBackWhenEmpty() {
        assertEquals("不要", show(SimpleDialog.Builder().setCancel("不要", cancel)).text(R.id.cancel))
        // An empty label counts as none, so the default 取消 shows instead.
        val dialog = show(SimpleDialog.Builder().setCancel("", cancel))
        assertEquals("取消", dialog.text(R.id.cancel))
        dialog.click(R.id.cancel)
    }

    @Test
    fun progressDialogCallsBackAndDismisses() {
        var dismissed = 0
        // Cancelling must run both lambdas once each, since a cancelled dialog is also dismissed.
        MProgressUtils.instance.showDialog(screen, true, "加载中", { dismissed++ }, { calls++ })
        val dialog = ShadowDialog.getLatestDialog()
        // With true as second argument the dialog must be cancelable by a touch outside it.
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside)
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 1), listOf(calls, dismissed))
        // dismissDialog must close the dialog this plain showDialog opened without being handed
        // it.
        MProgressUtils.instance.showDialog(screen)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        MProgressUtils.instance.dismissDialog()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun progressBarDialogIsBuiltOnce() {
        // The same activity must get the same dialog object back; a different activity gets its
        // own.
        assertSame(MProgressUtils.instance.showProgressDialog(screen), MProgressUtils.instance.showProgressDialog(screen))
        val next = Robolectric.setupActivity(ChangePasswordActivity::class.java)
        assertNotSame(MProgressUtils.instance.showProgressDialog(screen), MProgressUtils.instance.showProgressDialog(next))
    }

    @Test
    fun stateDialogClosesAfterASecond() {
        MProgressUtils.instance.showStateDialog(screen, false, "已保存", R.mipmap.navi_map_gps_locked)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // idleFor advances the main looper's clock by one second, so a close posted for then runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertFalse(dialog.isShowing)
    }
}
