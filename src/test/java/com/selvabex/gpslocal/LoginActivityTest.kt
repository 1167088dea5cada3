/*
 * Robolectric tests of the login screen against a local AppServer whose users file holds one
 * account. Each test starts a fresh server, points Constant.server at it and resets loginState, so
 * results do not leak between tests. login fills both fields, clicks and waits with settle until
 * the request's callback has run.
 */
package com.selvabex.gpslocal

import appserver.AppServer
import com.selvabex.gpslocal.global.Constant
import com.selvabex.gpslocal.ui.ChangePasswordActivity
import com.selvabex.gpslocal.ui.LoginActivity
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

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: AppServer

    @Before
    fun startServer() {
        // One user, 13912345678 with password s3cret; the other fields are what a right login must
        // copy into Constant.
        val users = folder.newFile().apply { writeText("""{"13912345678":{"pwd":"s3cret","is_useful":1,"type":3,"user_code":"U42"}}""") }
        // The port is left at 0, so the system picks a free one; the empty folder means only the
        // login path answers.
        server = AppServer(folder.newFolder(), users)
        Constant.server = server.address
        Constant.loginState = 0
    }

    @After
    fun stopServer() = server.stop()

    private fun login(phone: String, password: String) = Robolectric.setupActivity(LoginActivity::class.java).apply {
        binding.phone.setText(phone)
        binding.password.setText(password)
        binding.login.performClick()
        settle()
    }

    @Test
    fun emptyFieldsAreAskedForAndUpArrowCloses() {
        login("", "s3cret")
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // Checks stop at the first empty field: with the phone given, the password is asked for.
        val activity = login("13912345678", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        // android.R.id.home is the toolbar's up arrow; handling it must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPairOrNoServerFails() {
        assertFalse(login("13912345678", "wrong").isFinishing)
        assertEquals("登陆失败，请重新尝试", ShadowToast.getTextOfLatestToast())
        // With the server stopped the request fails instead of being refused, yet the user must
        // see the same toast and loginState must stay 0.
        server.stop()
        // Reset so the next assertion cannot pass on the earlier toast.
        ShadowToast.reset()
        assertFalse(login("13912345678", "s3cret").isFinishing)
        assertEquals("登陆失败，请重新尝试", ShadowToast.getTextOfLatestToast())
        assertEquals(0, Constant.loginState)
    }

    @Test
    fun rightPairKeepsUserAndCloses() {
        assertTrue(login("13912345678", "s3cret").isFinishing)
        // loginState 1 marks a logged-in user; type, is_useful and user_code come from the
        // server's return_data.
        assertEquals(listOf(1, 3, 1, "U42"), listOf(Constant.loginState, Constant.type, Constant.is_useful, Constant.user_code))
    }

    @Test
    fun changePasswordOpensItsScreen() {
        val activity = Robolectric.setupActivity(LoginActivity::class.java)
        activity.binding.changePassword.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, intent.component!!.className)
        assertEquals("修改密码", Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get().title)
    }
}
