// Stand-in for OkGo (com.lzy.net, not served): a request's converted body or exception, and download progress.
package com.lzy.okgo.model

class Response<T>(private val body: T?, val exception: Exception?) {
    fun body(): T? = body
}

class Progress(val currentSize: Long, val totalSize: Long)
