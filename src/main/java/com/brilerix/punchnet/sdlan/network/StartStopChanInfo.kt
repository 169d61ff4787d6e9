/*
 * Pairs a start or stop flag with an optional packet id.
 */
package com.brilerix.punchnet.sdlan.network

class StartStopChanInfo(val flag: StartStopFlag, val packetID: Int?) {
}
