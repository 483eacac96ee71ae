package com.evvitor.menumaster.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.evvitor.menumaster.db.dao.DeviceDao
import com.evvitor.menumaster.db.dao.SettingsDao
import com.evvitor.menumaster.db.entity.Device
import com.evvitor.menumaster.db.entity.Setting

/**
 * Room finds AppDatabase_Impl by name; it is kept as source, like the DAO implementations.
 */
@Database(entities = [Device::class, Setting::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao
    abstract fun settingsDao(): SettingsDao

    companion object {
        private var instance: AppDatabase? = null
        fun getInstance(context: Context): AppDatabase {
            if (instance == null) {
                // The start screen reads the saved setup on the main thread.
                instance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "menumaster.db")
                    .allowMainThreadQueries()
                    .build()
            }
            return instance!!
        }
    }
}
