// Stand-in for the app's backend HTTP API (and the object storage behind it), for tests and the start command.
package stub.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Cipher

/** An error answer: the envelope's code, msg and data. */
class Fail(val code: Int, msg: String, val data: Any? = null) : Exception(msg)

/** One request as the handlers see it; [user] is the caller named by the Token header, if any. */
class Call(val user: User?, val query: Map<String, List<String>>, val body: JsonObject, val headers: Map<String, String>) {
    fun q(name: String) = query[name]?.firstOrNull() ?: throw Fail(1002, "缺少参数$name")
    fun b(name: String): String = body.get(name)?.takeIf { !it.isJsonNull }?.asString ?: throw Fail(1002, "缺少参数$name")
    fun bool(name: String): Boolean? = body.get(name)?.takeIf { !it.isJsonNull }?.asBoolean
    val me: User get() = user ?: throw Fail(2101, "登录已过期，请重新登录")
}

object BackendStub {
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private lateinit var keys: KeyPair
    lateinit var baseUrl: String
        private set
    lateinit var state: State
        private set

    /** Starts the server once per JVM on a free loopback port, sets the app's settings and returns the port. */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        server?.let { return it.address.port }
        keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex ->
            try { handle(ex) } catch (e: Exception) { e.printStackTrace(); ex.sendResponseHeaders(500, -1) } finally { ex.close() }
        }
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        // started from a daemon thread, whose daemon flag the server's dispatcher thread inherits, so the JVM can end
        Thread { s.start() }.apply { isDaemon = true; start(); join() }
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        // A new RSA key pair is made on each start, and its public half is handed to the app
        // through this property, so the app must encrypt with this run's key rather than with a
        // fixed one.
        System.setProperty("smartbike.base_url", baseUrl)
        System.setProperty("smartbike.rsa_public_key", Base64.getEncoder().encodeToString(keys.public.encoded))
        reset()
        println("[backend] $baseUrl")
        return s.address.port
    }

    /** Drops all state and loads the seed data again. */
    @JvmStatic
    @Synchronized
    fun reset() {
        state = State(JsonParser.parseString(seedText().replace("{base}", baseUrl)).asJsonObject)
    }

    /** The last SMS code issued for [phone], or null. */
    @JvmStatic
    fun lastSmsCode(phone: String): String? = synchronized(this) { state.sms[phone]?.code }

    private fun seedText(): String {
        val file = File("stubs/host/stub/backend/seed.json")
        if (file.exists()) return file.readText()
        return BackendStub::class.java.getResourceAsStream("/stub/backend/seed.json")!!.reader().readText()
    }

    /** Decrypts the app's `{code: Base64(RSA(JSON))}` body (blocks of one key length each). */
    fun decrypt(text: String): JsonObject = try {
        decryptBlocks(text)
    } catch (e: Exception) {
        throw Fail(1002, "请求参数错误")
    }

    private fun decryptBlocks(text: String): JsonObject {
        val bytes = Base64.getMimeDecoder().decode(text)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        val out = bytes.toList().chunked(256).flatMap { cipher.doFinal(it.toByteArray()).toList() }
        return JsonParser.parseString(String(out.toByteArray())).asJsonObject
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.replace(Regex("/+"), "/").trimStart('/')
        val body = ex.requestBody.readBytes()
        // Object storage is kept only in memory here: a PUT stores the body under the decoded key
        // and answers 200 with no body, and any other method reads the stored bytes back or gets
        // 404, with no signing or access check.
        if (path.startsWith("obs/")) {
            val key = URLDecoder.decode(path.removePrefix("obs/"), "UTF-8")
            val data = synchronized(this) {
                if (ex.requestMethod == "PUT") { state.objects[key] = body; ByteArray(0) } else state.objects[key]
            }
            ex.sendResponseHeaders(if (data == null) 404 else 200, if (data == null || data.isEmpty()) -1 else data.size.toLong())
            if (data != null && data.isNotEmpty()) ex.responseBody.write(data)
            return
        }
        val route = routes["${ex.requestMethod} $path"]
        if (route == null) {
            ex.sendResponseHeaders(404, -1)
            return
        }
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.groupBy(
            { URLDecoder.decode(it.substringBefore("="), "UTF-8") }, { URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") })
        val headers = ex.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() }
        val json = String(body).takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) }
        val envelope = JsonObject()
        synchronized(this) {
            try {
                val user = headers["token"]?.let { state.access[it] }?.let { state.users[it] }
                val call = Call(user, query, if (json?.isJsonObject == true) json.asJsonObject else JsonObject(), headers)
                if (route.auth) call.me
                envelope.add("data", gson.toJsonTree(route.handler(call)))
                envelope.addProperty("code", 1)
                envelope.addProperty("msg", "成功")
            } catch (f: Fail) {
                envelope.add("data", gson.toJsonTree(f.data))
                envelope.addProperty("code", f.code)
                envelope.addProperty("msg", f.message)
            }
        }
        val out = gson.toJson(envelope).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, out.size.toLong())
        ex.responseBody.write(out)
    }
}
