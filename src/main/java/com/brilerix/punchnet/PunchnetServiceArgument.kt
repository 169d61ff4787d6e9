package com.brilerix.punchnet

import android.os.Parcelable
import com.brilerix.punchnet.data.RouteItem
import kotlinx.parcelize.Parcelize

/**
 * What ServiceViewModel hands PunchnetService in the start intent's "argument" extra.
 */
@Parcelize
class PunchnetServiceArgument(val token: String, val routes: Array<RouteItem>) : Parcelable
