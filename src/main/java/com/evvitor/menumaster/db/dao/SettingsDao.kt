/*
 * Declares the Room queries over the settings table, whose code column is unique. getAllSettings
 * blocks, while the Observable variants return LiveData that re-queries on every table change;
 * getDumpScreenshotObservable keeps only the 'dumpScreenshot' row.
 */
package com.evvitor.menumaster.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvitor.menumaster.db.entity.Setting

@Dao
interface SettingsDao {
    @Query("SELECT * FROM settings WHERE id = :entityId")
    fun load(entityId: Int): List<Setting>

    /**
     * Despite its name, this removes by code, not by numeric id.
     */
    @Query("DELETE FROM settings WHERE code = :code")
    fun deleteById(code: String)

    @Query("SELECT * FROM settings ORDER BY value DESC")
    fun getAllSettings(): List<Setting>

    @Query("SELECT * FROM settings ORDER BY value DESC")
    fun getAllSettingsObservable(): LiveData<List<Setting>>

    @Query("SELECT * FROM settings WHERE code = 'dumpScreenshot' ORDER BY code DESC")
    fun getDumpScreenshotObservable(): LiveData<List<Setting>>

    @Query("DELETE FROM settings")
    fun deleteAllSettings()

    /**
     * Because code is unique, inserting a Setting with a code that already exists replaces that
     * row instead of adding a second one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(setting: Setting): Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(setting: Setting): Int

    @Delete
    fun delete(setting: Setting)
}
