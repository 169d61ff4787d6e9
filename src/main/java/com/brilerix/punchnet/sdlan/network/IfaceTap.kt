/*
 * Tap-mode devices get default handlers: data from the device is dropped, and data from the
 * network is only logged.
 */
package com.brilerix.punchnet.sdlan.network

import com.brilerix.punchnet.sdlan.logs.TerminalLogger

interface IfaceTap : Iface {
    override suspend fun handleDataFromDevice(node: Node, data: ByteArray) {
    }

    override suspend fun handleDataFromNet(node: Node, data: ByteArray) {

        TerminalLogger.debugf { "in tap mode" }
    }
}
