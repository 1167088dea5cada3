/*
 * String helpers that produce an MD5 hex digest and format numbers to two decimal places.
 */
package com.selvabex.gpslocal.util

import java.security.MessageDigest

object StringUtils {
    /**
     * Produces 32 lowercase hex characters, two per digest byte, from the UTF-8 bytes of key. If
     * hashing throws, key itself is returned unchanged.
     */
    fun md5(key: String): String {
        var cacheKey: String = key
        try {
            val mDigest = MessageDigest.getInstance("MD5")
            mDigest.update(key.toByteArray())
            val b = mDigest.digest()
            val buf = StringBuffer("")
            for (i in b.indices) {
                var value = b[i].toInt()
                // Bytes are signed, so -1 becomes 255 and is printed as ff.
                if (value < 0) {
                    value += 256
                }
                if (value < 16) {
                    //如果是一位的话，前位补0
                    buf.append("0")
                }
                buf.append(Integer.toHexString(value))
            }
            cacheKey = buf.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cacheKey
    }

    @JvmStatic
    fun formatDouble(a: Double, b: Double): String {
        return formatDouble(a / b)
    }

    @JvmStatic
    fun formatDouble(i: Int, b: Double): String {
        // i / b is a Double division because b is a Double. A b of 0 gives Infinity or NaN rather
        // than an exception.
        return formatDouble(i / b)
    }

    @JvmStatic
    fun formatDouble(a: Double): String {
        // Uses the default locale, so the decimal separator may be a comma. For example,
        // formatDouble(3.0, 8.0) gives 0.375, printed as 0.38.
        return String.format("%.2f", a)
    }
}
