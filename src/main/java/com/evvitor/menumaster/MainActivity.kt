package com.evvitor.menumaster

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evvitor.menumaster.db.repo.DeviceRepository
import com.evvitor.menumaster.db.repo.SettingRepository
import com.evvitor.menumaster.network.Loader

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val settingRepo = SettingRepository.getInstance(this)
        // Loader takes the device repository when it is built.
        DeviceRepository.getInstance(this)
        Loader.getInstance(this)
        // Without a saved setup the settings screen stays to ask for the key.
        if (settingRepo.getSetting("base_url") != null && settingRepo.getSetting("api_key") != null) {
            switchSettingsOff()
        }
    }

    fun switchSettingsOff() {
        findViewById<View>(R.id.settings).visibility = View.GONE
        Loader.getExisting().sendCheckUpdates()
    }
}
