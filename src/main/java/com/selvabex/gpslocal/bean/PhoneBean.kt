/*
 * Immutable value holder for a mobile number's city, province, operator and zip fields.
 */
package com.selvabex.gpslocal.bean

data class PhoneBean(
        val city: String,
        val cityCode: String,
        val mobileNumber: String,
        val operator: String,
        val province: String,
        val zipCode: String
)
