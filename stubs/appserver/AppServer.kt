// Stand-in for the app's server, on loopback: serves the files under root and answers loginIn by checking
// login_name and pwd against the users file: {"<login_name>": {"pwd": ..., and the UserBean fields}}.
package appserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class AppServer(private val root: File, private val users: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val address get() = "http://127.0.0.1:" + server.address.port

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = if (path == "/tianyan/api/common/loginIn") {
                login(exchange.requestURI.rawQuery.orEmpty()).toByteArray()
            } else {
                File(root, path).takeIf { it.isFile }?.readBytes()
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        server.start()
    }

    private fun login(query: String): String {
        val params = query.split('&').associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val user = Gson().fromJson(users.readText(), JsonObject::class.java).getAsJsonObject(params["login_name"] ?: "")
        val answer = JsonObject()
        if (user == null || user["pwd"]?.asString != params["pwd"]) {
            answer.addProperty("return_code", "0")
        } else {
            answer.addProperty("return_code", "1")
            answer.add("return_data", user.deepCopy().apply { remove("pwd") })
        }
        return answer.toString()
    }

    fun stop() = server.stop(0)
}
