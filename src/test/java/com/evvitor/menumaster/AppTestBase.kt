package com.evvitor.menumaster

import android.os.Looper
import com.evvitor.menumaster.db.AppDatabase
import com.evvitor.menumaster.db.repo.DeviceRepository
import com.evvitor.menumaster.db.repo.SettingRepository
import com.evvitor.menumaster.network.Loader
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * Each test gets the server stand-in on a free port and an app whose singletons start afresh.
 */
abstract class AppTestBase {
    lateinit var stub: StubServer

    @Before
    fun startStub() {
        stub = StubServer().start()
    }

    @After
    fun stopStub() {
        stub.stop()
        val database = instanceField(AppDatabase::class.java).get(null) as AppDatabase?
        for (type in listOf(Loader::class.java, SettingRepository::class.java, DeviceRepository::class.java, AppDatabase::class.java)) {
            instanceField(type).set(null, null)
        }
        database?.close()
    }

    private fun instanceField(type: Class<*>) = type.getDeclaredField("instance").apply { isAccessible = true }

    /** Has the stand-in answer every request under path with this status and body instead. */
    fun answer(path: String, status: Int, body: String) {
        val bytes = body.toByteArray()
        stub.server.createContext(path) { exchange ->
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun settings(): SettingRepository = SettingRepository.getInstance(RuntimeEnvironment.getApplication())

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper until what holds, for at most ten seconds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
