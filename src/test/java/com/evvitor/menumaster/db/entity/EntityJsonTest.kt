/*
 * Checks the JSON mapping of Device and Setting: a device survives fromJSON and toJSON unchanged,
 * missing required keys throw JSONException, missing or null optional keys fall back to empty or
 * zero, and setAdditional keeps one value per key.
 */
package com.evvitor.menumaster.db.entity

import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class EntityJsonTest {
    /**
     * Builds a new object on each call, since tests remove and put keys in it.
     */
    private fun deviceJson() = JSONObject(
        """{"id": 4, "device_id": "dev-4", "device_name": "Till", "device_type": "tablet", "device_model": "T1",
            "key": "k4", "ip_address": "till.local", "int_addr": "till", "connection_id": "c4", "proxy_id": "p4",
            "company_id": 2, "location_id": 3, "custom_print": "wide", "additional": "{\"a\":\"1\"}"}"""
    )

    @Test
    fun deviceJsonRoundTrip() {
        val device = Device().fromJSON(deviceJson())
        val json = device.toJSON()
        // Equal text means toJSON writes back every key it read, with the same values and in a
        // matching order, and adds none.
        assertEquals(deviceJson().toString(), json.toString())
        val copy = Device().fromJSON(json)
        assertEquals(device, copy)
        assertEquals(4, copy.id)
        assertEquals("1", copy.getAdditional("a"))
    }

    @Test
    fun requiredKeysThrowOptionalKeysFallBack() {
        for (required in listOf("id", "device_name", "key", "company_id")) {
            val json = deviceJson()
            json.remove(required)
            assertThrows(JSONException::class.java) { Device().fromJSON(json) }
        }
        val json = deviceJson()
        json.remove("device_model")
        json.remove("location_id")
        json.put("custom_print", JSONObject.NULL)
        val device = Device().fromJSON(json)
        // Each absent or null optional key gives its fallback: empty text for the strings and 0
        // for location_id.
        assertEquals(listOf("", "", 0), listOf(device.device_model, device.custom_print, device.location_id))
    }

    @Test
    fun additionalKeepsLastValueOfAKey() {
        val device = Device()
        assertEquals("", device.getAdditional("a"))
        device.setAdditional("a", "1")
        device.setAdditional("b", "2")
        device.setAdditional("a", "3")
        assertEquals("3", device.getAdditional("a"))
        assertEquals("2", device.getAdditional("b"))
        // Overwriting a leaves just two keys in the stored JSON string.
        assertEquals(2, JSONObject(device.additional).length())
    }

    @Test
    fun settingJsonRoundTrip() {
        val setting = Setting().fromJSON(JSONObject("""{"code": "db_version", "value": "12"}"""))
        val json = setting.toJSON()
        assertEquals("db_version", json.getString("code"))
        assertEquals("12", json.getString("value"))
    }
}
