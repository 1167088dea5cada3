// Stand-in for OkGo (com.lzy.net, not served): a GET with query parameters, run on okhttp3.
package com.lzy.okgo.request

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import java.io.IOException

/**
 * Sends the GET on okhttp3 and posts one onSuccess or onError to the main thread; unlike OkGo, no
 * onStart or onFinish callback is ever called.
 */
class GetRequest<T>(private val url: String) {
    private val params = LinkedHashMap<String, String>()

    fun params(key: String, value: String) = apply { params[key] = value }

    fun params(key: String, value: Int) = params(key, value.toString())

    /** onError for a failed request, a status other than 2xx or a failed conversion. */
    fun execute(callback: AbsCallback<T>) {
        val main = Handler(Looper.getMainLooper())
        val httpUrl = try {
            HttpUrl.get(url).newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build()
        } catch (e: IllegalArgumentException) {
            main.post { callback.onError(Response(null, e)) }
            return
        }
        OkGo.client.newCall(Request.Builder().url(httpUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onError(Response(null, e)) }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val result = try {
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                    Response(callback.convertResponse(response, main), null)
                } catch (e: Exception) {
                    Response<T>(null, e)
                } finally {
                    response.close()
                }
                main.post { if (result.exception == null) callback.onSuccess(result) else callback.onError(result) }
            }
        })
    }
}
