package com.selvabex.gpslocal.global

object Constant {
    /** Its value is not in this project's sources; left empty. */
    const val NET_LOCK_KEY = ""

    /** The app's server; the start command and the tests point it at this machine. */
    var server = "http://203.0.113.10:83"

    var loginState = 0
    var type = 0
    var is_useful = 0
    var user_code = ""
}
