/*
 * Appends timestamped debug lines to a log file in the app cache and packs that file into a
 * password-protected zip for sharing. logRequest and logResponse format network traces with the
 * application's trace number and pass them to logLine, which echoes each line to logcat and writes
 * it to disk on the IO scheduler without waiting. getZip compresses the current log file into a
 * fixed zip path and emits the archive's FileProvider URI and MD5, or an empty wrapper when
 * nothing has been logged yet. Both paths are resolved lazily on first use, so the log file name
 * is chosen once per process.
 */
package online.lanvavex.app

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.util.Zip4jConstants
import online.lanvavex.app.utils.JavaUtils
import online.lanvavex.app.utils.KotlinUtils
import online.lanvavex.app.utils.NullableWrapper
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

object ApplicationDebugLogger {
    @JvmOverloads
    fun logRequest(url: String, params: String? = null) {
        // Fields are separated by semicolons: url, trace number, params. A null params prints as
        // the text "null".
        logLine("$url; ${LanvaVexApplication.traceNumber}; $params")
    }

    fun logResponse(url: String, resultCode: Int, body: String) {
        // Uses the same layout as a request, with the result code inserted before the body.
        logLine("$url; ${LanvaVexApplication.traceNumber}; $resultCode; $body")
    }

    @SuppressLint("CheckResult")
    fun logLine(line: String) {
	// The logcat echo happens synchronously, before the asynchronous file write is scheduled.
	Log.e("asdf", "ApplicationDebugLogger.logLine $line")
        // Fire-and-forget: the subscription is discarded, which is why CheckResult is suppressed,
        // and no error callback is supplied.
        Single.fromCallable {
            val file: File = File(logPath)
            // createNewFile leaves an existing file untouched, so later lines are appended to it.
            file.createNewFile()
            val datetime = DateTime.now()
            // The "ZZ" offset is shortened by keeping the sign, dropping a leading zero from the
            // hour and dropping the minutes, e.g. "+03:00" becomes "GMT+3", "+10:00" becomes
            // "GMT+10" and "-05:30" becomes "GMT-5".
            file.appendText("${datetime.toString(dateTimeFormatter)} (GMT${datetime.toString(zoneOffsetFormatter)[0]}${when {
                datetime.toString(zoneOffsetFormatter)[1] == '0' -> datetime.toString(zoneOffsetFormatter).substring(2, 3)
                else -> datetime.toString(zoneOffsetFormatter).substring(1,3)
            }}); $line\n")
            // The file is returned only to satisfy fromCallable; subscribe ignores the value.
            return@fromCallable file
        }
        .subscribeOn(Schedulers.io())
        .subscribe()
    }

    /**
     * Results are delivered on the main thread. The wrapper holds null when no log file exists
     * yet.
     */
    fun getZip(): Single<NullableWrapper<Pair<Uri, String>>> {
        return Single.fromCallable {
            val file: File = File(logPath)
            return@fromCallable NullableWrapper(
                when {
                    file.exists() -> {
                        val zipFile = File(zipPath)
                        // Removes whatever is at the zip path, including the empty placeholder
                        // created by createZipFilename, so zip4j writes a fresh archive.
                        zipFile.delete()
                        val zipFileX = ZipFile(zipPath)
                        val parameters = ZipParameters()
                        parameters.compressionMethod = Zip4jConstants.COMP_DEFLATE
                        parameters.compressionLevel = Zip4jConstants.DEFLATE_LEVEL_FASTEST
                        // Uses standard zip encryption with the fixed password below; the
                        // recipient needs that password to extract the log.
                        parameters.isEncryptFiles = true
                        parameters.encryptionMethod = Zip4jConstants.ENC_METHOD_STANDARD
                        parameters.password = "archive123"
                        zipFileX.createZipFile(file, parameters)
                        // The MD5 is computed from the finished archive, so the receiver can check
                        // that the shared file is complete.
                        Pair(KotlinUtils.getFileProviderUri(zipFile), JavaUtils.calculateMD5(zipFile))
                    }
                    else -> null
                }
            )
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Evaluated once, so every logLine call in this process appends to the same file. A new
     * process finds that file taken and picks the next number.
     */
    private val logPath : String by lazy {
        "${LanvaVexApplication.instance.cacheDir}/${createLogFilename()}"
    }

    // Picks the first free "logs/logN.txt" name inside the cache directory
    private fun createLogFilename() : String {
        "logs".let { path ->
            val folder = File(LanvaVexApplication.instance.cacheDir, path)
            // Failures here are only logged; the name search below still runs.
            if (!folder.exists()) {
                try {
                    folder.mkdirs()
                } catch (e: Exception) {
                    Log.e("asdf", "ApplicationDebugLogger createLogFilename ${e.message}")
                }
            }
        }
        // For example, if log0.txt and log1.txt already exist, the loop returns "logs/log2.txt".
        var n = 0
        while (true) {
            "logs/log$n.txt".let { path ->
                val file = File(LanvaVexApplication.instance.cacheDir, path)
                if (!file.exists()) {
                    return path
                }
            }
            ++n
        }
    }

    private val zipPath : String by lazy {
        "${LanvaVexApplication.instance.cacheDir}/${createZipFilename()}"
    }

    private fun createZipFilename() : String {
        "logs".let { path ->
            val folder = File(LanvaVexApplication.instance.cacheDir, path)
            if (!folder.exists())
                folder.mkdirs()
        }
        "logs/logs.zip".let{ path ->
            val file: File = File(LanvaVexApplication.instance.cacheDir, path)
            // Leaves an empty file at the fixed path; getZip deletes it again before writing the
            // archive.
            if (file.exists())
                file.delete()
            file.createNewFile()
            return path
        }
    }

    /**
     * Gives the local time to the second without a zone; logLine appends the zone separately.
     */
    private val dateTimeFormatter : DateTimeFormatter by lazy {
        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
    }
    private val zoneOffsetFormatter : DateTimeFormatter by lazy {
        // "ZZ" prints the offset with a colon, such as "+03:00". The fixed character positions
        // used in logLine depend on this layout.
        DateTimeFormat.forPattern("ZZ")
    }
}
