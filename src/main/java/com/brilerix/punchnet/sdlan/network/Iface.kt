package com.brilerix.punchnet.sdlan.network

interface Iface {

    suspend fun doInit()
    /**
     * reload the device using the new config provided
     */
    suspend fun reload_config(config: DeviceConfig)
    /**
     * close the device
     */
    fun close(){}
    /**
     * blocking wait for the next packet from this device
     */
    suspend fun recv(): ByteArray
    /**
     * send data to this device
     */
    suspend fun send(content: ByteArray)

    /**
     * Called with data read from the device; the node is the local endpoint handling it.
     */
    suspend fun handleDataFromDevice(node: Node, data:ByteArray)
    /**
     * Called with data arriving from the network, to be delivered to the device.
     */
    suspend fun handleDataFromNet(node: Node, data: ByteArray)
}
