/*
 * Drives the Loader in a launched app against the test server. With no db_version, it loads all
 * devices of the key's company. With a saved version, it fetches by id only the changes after that
 * version and then applies the deletes. A failure leaves db_version as it was and shows a toast.
 * Requests are counted from the server's host/path log, and waitFor polls settings or toasts until
 * each result shows.
 */
package com.evvitor.menumaster.network

import android.widget.TextView
import com.evvitor.menumaster.AppTestBase
import com.evvitor.menumaster.R
import com.evvitor.menumaster.db.AppDatabase
import com.evvitor.menumaster.db.repo.DeviceRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoaderTest : AppTestBase() {
    private val devices get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).deviceDao()

    private fun stored(id: Int) = devices.load(id).isNotEmpty()

    private fun saveSetup(dbVersion: String?) {
        settings().setSetting("base_url", "https://host-c.example")
        settings().setSetting("api_key", "key-c")
        if (dbVersion != null) settings().setSetting("db_version", dbVersion)
    }

    /**
     * Matches the full host/path entry, so requests with another host or path are not counted.
     */
    private fun requests(path: String) = stub.requests.count { it == "host-c.example/$path" }

    @Test
    fun fullLoadStoresCompanyDevicesAndVersion() {
        saveSetup(null)
        launch()
        // The new db_version is awaited first, and the stored devices are checked only after it
        // appears.
        waitFor("the full load") { settings().getSetting("db_version") == "3" }
        assertEquals(listOf(false, true, true), listOf(1, 2, 3).map { stored(it) })
        assertEquals("Bar tablet", devices.load(2)[0].device_name)
    }

    @Test
    fun failedFullLoadKeepsVersionAndShowsToast() {
        saveSetup("0")
        // Without the required device_name, the third device can't be read, which fails the whole
        // full load that version 0 still leads to.
        stub.data.getJSONArray("devices").getJSONObject(2).remove("device_name")
        launch()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast()?.startsWith("Failed to check data updates") == true }
        assertEquals("0", settings().getSetting("db_version"))
    }

    @Test
    fun incrementalUpdateLoadsBatchesThenDeletesSkippingOtherKeys() {
        saveSetup("3")
        val repo = DeviceRepository.getInstance(RuntimeEnvironment.getApplication())
        for (id in listOf(2, 3)) repo.upsert(stub.data.getJSONArray("devices").getJSONObject(id - 1))
        // The 120 new devices plus device 3 are the device ids listed as updated, and together
        // they give the three batch/load requests counted below.
        val added = (1..120).map { stub.addDevice(2, "Tablet $it", 2) }
        // Listed as updated but gone from the server's data: batch/load leaves it out.
        repo.upsert(stub.data.getJSONArray("devices").getJSONObject(added.last() - 1))
        // Devices are found at index id - 1, so ids are taken to follow array positions.
        stub.data.getJSONArray("devices").remove(added.last() - 1)
        stub.deleteDevice(2)
        // Device 3 is both updated and deleted: the delete, applied last, wins.
        for (op in listOf("update", "delete")) stub.data.getJSONArray("changes").put(JSONObject().put("version", 125).put("op", op).put("id", 3))
        // Keys that are no entity, and an entity the app doesn't keep, are skipped.
        for (entity in listOf("id", "dbkey", "menus")) {
            stub.data.getJSONArray("changes").put(JSONObject().put("version", 126).put("op", "update").put("entity", entity).put("id", 7))
        }
        launch()
        // 126 is the newest version put above, so reaching it means every change was applied.
        waitFor("the incremental update") { settings().getSetting("db_version") == "126" }
        assertEquals(3, requests("batch/load"))
        assertTrue(added.dropLast(1).all { stored(it) })
        assertEquals(listOf(false, false, false), listOf(added.last(), 2, 3).map { stored(it) })
    }

    @Test
    fun noUpdatesChangesNothingAndFailedBatchShowsToastAndKeepsVersion() {
        saveSetup("3")
        DeviceRepository.getInstance(RuntimeEnvironment.getApplication()).upsert(stub.data.getJSONArray("devices").getJSONObject(1))
        launch()
        waitFor("the data check") { requests("batch/check_updates") == 1 }
        // The counts are read right after this direct call returns, so a batch/load or device
        // request would already show.
        Loader.getExisting().checkUpdates()
        assertEquals(0, requests("batch/load") + requests("device"))
        assertEquals("3", settings().getSetting("db_version"))
        stub.data.getJSONArray("changes").put(JSONObject().put("version", 4).put("op", "update").put("id", 2))
        // With batch/load answering an error, the update to device 2 must leave the stored device
        // and the version alone.
        answer("/host-c.example/api/batch/load", 200, """{"result": "error"}""")
        Loader.getExisting().checkUpdates()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Error loading the batch. Please, check the network." }
        assertTrue(stored(2))
        assertEquals("3", settings().getSetting("db_version"))
    }

    @Test
    fun sendCheckUpdatesQueuesChecksOneAtATime() {
        launch()
        saveSetup(null)
        // The server's answer is synchronized on this object, so holding its lock stalls the first
        // check after its request is logged; a second check must wait instead of sending.
        synchronized(stub) {
            Loader.getExisting().sendCheckUpdates()
            Loader.getExisting().sendCheckUpdates()
            waitFor("the first check") { requests("batch/check_updates") == 1 }
            // Gives an unqueued second request time to show up.
            Thread.sleep(300)
            assertEquals(1, requests("batch/check_updates"))
        }
        waitFor("the second check") { requests("batch/check_updates") == 2 }
        // One device request means only the first check did a full load.
        assertEquals(1, requests("device"))
    }

    @Test
    fun statusLineShowsTextAndNewToastReplacesLast() {
        val activity = launch()
        val loader = Loader.getExisting()
        loader.showStatus("Loading devices")
        loader.showToast("first")
        loader.showToast("second")
        waitFor("the status and toasts") { ShadowToast.shownToastCount() == 2 }
        assertEquals("Loading devices", activity.findViewById<TextView>(R.id.progressBarStatus).text.toString())
        assertEquals("second", ShadowToast.getTextOfLatestToast())
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        // Showing the second toast cancels the first.
        assertTrue(shadowOf(toasts[0]).isCancelled)
    }
}
