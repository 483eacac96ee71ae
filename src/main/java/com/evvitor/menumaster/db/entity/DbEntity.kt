/*
 * A shared contract for entities that round-trip through JSONObject, each with an integer id.
 */
package com.evvitor.menumaster.db.entity

import org.json.JSONException
import org.json.JSONObject

interface DbEntity {
    var id: Int
    @Throws(JSONException::class)
    fun fromJSON(obj: JSONObject): DbEntity
    fun toJSON(): JSONObject
}
