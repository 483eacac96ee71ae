/*
 * Checks an API key typed on the settings screen against a fixed list of servers and saves the
 * first accepting server's URL and the key through SettingRepository. A "success" reply saves the
 * settings straight away. A "collect_data" reply first turns the returned locations into id/name
 * pairs and shows a setup dialog on the main thread. The device is then registered with the chosen
 * name and location before saving. Network work runs in IO coroutines, while dialogs and the call
 * to MainActivity.switchSettingsOff run on Dispatchers.Main.
 */
package com.evvitor.menumaster

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.evvitor.menumaster.databinding.FragmentSettingsBinding
import com.evvitor.menumaster.db.repo.SettingRepository
import com.evvitor.menumaster.network.Client
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class SettingsFragment : Fragment() {
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView
     * clears it.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * A locationId of 0 leaves location_id unwritten; the "success" path passes 0 for this reason.
     */
    fun writeSetupData(baseUrl: String, apiKey: String, locationId: Int) {
		val settingRepo = SettingRepository.getExisting()
		settingRepo.setSetting("base_url", baseUrl)
		settingRepo.setSetting("api_key", apiKey)
		if(locationId != 0) { // Device setup
			settingRepo.setSetting("location_id", locationId.toString())
		}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.button_first).setOnClickListener {
			val api_key = binding.apiKey.text.toString()
			GlobalScope.launch(Dispatchers.IO) {
				try {
					// Try each known server until one accepts the key
					val urls = listOf<String>("https://host-a.example", "https://host-b.example", "https://host-c.example", "https://host-d.example")
					var base_url = ""
					var isKeyValid = false
					var result: String = ""
					var jsonObject: JSONObject? = null
					var error: Exception? = null
					// Servers are tried in list order and the loop stops at the first reply whose
					// result is "collect_data" or "success", so later servers are not contacted.
					for(url in urls) {
						Log.i("APP", "Sending request to: " + url)
						val client = Client()
						// A server that fails is skipped; its exception is reported in the catch
						// below only when no server accepts the key.
						try {
							jsonObject = client.setup(url, api_key)
						} catch(e: Exception) {
							error = e
							continue
						}
						result = jsonObject.optString("result")
						Log.i("APP", "Response: " + jsonObject)
						if(result == "collect_data" || result == "success") {
							base_url = url
							isKeyValid = true
							break
						}
					}
					if(isKeyValid == false) {
						// Only the most recent exception is kept, e.g. if one server throws and
						// the others reply with another result, that exception goes to the outer
						// catch instead of the "Key not valid" alert.
						if(error != null) throw error
						Utils.showAlert(requireContext(), "Error", "Key not valid")
						return@launch
					}
					if(result == "collect_data") {
						// jsonObject still holds the accepting server's reply because the loop
						// broke right after reading it; a missing "locations" array makes !! throw
						// into the outer catch.
						val locations: JSONArray = jsonObject!!.optJSONArray("locations")!!
						var locationData: MutableList<Pair<Int, String>> = mutableListOf()
						for (i in 0..locations.length() - 1) {
							val data = locations.opt(i) as JSONObject
							// optInt yields 0 for a missing id, and writeSetupData then skips
							// storing the location.
							locationData.add(Pair(data.optInt("id"), data.optString("name")))
						}
						GlobalScope.launch(Dispatchers.Main) {
							// The callback saves settings only after registration on the accepting
							// server returns result "success".
							Utils.setupDialog(requireActivity(), locationData, fun(deviceName: String, locationId: Int) {
								GlobalScope.launch(Dispatchers.IO) {
									try {
										val client = Client()
										val res = client.register(base_url, api_key, deviceName, locationId)
										if(res.optString("result") == "success") {
											writeSetupData(base_url, api_key, locationId)
											GlobalScope.launch(Dispatchers.Main) {
												(activity as MainActivity).switchSettingsOff()
											}
										} else {
											Utils.showAlert(requireContext(), "Error", "Device not registered")
										}
									} catch(e: Exception) {
										Utils.showAlert(requireContext(), "Exception", "Network exception(" + e + ").")
									}
								}
							})
						}
					} else {
						writeSetupData(base_url, api_key, 0)
						GlobalScope.launch(Dispatchers.Main) {
							(activity as MainActivity).switchSettingsOff()
						}
					}			
				} catch(e: Exception) {
					Utils.showAlert(requireContext(), "Exception", "Network exception(" + e + ").")
				}
			}
		
		}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }
}
