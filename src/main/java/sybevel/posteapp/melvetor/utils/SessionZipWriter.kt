/*
 * Packs the session log files written by SessionLogger into one zip written to a stream the caller
 * supplies.
 */
package sybevel.posteapp.melvetor.utils

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class SessionZipWriter(private val fileDest: OutputStream, private val sessionPath: File) {
    /**
     * Zips every "session-" log file found in [sessionPath] and writes them to
     * the given [fileDest].
     */
    @Throws(IOException::class)
    fun writeSessionZip() {
        val zos = ZipOutputStream(fileDest)

        // When sessionPath is not a directory, nothing is written, not even the finished archive
        // structure.
        if (sessionPath.isDirectory) {
            val files = sessionPath.listFiles()
                .filter { it.isFile && it.name.startsWith("session-") }

            for (file in files) {
                val filename = file.name

                val entry = ZipEntry(filename)
                zos.putNextEntry(entry)
                // Each file is read whole into memory and written as a single entry.
                zos.write(file.readBytes())
                zos.closeEntry()
            }

            // finish completes the archive but leaves fileDest open, so closing it stays with the
            // caller.
            zos.finish()
        }
    }
}
