/*
 * Declares the Room queries over the devices table, which Room implements at build time. Every
 * call blocks the caller except getAllDevices, whose LiveData re-runs its query whenever the table
 * changes.
 */
package com.evvitor.menumaster.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvitor.menumaster.db.entity.Device

@Dao
interface DeviceDao {
    @Query("SELECT * FROM devices WHERE id = :entityId")
    fun load(entityId: Int): List<Device>

    @Query("SELECT * FROM devices")
    fun getAllDevices(): LiveData<List<Device>>

    @Query("SELECT * FROM devices WHERE device_id = :deviceId")
    fun loadByDeviceId(deviceId: String): Device

    @Query("DELETE FROM devices WHERE id = :entityId")
    fun deleteById(entityId: Int)

    @Query("DELETE FROM devices")
    fun deleteAllDevices()

    /**
     * REPLACE swaps out any existing row with the same id, and the returned Long is the inserted
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(device: Device): Long

    /**
     * IGNORE skips a row on a constraint clash; the returned Int counts updated rows, 0 when no id
     * matched.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(device: Device): Int

    @Delete
    fun delete(device: Device)
}
