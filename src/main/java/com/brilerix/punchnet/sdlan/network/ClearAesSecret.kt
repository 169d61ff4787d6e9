/*
 * A suspendable action that clears the node's AES secret when invoked.
 */
package com.brilerix.punchnet.sdlan.network

class ClearAesSecret(private val node: Node) : suspend () -> Unit {

    override suspend fun invoke() {
        node.aes.setSecret(null)
    }

}
