/*
 * Room access to the routes table. getAll is a Flow of every row ordered by id that Room emits
 * again when the table changes; the suspend methods write one row each.
 */
package com.brilerix.punchnet.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface RouteDAO {
    @Query("SELECT * FROM routes ORDER BY id")
    fun getAll(): Flow<List<RouteItem>>

    @Insert
    suspend fun insert(item: RouteItem)

    @Update
    suspend fun update(item: RouteItem)

    @Query("DELETE FROM routes WHERE id = :id")
    suspend fun deleteById(id: Long)
}
