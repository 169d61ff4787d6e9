/*
 * Console logger singleton that gives every Logger method a second-resolution timestamp pattern.
 */
package com.brilerix.punchnet.sdlan.logs

import java.time.format.DateTimeFormatter

object TerminalLogger: Logger{
    override val format: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
}
