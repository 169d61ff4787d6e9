/*
 * Prints leveled, timestamped lines to the console. Each method builds a colored level tag from
 * the Logs.kt escape codes, formats the current local time with the implementer's pattern, then
 * calls the lambda and prints the result.
 */
package com.brilerix.punchnet.sdlan.logs

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

interface Logger {
    val format: DateTimeFormatter
    /**
     * There is no level filter, so the lambda always runs and every call prints.
     */
    fun debugf(formatter: () -> String) {
        val info = "${GreenColor}DEBU:${ColorReset}[${LocalDateTime.now().format(format)}] ${formatter()}"
        println(info)
    }

    fun infof(formatter: () -> String) {
        val info = "${BlueColor}INFO:${ColorReset}[${LocalDateTime.now().format(format)}] ${formatter()}"
        println(info)
    }
    fun warning(formatter: () -> String) {
        val info = "${YellowColor}WARN:${ColorReset}[${LocalDateTime.now().format(format)}] ${formatter()}"
        println(info)
    }
    fun errorf(formatter: () -> String) {
        val info = "${RedColor}ERRO:${ColorReset}[${LocalDateTime.now().format(format)}] ${formatter()}"
        println(info)
    }
    /**
     * Uses the same red as errorf, so only the CRIT tag tells the two apart.
     */
    fun criticalf(formatter: () -> String) {
        val info = "${RedColor}CRIT:${ColorReset}[${LocalDateTime.now().format(format)}] ${formatter()}"
        println(info)
    }
}
