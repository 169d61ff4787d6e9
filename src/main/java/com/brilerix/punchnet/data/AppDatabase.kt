/*
 * Holds the app's Room database of RouteItem rows in punchnet.db. getDatabase builds it once with
 * double-checked locking on the companion, so every caller shares the same instance tied to the
 * application context.
 */
package com.brilerix.punchnet.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [RouteItem::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun routeDao(): RouteDAO

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "punchnet.db")
                .build().also { instance = it }
        }
    }
}
