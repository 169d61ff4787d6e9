package com.brilerix.punchnet.data

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A stored route: addresses and mask are IPv4 packed big-endian into an Int.
 */
@Parcelize
@Entity(tableName = "routes")
data class RouteItem(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val net_ip: Int,
    val mask_ip: Int,
    val gateway: Int,
    val metric: Int,
) : Parcelable
