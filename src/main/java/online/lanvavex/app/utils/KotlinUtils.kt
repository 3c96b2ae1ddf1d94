/*
 * Sends diagnostic messages and exceptions both to logcat and to Crashlytics, and adds small
 * helpers for dialog windows and file-provider URIs. logMethod builds its message from the calling
 * stack frame, the object's class and its hash code, then passes it through log, so it reaches
 * both outputs too.
 */
package online.lanvavex.app.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v4.content.FileProvider
import android.util.Log
import com.crashlytics.android.Crashlytics
import online.lanvavex.app.LanvaVexApplication
import java.io.File

object KotlinUtils{
    @JvmStatic
    fun log(message: String) {
        Log.e("asdf", "Crashlytics.log $message");
        Crashlytics.log(message)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e("asdf", "Crashlytics.logException", throwable);
        Crashlytics.logException(throwable)
    }

    @JvmStatic
    fun clearBackground(dialogFragment: DialogFragment){
        // The dialog and its window must already exist, as from onCreateView or later; before that
        // the non-null assertion throws.
        dialogFragment.dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun getFileProviderUri(file: File): Uri {
        return FileProvider.getUriForFile(LanvaVexApplication.instance,
                "ru.matreshcar.app.file_provider", file)!!
    }

    @JvmStatic
    fun logMethod(obj: Any){
        // The method name is read from a fixed depth in the current thread's stack, so putting
        // another wrapper between the caller and this method changes which method gets reported.
        val stackTraceElement = Thread.currentThread().stackTrace[3]
        val clazz: String = obj.javaClass.simpleName
        val method: String = stackTraceElement.methodName
        log("$clazz.$method ${obj.hashCode()}")
    }
}
