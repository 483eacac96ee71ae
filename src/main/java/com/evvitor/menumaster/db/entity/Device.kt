/*
 * Room entity for the devices table that is also read from and written to JSONObject. fromJSON
 * fills this instance in place and returns it, so a call can be chained on a fresh Device. Extra
 * per-device values are kept as one JSON string in additional, which getAdditional and
 * setAdditional read and update one key at a time.
 */
package com.evvitor.menumaster.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import org.json.JSONException
import org.json.JSONObject

@Entity(tableName="devices")
data class Device (
    var device_id: String = "",
    var device_name: String = "",
    var device_type: String = "",
    var device_model: String = "",
    var key: String = "",
    var ip_address: String = "",

    var int_addr: String = "",
    var connection_id: String = "",
    var proxy_id: String = "",
    var company_id: Int = 0,
    var location_id: Int = 0,
    var custom_print: String = "",
    var selected_pos_terminal: Boolean? = null,

    var additional: String = ""
) : DbEntity {

    /**
     * Not generated: the id comes from the JSON, so a REPLACE insert overwrites the stored row
     * with that id.
     */
    @PrimaryKey(autoGenerate = false)
    override var id: Int = 0

    @Throws(JSONException::class)
    override fun fromJSON(obj: JSONObject): Device {
        // getInt and getString throw JSONException when a required key is missing, while the opt
        // reads below fall back to an empty string or 0.
        id = obj.getInt("id")
        device_id = obj.getString("device_id")
        device_name = obj.getString("device_name")
        device_type = obj.getString("device_type")
        device_model = obj.optNonNullString("device_model", "")
        key = obj.getString("key")
        ip_address = obj.getString("ip_address")
        int_addr = obj.getString("int_addr")
        connection_id = obj.optNonNullString("connection_id", "")
        proxy_id = obj.optNonNullString("proxy_id", "")
        company_id = obj.getInt("company_id")
        location_id = obj.optInt("location_id")
        custom_print = obj.optNonNullString("custom_print", "")
        additional = obj.optNonNullString("additional", "")

        return this
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("device_id", device_id)
        obj.put("device_name", device_name)
        obj.put("device_type", device_type)
        obj.put("device_model", device_model)
        obj.put("key", key)
        obj.put("ip_address", ip_address)
        obj.put("int_addr", int_addr)
        obj.put("connection_id", connection_id)
        obj.put("proxy_id", proxy_id)
        obj.put("company_id", company_id)
        obj.put("location_id", location_id)
        obj.put("custom_print", custom_print)
        obj.put("additional", additional)
        return obj
    }

    override fun toString(): String {
        return device_name
    }

    fun getAdditional(key: String): String {
        if (additional.isEmpty()) {
            return ""
        }
        // The whole string is parsed on every call, and malformed JSON throws JSONException.
        val obj = JSONObject(additional)
        return obj.optNonNullString(key, "")
    }

    @Throws(JSONException::class)
    fun setAdditional(key: String, value: String) {
        if (additional.isEmpty()) {
            // Seeds an empty object so that the first key has something to go into.
            additional = "{}"
        }
        val obj = JSONObject(additional)
        obj.put(key, value)
        // Stores the serialized object back; for example, {} with key a and value b becomes
        // {"a":"b"}.
        additional = obj.toString()
    }
}

// Like optString, but a literal "null" value also yields the fallback
fun JSONObject.optNonNullString(name: String, fallback: String): String {
    // For example, both {"x":null} and {"x":"null"} yield the fallback, because optString renders
    // a JSON null as "null".
    var v = optString(name, fallback)
    if (v == "null") v = fallback
    return v
}
