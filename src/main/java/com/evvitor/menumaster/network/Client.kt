package com.evvitor.menumaster.network

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sends the app's requests to a server and gives back its JSON reply. When the JVM system
 * property "menumaster.server" holds an address (http://127.0.0.1:8080, say), every request goes
 * there instead, with the original host name kept as the first path segment.
 */
class Client {
    fun setup(url: String, apiKey: String): JSONObject {
        return doJsonRequest(url, apiKey, "setup")
    }

    fun register(baseUrl: String, apiKey: String, deviceName: String, locationId: Int): JSONObject {
        return doJsonRequest(baseUrl, apiKey, "register", "&device_name=" + URLEncoder.encode(deviceName, "UTF-8") + "&location_id=$locationId")
    }

    /**
     * params comes as "&name=value" text; content, when given, is posted as a JSON body.
     */
    fun doJsonRequest(baseUrl: String, apiKey: String, reqUrl: String, params: String = "", content: JSONObject? = null): JSONObject {
        var url = "$baseUrl/api/$reqUrl?api_key=" + URLEncoder.encode(apiKey, "UTF-8") + params
        val server = System.getProperty("menumaster.server")
        if (server != null) {
            url = url.replaceFirst(Regex("^https?://"), "$server/")
        }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 60000
            if (content != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(content.toString().toByteArray()) }
            }
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
