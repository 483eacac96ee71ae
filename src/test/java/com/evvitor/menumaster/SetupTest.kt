/*
 * Drives MainActivity's first-run flow under Robolectric against StubServer. Each test types a key
 * into the settings screen, presses the button, and checks which hosts were asked, what settings
 * were saved, and whether the settings screen hides. The expected hosts, locations and db_version
 * values follow from stub.data and the stub server's replies.
 */
package com.evvitor.menumaster

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SetupTest : AppTestBase() {
    /**
     * Enters key in api_key and presses button_first. What follows happens asynchronously, so
     * tests wait for its effects with waitFor.
     */
    private fun submitKey(activity: MainActivity, key: String) {
        activity.findViewById<EditText>(R.id.api_key).setText(key)
        activity.findViewById<Button>(R.id.button_first).performClick()
    }

    private fun settingsScreen(activity: MainActivity) = activity.findViewById<View>(R.id.settings)

    /**
     * waitFor idles the main looper, so a dialog posted through Utils.showAlert is shown before
     * getLatestAlertDialog is read.
     */
    private fun awaitAlert(): AlertDialog {
        waitFor("an alert") { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun startWithoutSetupShowsSettingsScreen() {
        val activity = launch()
        assertEquals(View.VISIBLE, settingsScreen(activity).visibility)
        assertEquals("Save", activity.findViewById<Button>(R.id.button_first).text.toString())
        // Without a saved setup MainActivity never calls sendCheckUpdates, so the server sees no
        // request at all.
        assertTrue(stub.requests.isEmpty())
    }

    @Test
    fun startWithSetupHidesSettingsScreenAndChecksData() {
        settings().setSetting("base_url", "https://host-b.example")
        settings().setSetting("api_key", "key-b")
        // With base_url and api_key saved, onCreate hides the screen and starts the update check;
        // the test then waits for db_version 3 to be stored.
        val activity = launch()
        assertEquals(View.GONE, settingsScreen(activity).visibility)
        waitFor("a data check") { settings().getSetting("db_version") == "3" }
    }

    @Test
    fun acceptedKeySavesFirstAcceptingServer() {
        val activity = launch()
        submitKey(activity, "key-c")
        waitFor("the settings screen to close") { settingsScreen(activity).visibility == View.GONE }
        // Hosts are tried in order a, b, c until one accepts key-c, and each request is recorded
        // as host plus path.
        assertEquals(listOf("host-a.example/setup", "host-b.example/setup", "host-c.example/setup"), stub.requests.take(3))
        assertEquals("https://host-c.example", settings().getSetting("base_url"))
        assertEquals("key-c", settings().getSetting("api_key"))
        // Plain setup stores no location_id; only registration does.
        assertNull(settings().getSetting("location_id"))
        waitFor("a data check") { settings().getSetting("db_version") == "3" }
    }

    @Test
    fun failingServerIsSkippedForNextAccepting() {
        // host-a now answers 503, so its setup request fails and the search still moves on to
        // host-c.
        answer("/host-a.example/", 503, "")
        val activity = launch()
        submitKey(activity, "key-c")
        waitFor("the settings screen to close") { settingsScreen(activity).visibility == View.GONE }
        assertEquals("https://host-c.example", settings().getSetting("base_url"))
    }

    private fun openRegistration(activity: MainActivity): Pair<AlertDialog, LinearLayout> {
        submitKey(activity, "key-register")
        val dialog = awaitAlert()
        return Pair(dialog, shadowOf(dialog).view as LinearLayout)
    }

    @Test
    fun registrationKeyRegistersDeviceAtChosenLocation() {
        val activity = launch()
        val (dialog, form) = openRegistration(activity)
        assertNull(settings().getSetting("base_url"))
        (form.getChildAt(0) as EditText).setText("Till")
        val locations = form.getChildAt(1) as Spinner
        // Spinner position 1 is Terrace, but the location id saved later is 3, so spinner
        // positions and location ids differ.
        assertEquals("Terrace", locations.adapter.getItem(1))
        locations.setSelection(1)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the settings screen to close") { settingsScreen(activity).visibility == View.GONE }
        assertEquals("https://host-c.example", settings().getSetting("base_url"))
        assertEquals("key-register", settings().getSetting("api_key"))
        assertEquals("3", settings().getSetting("location_id"))
        // The stub server held three devices before this test, so the new one lands at index 3 and
        // db_version rises to 4.
        val device = stub.data.getJSONArray("devices").getJSONObject(3)
        assertEquals("Till", device.getString("device_name"))
        assertEquals(3, device.getInt("location_id"))
        waitFor("a data check") { settings().getSetting("db_version") == "4" }
    }

    @Test
    fun refusedRegistrationSavesNothing() {
        val activity = launch()
        val (dialog, _) = openRegistration(activity)
        // The server no longer knows the location offered first ("Bar").
        stub.data.getJSONArray("locations").remove(1)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the registration") { "host-c.example/register" in stub.requests }
        // Sleeping and then idling the looper gives a late reply time to be handled before the
        // test asserts that nothing changed.
        Thread.sleep(300)
        waitFor("the main looper") { true }
        assertEquals(View.VISIBLE, settingsScreen(activity).visibility)
        assertNull(settings().getSetting("base_url"))
        assertNull(settings().getSetting("location_id"))
        assertEquals(3, stub.data.getJSONArray("devices").length())
    }

    @Test
    fun failedRegistrationRequestShowsNetworkException() {
        val activity = launch()
        val (dialog, _) = openRegistration(activity)
        // This is installed after the dialog opened, so only the register call fails, with a 503.
        answer("/host-c.example/api/register", 503, "")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // !== compares identity, so the wait ends when a dialog other than the registration one is
        // the newest.
        waitFor("an alert") { ShadowAlertDialog.getLatestAlertDialog() !== dialog }
        assertEquals("Exception", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        assertEquals(View.VISIBLE, settingsScreen(activity).visibility)
    }

    @Test
    fun keyNoServerAcceptsShowsKeyNotValid() {
        submitKey(launch(), "")
        val alert = shadowOf(awaitAlert())
        assertEquals("Error", alert.title.toString())
        assertEquals("Key not valid", alert.message.toString())
        // An empty key is refused by every host, and four requests are made before the error
        // shows.
        assertEquals(4, stub.requests.size)
    }

    @Test
    fun unreachableServerShowsNetworkException() {
        // Port 1 on localhost refuses the connection, so the redirected request throws a
        // ConnectException, which shows up as a network exception alert.
        System.setProperty("menumaster.server", "http://127.0.0.1:1")
        submitKey(launch(), "key-b")
        val alert = shadowOf(awaitAlert())
        assertEquals("Exception", alert.title.toString())
        assertTrue(alert.message.toString().startsWith("Network exception(java.net.ConnectException"))
    }
}
