package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections

/**
 * Stand-in for the app's four servers, not the real server: an HTTP server on 127.0.0.1 that
 * answers what network.Client sends, as /<host>/api/<request>?api_key=...&..., from the data in
 * stubs/server-data.json (hosts and the keys each knows, keys' companies, locations, devices and
 * the numbered changes to them that batch/check_updates reports). start() points the app's
 * "menumaster.server" setting at it.
 */
class StubServer(dataFile: File = File("stubs/server-data.json")) {
    val data = JSONObject(dataFile.readText())
    /** Each request's host and path, in the order they came. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val address get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StubServer {
        server.createContext("/") { exchange -> reply(exchange) }
        server.start()
        System.setProperty("menumaster.server", address)
        return this
    }

    fun stop() {
        server.stop(0)
    }

    private fun reply(exchange: HttpExchange) {
        val (host, _, request) = exchange.requestURI.path.removePrefix("/").split("/", limit = 3)
        requests.add("$host/$request")
        val query = exchange.requestURI.rawQuery.split("&").associate {
            val (name, value) = (it.split("=", limit = 2) + "")
            name to URLDecoder.decode(value, "UTF-8")
        }
        val body = answer(host, request, query).toString().toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @Synchronized
    private fun answer(host: String, request: String, query: Map<String, String>): JSONObject {
        val apiKey = query["api_key"] ?: ""
        val hostKeys = data.getJSONObject("hosts").optJSONArray(host) ?: JSONArray()
        if ((0 until hostKeys.length()).none { hostKeys.getString(it) == apiKey }) return error("Unknown key")
        val key = data.getJSONObject("keys").getJSONObject(apiKey)
        val companyId = key.getInt("company_id")
        val devices = objects("devices").filter { it.getInt("company_id") == companyId }
        return when (request) {
            "setup" -> if (key.optBoolean("register")) {
                JSONObject().put("result", "collect_data").put("locations", JSONArray(locations(companyId)))
            } else {
                JSONObject().put("result", "success")
            }
            "register" -> {
                val locationId = query["location_id"]?.toIntOrNull()
                if (locations(companyId).none { it.getInt("id") == locationId }) return error("Unknown location")
                JSONObject().put("result", "success").put("id", addDevice(companyId, query["device_name"] ?: "", locationId!!))
            }
            "batch/check_updates" -> {
                val version = query["version"]?.toLongOrNull() ?: 0
                val newest = objects("changes").maxOfOrNull { it.getLong("version") } ?: 0
                val later = objects("changes").filter { it.getLong("version") > version }
                when {
                    version == 0L -> JSONObject().put("result", "full").put("maxId", newest)
                    later.isEmpty() -> JSONObject().put("result", "no_updates")
                    else -> {
                        val info = JSONObject().put("maxId", newest)
                        for (op in listOf("update", "delete")) {
                            // A change names its entity, "devices" unless it says otherwise.
                            val ids = later.filter { it.getString("op") == op }.groupBy({ it.optString("entity", "devices") }, { it.getInt("id") })
                            info.put(op, JSONObject(ids.mapValues { JSONArray(it.value.distinct()) }))
                        }
                        JSONObject().put("result", "incremental").put("info", info)
                    }
                }
            }
            "device" -> {
                val limit = query["limit"]?.toIntOrNull() ?: 5000
                val page = query["page"]?.toIntOrNull() ?: 0
                JSONObject().put("items", JSONArray(devices.drop(page * limit).take(limit)))
            }
            "batch/load" -> {
                if (query["entity"] != "devices") return error("Unknown entity")
                val ids = query["ids"].orEmpty().split(",").mapNotNull { it.toIntOrNull() }
                JSONObject().put("result", "success").put("data", JSONArray(devices.filter { it.getInt("id") in ids }))
            }
            else -> error("Unknown request")
        }
    }

    /** Adds a device and records it as a change; gives its new id. */
    @Synchronized
    fun addDevice(companyId: Int, name: String, locationId: Int): Int {
        val id = (objects("devices").maxOfOrNull { it.getInt("id") } ?: 0) + 1
        data.getJSONArray("devices").put(JSONObject().put("id", id).put("device_id", "dev-$id")
            .put("device_name", name).put("device_type", "").put("key", "").put("ip_address", "")
            .put("int_addr", "").put("company_id", companyId).put("location_id", locationId))
        change("update", id)
        return id
    }

    /** Removes a device and records it as a change. */
    @Synchronized
    fun deleteDevice(id: Int) {
        val devices = data.getJSONArray("devices")
        devices.remove(objects("devices").indexOfFirst { it.getInt("id") == id })
        change("delete", id)
    }

    private fun change(op: String, id: Int) {
        val version = (objects("changes").maxOfOrNull { it.getLong("version") } ?: 0) + 1
        data.getJSONArray("changes").put(JSONObject().put("version", version).put("op", op).put("id", id))
    }

    private fun locations(companyId: Int): List<JSONObject> {
        return objects("locations").filter { it.getInt("company_id") == companyId }
            .map { JSONObject().put("id", it.getInt("id")).put("name", it.getString("name")) }
    }

    private fun objects(name: String): List<JSONObject> {
        val array = data.getJSONArray(name)
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    private fun error(message: String): JSONObject {
        return JSONObject().put("result", "error").put("message", message)
    }
}
