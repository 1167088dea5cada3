// Stand-in for OkGo (com.lzy.net, not served): requests run on okhttp3, callbacks on the main thread.
package com.lzy.okgo

import com.lzy.okgo.request.GetRequest
import okhttp3.OkHttpClient

object OkGo {
    val client = OkHttpClient()

    @JvmStatic
    fun <T> get(url: String) = GetRequest<T>(url)
}
