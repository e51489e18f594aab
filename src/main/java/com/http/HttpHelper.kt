package com.http

import android.content.Context
import android.os.Handler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

object HttpHelper {

    private val gson = Gson()

    // One request at a time, in the order they were made, so the server sees cart updates in order.
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Posts params as a form off the main thread and answers on the main thread with an HttpResult whose
     * data is parsed as clazz. A failed call answers with errcode -1 and the failure as errmsg.
     */
    fun post(context: Context, url: String, params: Map<String, String>, clazz: Class<*>, listener: INetListenner<IBaseModel>) {
        executor.execute {
            val result: HttpResult<*> = try {
                val form = params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                connection.outputStream.use { it.write(form.toByteArray()) }
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                gson.fromJson(body, TypeToken.getParameterized(HttpResult::class.java, clazz).type)
            } catch (e: Exception) {
                HttpResult<Any>(-1, e.toString())
            }
            Handler(context.mainLooper).post { listener.onResult(result) }
        }
    }
}
