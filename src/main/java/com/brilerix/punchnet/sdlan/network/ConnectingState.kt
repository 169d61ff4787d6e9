/*
 * Connection status with three values: not connected, connecting and connected.
 */
package com.brilerix.punchnet.sdlan.network

enum class ConnectingState{
    NotConnected,
    Connecting,
    Connected,
}
