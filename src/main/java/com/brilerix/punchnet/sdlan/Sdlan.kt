/*
 * Declares a top-level, no-argument function test whose body is empty.
 */
package com.brilerix.punchnet.sdlan

fun test() {

}
