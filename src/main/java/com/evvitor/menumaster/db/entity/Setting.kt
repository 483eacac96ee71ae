/*
 * Room entity for one named setting. code is unique across the table and id is generated on
 * insert, so the JSON form carries only code and value.
 */
package com.evvitor.menumaster.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import org.json.JSONObject

@Entity(tableName = "settings", indices = [Index(value = ["code"], unique = true)])
data class Setting(
    var value: String = ""
) : DbEntity {

    @PrimaryKey(autoGenerate = true)
    override var id: Int = 0
    var code: String = ""

    /**
     * id is not read here, so it keeps its current value.
     */
    override fun fromJSON(obj: JSONObject): Setting {
        code = obj.getString("code")
        value = obj.getString("value")
        return this
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("code", code)
        obj.put("value", value)
        return obj
    }
}
