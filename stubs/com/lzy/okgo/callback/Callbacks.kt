// Stand-in for OkGo (com.lzy.net, not served): the callbacks, called on the main thread. StringCallback
// gives the body as a string, FileCallback saves it as destFileDir/destFileName.
package com.lzy.okgo.callback

import android.os.Handler
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import java.io.File

abstract class AbsCallback<T> {
    /** Runs on okhttp3's thread; main is for progress reports. */
    abstract fun convertResponse(response: okhttp3.Response, main: Handler): T

    abstract fun onSuccess(response: Response<T>?)

    open fun onError(response: Response<T>?) {
    }

    open fun downloadProgress(progress: Progress?) {
    }
}

abstract class StringCallback : AbsCallback<String>() {
    override fun convertResponse(response: okhttp3.Response, main: Handler): String = response.body()!!.string()
}

abstract class FileCallback(private val destFileDir: String, private val destFileName: String) : AbsCallback<File>() {
    override fun convertResponse(response: okhttp3.Response, main: Handler): File {
        val file = File(destFileDir, destFileName)
        file.parentFile.mkdirs()
        file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
        main.post { downloadProgress(Progress(file.length(), file.length())) }
        return file
    }
}
