/*
 * Builds a support email when the view is clicked. It loads the user's personal data from the
 * session and the zipped debug log, and waits until both have emitted. It then fills an email
 * intent with the phone number, user name, device, OS and trace id, and attaches the log if one
 * exists. The subscription is added to the activity's disposable container, so it ends with the
 * activity. If either source completes without emitting, no email is sent, and errors are only
 * printed.
 */
package online.lanvavex.app

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import io.reactivex.Maybe
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import online.lanvavex.app.presentation.activity.BaseLanvavexMvpActivity
import online.lanvavex.app.presentation.di.Injector

internal class SystemLogClickListener(private val activity: BaseLanvavexMvpActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    val sessionComponent = Injector.getInstance().provideSessionComponent()
    val sessionRepository = sessionComponent.getSessionRepository()

    val personalDataObservable = Maybe.create(PersonalDataMaybe(sessionRepository))

    // Read once up front. The !! throws before any stream starts if the session holds no user
    // data.
    val userData = sessionRepository.userData!!

    val logDataObservable = ApplicationDebugLogger.getZip().toObservable()

    // combineLatest emits only after both sources have each emitted at least once.
    Observables.combineLatest(personalDataObservable.toObservable(), logDataObservable)
        .subscribe({ pair ->

          val personalData = pair.first
          val debugLoggerData = pair.second

          val phoneNumber = personalData.mMobilePhoneNumber
          val logEmail = Injector.getInstance().provideConfigComponent().configRepository.logEmail

          val platform = Build.MANUFACTURER + " " + Build.MODEL
          val os = "Android " + Build.VERSION.SDK_INT


          var logFile: Uri? = null
          var logStatus = "No log file yet recorded"
          // With no recorded log, the body says so and no attachment or permission grant is made.
          // Otherwise, value holds the file Uri and the text shown after Attachment md5.
          if (debugLoggerData.value != null) {
            logFile = debugLoggerData.value!!.first
            logStatus = "\n" + debugLoggerData.value!!.second
          }

          val fullBody = """
                                |Customer phone: $phoneNumber
                                |Customer name: ${userData.name}
                                |App version: 15.263
                                |Device: $platform
                                |OS: $os
                                |TraceId: ${LanvaVexApplication.traceNumber}
                                |Attachment md5: $logStatus""".trimMargin()

          // ACTION_SENDTO with a mailto data Uri limits the handlers to apps that accept mailto
          // links.
          val emailIntent = Intent(Intent.ACTION_SENDTO)
          emailIntent.type = "text/plain"
          emailIntent.putExtra(Intent.EXTRA_SUBJECT, "$phoneNumber, Ver 15.263, $platform, $os")
          emailIntent.putExtra(Intent.EXTRA_TEXT, fullBody)
          if (logFile != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, logFile)
          }
          // Intent.setData clears the type set above, so the intent resolves on the mailto Uri
          // alone.
          emailIntent.data = Uri.parse("mailto:$logEmail")
          if (logFile != null) {
            // Grants read and write access to the log Uri to every app that can handle the intent,
            // since which app the user picks isn't known here.
            val resInfoList = activity
                    .packageManager
                    .queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
              activity
                      .grantUriPermission(
                              resolveInfo.activityInfo.packageName,
                              logFile,
                              Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
          }

          activity.startActivity(emailIntent)
        }, { error -> error.printStackTrace() })
        .addTo(activity.createDisposable)
  }
}
