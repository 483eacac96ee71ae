/*
 * Fetches entity data from a remote JSON API, writes it into local repositories and keeps a stored
 * db_version in step with the server. checkUpdates reads the base URL, API key and version from
 * SettingRepository and asks the server whether updates exist. It then either reloads every
 * configured entity page by page through loadAll, or applies id-based updates through
 * loadBatchUpdate followed by deletions. The loadEntities table links a server entity name to its
 * endpoint and repository. Update checks are queued through an actor so they run one at a time off
 * the main thread, while the status and toast helpers switch to the main dispatcher.
 */
package com.evvitor.menumaster.network

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.evvitor.menumaster.R
import com.evvitor.menumaster.db.entity.DbEntity
import com.evvitor.menumaster.db.repo.DeviceRepository
import com.evvitor.menumaster.db.repo.EntityRepositoryInterface
import com.evvitor.menumaster.db.repo.SettingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The context must be an Activity, because both progress views are looked up through it during
 * construction; a plain Context makes the casts throw.
 */
class Loader(val context: Context) {
    val service = Client()

    private var progressBar: RelativeLayout? = (context as Activity).findViewById(R.id.progressBar)
    private var progressBarStatus: TextView = (context as Activity).findViewById(R.id.progressBarStatus)
    private var lastToast: Toast? = null

    /**
     * Keys are the entity names the server uses. "url" is the list endpoint and "repo" receives
     * upserts and deletes, while optional "batch_only" and "paged" flags steer loadAll. Only
     * "devices" is configured, so update entries for any other entity name are skipped.
     */
    private val loadEntities: Map<String, Map<String, Any>> = mapOf(
        "devices" to mapOf(
            "url" to "device",
            "repo" to DeviceRepository.getExisting(),
        ),
    )

    fun doJsonRequest(baseUrl : String, apiKey : String, reqUrl : String, params : String = "", content: JSONObject? = null) : JSONObject {
        return service.doJsonRequest(baseUrl, apiKey, reqUrl, params, content)
    }

    /**
     * The local version is sent as a query fragment, and the "result" field of the response
     * selects the branch taken in checkUpdates.
     */
    fun checkDbVersion(baseUrl : String, apiKey : String, localVersion: String): JSONObject {
        return doJsonRequest(baseUrl, apiKey, "batch/check_updates", "&version=" + localVersion)
    }



    /**
     * Entities flagged batch_only are skipped. Each other entity is requested in pages of up to
     * 5000 items, starting at page 0. The loop repeats only while "paged" is true and the last
     * page was non-empty, so "devices", which sets no "paged", is fetched with a single request.
     * An upsert returning -1 throws, which aborts the whole load.
     */
    fun loadAll(baseUrl: String, apiKey: String) {
        for (entity in loadEntities.keys) {
            val data = loadEntities[entity]!!
            var page = 0
            var chunk: JSONArray?
            val entityUrl = data["url"].toString()
            val batchOnly = data["batch_only"] == true
            if (batchOnly != true) {
                val repo = data["repo"] as EntityRepositoryInterface<DbEntity>
                val paged = data["paged"]
                do {
                    chunk = doJsonRequest(
                        baseUrl,
                        apiKey,
                        entityUrl,
                        "&limit=5000&page=$page"
                    ).getJSONArray("items")

                    for (i in 0 until chunk.length()) {
                        val obj = chunk.getJSONObject(i)
                        val result = repo.upsert(obj)
                        if(result.toInt() == -1) {
                            throw Exception("Could not upsert entry " + obj.toString())
                        }
                    }
                    page++
                } while (paged == true && chunk.length() > 0)
            }
        }
    }

    fun showStatus(msg: String) {
        // Views may only be changed on the main thread, so the text update is posted there and
        // callers can be on any thread.
        GlobalScope.launch(Dispatchers.Main) {
            progressBarStatus.text = msg
        }
    }

    fun showToast(msg: String) {
        GlobalScope.launch(Dispatchers.Main) {
            // Cancelling the previous toast keeps repeated messages from queueing up behind each
            // other.
            if(lastToast != null) {
                lastToast!!.cancel()
            }
            val toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
            toast.show()
            lastToast = toast
        }
    }

    /**
     * Ids are sent in groups of 50, so 120 ids give three requests of 50, 50 and 20. Returns false
     * if any batch reports a result other than success, while an upsert returning -1 throws
     * instead.
     */
    fun loadBatchUpdate(baseUrl: String, apiKey: String, entity_type: String, entity_ids: List<Int>): Boolean {
        val batches = entity_ids.chunked(50)
        var loaded = true
        for (ids in batches) {
            val response = doJsonRequest(
                baseUrl,
                apiKey,
                "batch/load",
                "&entity=$entity_type&ids=${ids.joinToString(",")}"
            )
            // A failed batch shows a toast and moves on, so later batches are still applied.
            if(response.getString("result") != "success") {
                showToast("Error loading the batch. Please, check the network.")
                loaded = false
            }
            else {
                // entity_type must be a key of loadEntities, or the !! throws.
                val repo = loadEntities[entity_type]!!["repo"] as EntityRepositoryInterface<DbEntity>;
                val items = response.getJSONArray("data");
                val receivedIds = ArrayList<Int>();
                for(i in 0 until items.length()) {
                    val item = items.getJSONObject(i);
                    receivedIds.add(item.getInt("id"));
                    val result = repo.upsert(item);
                    if(result.toInt() == -1) {
                        throw Exception("Could not upsert $item")
                    }
                }
                // requested ids missing from the response are removed locally
                for(id in ids) {
                    if(!receivedIds.contains(id)) {
                        repo.deleteById(id);
                    }
                }
            }
        }
        return loaded
    }

    /**
     * A missing base_url or api_key throws at the !! and ends in the catch below, as does any JSON
     * or network error. A missing db_version is sent as "0".
     */
    fun checkUpdates() {
        try {
            val settingRepo = SettingRepository.getExisting();
            val baseUrl = settingRepo.getSetting("base_url");
            val apiKey = settingRepo.getSetting("api_key");
            val curDbVersion = settingRepo.getSetting("db_version") ?: "0";
            var response = checkDbVersion(baseUrl!!, apiKey!!, curDbVersion);
            when (response.getString("result")){
                "no_updates" -> {
                    // no data updates
                }
                "full" -> {
                    // The version is saved only after loadAll returns, so a full load that throws
                    // is requested again on the next check.
                    loadAll(baseUrl, apiKey);
                    val maxId = response.getLong("maxId");
                    settingRepo.setSetting("db_version", maxId.toString());
                }
                "incremental" -> {
                    val opInfo = response.getJSONObject("info");
                    var allLoaded = true;
                    // Updates are applied in this first pass over the info keys and deletions in
                    // the second, so a delete of an id runs after any update to it in the same
                    // response.
                    for(op in opInfo.keys()) {
                        if(op == "update") {
                            val ops = opInfo.getJSONObject(op);
                            for(entity in ops.keys()) {
                                // Keys "id" and "dbkey" are skipped here, as are names without a
                                // loadEntities entry and empty id lists.
                                if(entity == "id" || entity == "dbkey") continue;
                                val entityData = loadEntities[entity];
                                if(entityData == null) {
                                    continue;
                                }
                                val entityIds = ops.optJSONArray(entity)
                                if(entityIds == null || entityIds.length() == 0) {
                                    continue;
                                }
                                val updateIds = ArrayList<Int>();
                                for(i in 0 until entityIds.length()) {
                                    updateIds.add(entityIds.getInt(i));
                                }
                                if(!loadBatchUpdate(baseUrl!!, apiKey, entity, updateIds)) allLoaded = false;
                            }
                        }
                    }

                    for(op in opInfo.keys()) {
                        if(op == "delete") {
                            val ops = opInfo.getJSONObject(op);
                            // Ids listed for deletion are removed directly, without asking the
                            // server.
                            for(entity in ops.keys()) {
                                val entityData = loadEntities[entity];
                                if(entityData == null) {
                                    continue;
                                }
                                val repo = loadEntities[entity]!!["repo"] as EntityRepositoryInterface<DbEntity>;
                                val entityIds = ops.optJSONArray(entity)
                                if(entityIds == null || entityIds.length() == 0) {
                                    continue;
                                }
                                for(i in 0 until entityIds.length()) {
                                    repo.deleteById(entityIds.getInt(i));
                                }
                            }
                        }
                    }
                    // For incremental updates, maxId comes from "info"; for a full load, it comes
                    // from the top-level response. After a failed batch the old version stays, so
                    // the next check asks for these updates again.
                    val maxId = opInfo.getLong("maxId");
                    if(allLoaded) settingRepo.setSetting("db_version", maxId.toString());
                }
            }
        }
        catch(e: Exception) {
            showToast("Failed to check data updates. Exception: $e");
            Log.e("LOADER", "Failed to check data updates. Exception: ${e.toString()}, trace: ${e.printStackTrace()}");
        }
    }

    /**
     * Pairs a success flag with an optional message.
     */
    class SubmitterResult(val result: Boolean, val message: String = "");

    // processes update requests one at a time on the IO dispatcher
    private val actor = CoroutineScope(Dispatchers.IO).actor<LoaderMsg> {
        for(msg in channel) {
            when(msg) {
                is CheckUpdates -> {
                    checkUpdates();
                }
            }
        }
    }

    fun sendCheckUpdates() {
        // The actor's channel has no buffer by default, so send suspends until the actor takes the
        // message. Launching it in a coroutine lets callers return at once, while checks still
        // never overlap.
        GlobalScope.launch(Dispatchers.IO) {
            actor.send(CheckUpdates);
        }
    }

    companion object {
        private var instance: Loader? = null
        /**
         * The first context passed is kept for the life of the process, and later calls ignore
         * their argument.
         */
        fun getInstance(context: Context): Loader {
            if (instance == null) {
                instance = Loader(context)
            }
            return instance!!
        }

        fun getExisting(): Loader {
            // Throws if getInstance has not been called yet.
            return instance!!
        }
    }

}
