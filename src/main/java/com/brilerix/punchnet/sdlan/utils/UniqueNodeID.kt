/*
 * Supplies a per-install node ID: it is read from an ID file under a base directory, or generated
 * and saved there once, then cached in memory.
 */
package com.brilerix.punchnet.sdlan.utils

import android.os.Environment
import com.brilerix.punchnet.sdlan.config.SDLanConfig

import java.io.File
import java.util.UUID

object UniqueNodeID {
    private var baseDir = ""
    var id = ""

    fun setBaseDir(basedir: String) {this.baseDir = basedir}

    fun getUUID(): String {
        if (baseDir.isEmpty()) {
            baseDir = Environment.getExternalStorageDirectory().path
        }

        // Once id is set, baseDir is ignored; a new id is the 32 hex digits of a random UUID with
        // the dashes removed.
        if (id.isEmpty()) {
            File(baseDir).mkdirs()

            val idFile = File(baseDir, SDLanConfig.ID_FILENAME)
            if (idFile.exists()) {
                id     = idFile.readText()
            } else {
                id   = UUID.randomUUID().toString()
                id   = id.replace("-", "")
                idFile.writeText(id)
            }
        }

        return id
    }
}
