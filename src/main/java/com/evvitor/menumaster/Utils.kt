package com.evvitor.menumaster

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Utils {
    /**
     * May be called from any thread; the dialog is shown on the main thread.
     */
    fun showAlert(context: Context, title: String, message: String) {
        GlobalScope.launch(Dispatchers.Main) {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * Asks for a device name and a location; OK calls onSetup with the name and the location's id.
     */
    fun setupDialog(activity: Activity, locations: List<Pair<Int, String>>, onSetup: (deviceName: String, locationId: Int) -> Unit) {
        val deviceName = EditText(activity)
        deviceName.hint = "Device name"
        val location = Spinner(activity)
        location.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, locations.map { it.second })
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(deviceName)
        layout.addView(location)
        AlertDialog.Builder(activity)
            .setTitle("Device setup")
            .setView(layout)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onSetup(deviceName.text.toString(), locations[location.selectedItemPosition].first)
            }
            .show()
    }
}
