/*
 * Writes a text string to a new timestamped file on the IO dispatcher and reports the file's path
 * on the main thread. createFileAndWrite builds the file name and prepares the directory, then
 * hands the bytes to writeBytes. The shared job field tracks only the most recently launched
 * write.
 */
package com.norveto.ppscale.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileUtilsKotlin {

    /**
     * Each call overwrites this, so only the latest write's job is held here.
     */
    var job: Job? = null

    fun createFileAndWrite(filePath: String, deviceName: String, address: String, content: String, callback: FileUtilCallBack?) {
        job = CoroutineScope(Dispatchers.IO).launch {
            val simpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
            val format = simpleDateFormat.format(Date())
            val fileName = "${deviceName}_${address}_${format}.txt"
            val file = File(filePath)
            // File.delete removes a directory only when it is empty, so files already in filePath
            // can remain.
            if (file.exists()) {
                file.delete()
            }
            file.mkdirs()
            var mFile = File("${filePath}${File.separator}$fileName")
            if (mFile.exists()) {
                mFile.delete()
            }
            try {
                mFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val bytesContent = content.toByteArray(Charset.defaultCharset())
            // The Boolean from writeBytes is not checked, so the callback still receives the path
            // when writing fails.
            writeBytes(mFile.path, bytesContent)

            withContext(Dispatchers.Main) {
                callback?.callBack(mFile.path)
            }
            // Clears the field only if it still refers to this coroutine, so a newer call's job is
            // left alone.
            if (job === coroutineContext[Job]) {
                job?.cancel()
                job = null
            }
        }
    }


    /**
     * 以字节方式写入文件
     */
    fun writeBytes(filePath: String, content: ByteArray): Boolean {
        try {
            // Opening the stream truncates any existing file; any exception returns false instead
            // of propagating.
            val fos = FileOutputStream(filePath)
            fos.write(content)
            fos.close()
        } catch (e: Exception) {
            println(e.toString())
            return false
        }

        return true
    }


}
