/*
 * ANSI color escape sequences for the log level tags; ColorReset restores the default color after
 * each tag.
 */
package com.brilerix.punchnet.sdlan.logs

const val ColorPrefix = "\u001b"
const val ColorReset = "$ColorPrefix[0;0m"
const val BlueColor = "$ColorPrefix[0;34m"
const val RedColor = "$ColorPrefix[0;31m"
const val GreenColor = "$ColorPrefix[0;32m"
const val YellowColor = "$ColorPrefix[0;33m"
