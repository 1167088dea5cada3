/*
 * Immutable priced-item record: code and name strings plus an integer price.
 */
package com.selvabex.gpslocal.bean

data class PriceBean(
        val code: String,
        val name: String,
        val price: Int
)
