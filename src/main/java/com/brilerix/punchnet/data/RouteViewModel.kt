/*
 * Gives the UI access to routes: the init block wires a repository over the database's DAO, and
 * each write runs in viewModelScope.
 */
package com.brilerix.punchnet.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class RouteViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: RouteRepository

    // Routes emitted as the stored values change.
    val allRoutes: Flow<List<RouteItem>>

    init {
        val routeDao = AppDatabase.getDatabase(application).routeDao()
        this.repository = RouteRepository(routeDao)
        this.allRoutes = repository.all_routes
    }

    /**
     * Returns the launched Job so a caller can wait for or cancel the write; clearing the
     * ViewModel also cancels it.
     */
    fun insert(item: RouteItem): Job {
        return viewModelScope.launch {
            repository.insert(item)
        }
    }

    fun update(item: RouteItem): Job {
        return viewModelScope.launch {
            repository.update(item)
        }
    }

    fun deleteById(id: Long): Job {
        return viewModelScope.launch {
            repository.deleteById(id)
        }
    }
}
