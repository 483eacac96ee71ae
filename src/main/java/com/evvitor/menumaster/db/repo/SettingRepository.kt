/*
 * Keeps app settings as code and value pairs in the settings table, through one shared instance
 * that getInstance creates and getExisting then returns.
 */
package com.evvitor.menumaster.db.repo

import android.content.Context
import com.evvitor.menumaster.db.AppDatabase
import com.evvitor.menumaster.db.dao.SettingsDao
import com.evvitor.menumaster.db.entity.Setting

class SettingRepository(private val settingsDao: SettingsDao) {
    /**
     * The unique code index makes this replace the value stored under code.
     */
    fun setSetting(code: String, value: String) {
        val setting = Setting(value)
        setting.code = code
        settingsDao.insert(setting)
    }

    fun getSetting(code: String): String? {
        // Loads every setting and picks the first whose code matches; the result is null when none
        // does, for example before setup saves base_url.
        return settingsDao.getAllSettings().firstOrNull { it.code == code }?.value
    }

    companion object {
        private var instance: SettingRepository? = null
        fun getInstance(context: Context): SettingRepository {
            if (instance == null) {
                instance = SettingRepository(AppDatabase.getInstance(context).settingsDao())
            }
            return instance!!
        }

        fun getExisting(): SettingRepository {
            // getInstance must have run first, or the !! throws.
            return instance!!
        }
    }
}
