package com.evvitor.menumaster.db.repo

import com.evvitor.menumaster.db.entity.DbEntity
import org.json.JSONObject

/**
 * What Loader needs of a repository to keep one entity type in step with the server.
 */
interface EntityRepositoryInterface<T : DbEntity> {
    /**
     * Stores the entity read from obj; gives its row id, or -1 when nothing was stored.
     */
    fun upsert(obj: JSONObject): Long

    fun deleteById(id: Int)
}
