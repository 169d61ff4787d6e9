/*
 * Exposes the stored routes as a Flow and passes each insert, update and delete straight to the
 * DAO, inside the caller's coroutine.
 */
package com.brilerix.punchnet.data

import kotlinx.coroutines.flow.Flow

class RouteRepository(private val routeDao: RouteDAO) {

    // Flow of all stored routes
    val all_routes: Flow<List<RouteItem>> = routeDao.getAll()

    suspend fun insert(item: RouteItem) {
        routeDao.insert(item)
    }

    suspend fun update(item: RouteItem) {
        routeDao.update(item)
    }

    suspend fun deleteById(id: Long) {
        routeDao.deleteById(id)
    }
}
