package com.selvabex.gpslocal.bean

/**
 * The server's answer: return_code "0" is a refusal, and then return_data may be absent.
 */
data class Base2Bean<T>(
        val return_code: String,
        val return_data: T
)
