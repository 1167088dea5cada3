/*
 * Immutable version record: integer ver_code plus name, notes and URL strings.
 */
package com.selvabex.gpslocal.bean

data class VersionBean(
        val ver_code: Int,
        val ver_name: String,
        val ver_notes: String,
        val ver_url: String
)
