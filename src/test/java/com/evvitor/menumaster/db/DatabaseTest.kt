/*
 * Exercises the Room layer directly on the database that AppDatabase.getInstance opens under
 * Robolectric: both DAOs, the two repositories on top of them, and the LiveData queries.
 * Main-thread queries are allowed, so plain calls run inline. Only the LiveData checks wait,
 * through waitFor, for the invalidation tracker to deliver.
 */
package com.evvitor.menumaster.db

import com.evvitor.menumaster.AppTestBase
import com.evvitor.menumaster.db.entity.Device
import com.evvitor.menumaster.db.repo.DeviceRepository
import com.evvitor.menumaster.db.repo.SettingRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val database get() = AppDatabase.getInstance(app)

    /**
     * Only id, device_id and name vary between test devices; the other fields keep their defaults.
     */
    private fun device(id: Int, name: String) = Device(device_id = "dev-$id", device_name = name).apply { this.id = id }

    @Test
    fun devicesTableStoresFindsAndRemovesRows() {
        val dao = database.deviceDao()
        val repo = DeviceRepository.getInstance(app)
        // Round-trips the device through toJSON and a re-parsed JSONObject, the form upsert
        // receives.
        val json = JSONObject(device(7, "Till").toJSON().toString())
        assertEquals(7L, repo.upsert(json))
        assertEquals("Till", dao.loadByDeviceId("dev-7").device_name)
        assertNull(dao.loadByDeviceId("dev-8"))
        assertTrue(dao.load(8).isEmpty())
        repo.deleteById(7)
        assertTrue(dao.load(7).isEmpty())
        dao.insert(device(8, "Printer"))
        // The name passed differs, yet the row goes, because delete matches on id alone.
        dao.delete(device(8, ""))
        assertTrue(dao.load(8).isEmpty())
        dao.insert(device(9, "Tablet"))
        dao.insert(device(10, "Kiosk"))
        dao.deleteAllDevices()
        assertTrue(dao.load(9).isEmpty() && dao.load(10).isEmpty())
    }

    @Test
    fun insertReplacesStoredIdButUpdateOfUnknownIdChangesNothing() {
        val dao = database.deviceDao()
        dao.insert(device(5, "Old"))
        // Inserting id 5 a second time replaces the row instead of failing, and returns the same
        // id.
        assertEquals(5L, dao.insert(device(5, "New")))
        assertEquals("New", dao.load(5).single().device_name)
        // update touches only an existing id, so an unknown id gives 0 and creates nothing.
        assertEquals(0, dao.update(device(6, "Unknown")))
        assertTrue(dao.load(6).isEmpty())
        assertEquals(1, dao.update(device(5, "Newer")))
        assertEquals("Newer", dao.load(5).single().device_name)
    }

    @Test
    fun settingsTableKeepsOneValueUnderEachCode() {
        val dao = database.settingsDao()
        val repo = SettingRepository.getInstance(app)
        repo.setSetting("a", "1")
        repo.setSetting("b", "10")
        // Setting a again replaces its row, so a has one value, 9.
        repo.setSetting("a", "9")
        assertEquals("9", repo.getSetting("a"))
        assertNull(repo.getSetting("c"))
        // Values sort as text.
        assertEquals(listOf("9", "10"), dao.getAllSettings().map { it.value })
        dao.deleteById("a")
        assertNull(repo.getSetting("a"))
        val b = dao.getAllSettings().single()
        // SQLite assigned b's id, so the id is read back from getAllSettings before load.
        assertEquals("b", dao.load(b.id).single().code)
        b.value = "11"
        // update matches the id read earlier and changes only value.
        assertEquals(1, dao.update(b))
        assertEquals("11", repo.getSetting("b"))
        dao.delete(b)
        assertTrue(dao.getAllSettings().isEmpty())
        repo.setSetting("c", "x")
        dao.deleteAllSettings()
        assertTrue(dao.getAllSettings().isEmpty())
    }

    @Test
    fun observablesEmitAgainAfterWrites() {
        val devices = mutableListOf<Int>()
        val settings = mutableListOf<List<String>>()
        val dumps = mutableListOf<List<String>>()
        database.deviceDao().getAllDevices().observeForever { devices.add(it.size) }
        database.settingsDao().getAllSettingsObservable().observeForever { settings.add(it.map { s -> s.code }) }
        database.settingsDao().getDumpScreenshotObservable().observeForever { dumps.add(it.map { s -> s.value }) }
        // The first emissions come from the initial queries, before any write.
        waitFor("the first values") { devices == listOf(0) && settings.isNotEmpty() && dumps.isNotEmpty() }
        database.deviceDao().insert(device(1, "Till"))
        SettingRepository.getInstance(app).setSetting("other", "1")
        waitFor("the values after a write") { devices.last() == 1 && settings.last() == listOf("other") }
        // The dumpScreenshot query watches settings too but filters the other code out, so its
        // list stays empty.
        assertEquals(listOf<String>(), dumps.last())
        SettingRepository.getInstance(app).setSetting("dumpScreenshot", "yes")
        waitFor("the screenshot setting") { dumps.last() == listOf("yes") && settings.last().size == 2 }
    }
}
