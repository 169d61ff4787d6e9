package com.brilerix.punchnet.sdlan.network

import java.io.BufferedReader
import java.io.InputStreamReader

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

fun String.execute(): Process {
    return Runtime.getRuntime().exec(this)
}
fun Process.text(): String {
    val stdInput = this.inputStream
    val bufferedReader = BufferedReader(InputStreamReader(stdInput))
    var line: String? = ""
    var stdout = ""
    // Collects every stdout line, each ending in a newline, until end of stream.
    while (line != null){
        line = bufferedReader.readLine()
        if (line != null) {
            stdout += (line+'\n')
        }
    }
    return stdout
}

// run the command, print its exit code and return its standard output
fun runCommand(command: String): String {
    val process = command.execute()
    val exitCode = process.waitFor()
    val stdout = process.text()
    println("exit code: $exitCode")
    return stdout

}

/**
 * Builds a netmask from a prefix length by setting the top len bits, e.g. 24 gives 0xFFFFFF00. A
 * length of 0 or less gives 0.
 */
fun netmaskBit2Int(len: Byte): Int{
    var ret = 0
    var two:Int = 1
    for (i in 1..len){
        ret = ret or (two shl (32-i))
    }
    return ret
}
