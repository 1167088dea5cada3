/*
 * Immutable user record: integers is_useful and type, plus the user_code string.
 */
package com.selvabex.gpslocal.bean

data class UserBean(
        val is_useful: Int,
        val type: Int,
        val user_code: String
)
