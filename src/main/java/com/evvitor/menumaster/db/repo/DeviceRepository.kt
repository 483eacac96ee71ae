/*
 * Turns server JSON into Device rows through DeviceDao and removes them by id, behind one shared
 * instance.
 */
package com.evvitor.menumaster.db.repo

import android.content.Context
import com.evvitor.menumaster.db.AppDatabase
import com.evvitor.menumaster.db.dao.DeviceDao
import com.evvitor.menumaster.db.entity.Device
import org.json.JSONObject

class DeviceRepository(private val deviceDao: DeviceDao) : EntityRepositoryInterface<Device> {
    override fun upsert(obj: JSONObject): Long {
        // Returns whatever DeviceDao.insert gives; DatabaseTest expects 7 for a device whose id is
        // 7.
        return deviceDao.insert(Device().fromJSON(obj))
    }

    override fun deleteById(id: Int) {
        deviceDao.deleteById(id)
    }

    companion object {
        private var instance: DeviceRepository? = null
        fun getInstance(context: Context): DeviceRepository {
            if (instance == null) {
                instance = DeviceRepository(AppDatabase.getInstance(context).deviceDao())
            }
            return instance!!
        }

        fun getExisting(): DeviceRepository {
            // Throws a NullPointerException unless getInstance has already run.
            return instance!!
        }
    }
}
