/*
 * Runs the SMS code entry screen as the view side of a Moxy MVP pair. Text edits, submit clicks
 * and resend clicks go to SmsVerificationPresenter. The presenter calls back through the
 * SmsVerificationView methods to show errors, loading, the phone number or token status, and to
 * move to another screen. onAttach is sent to the presenter on every resume. One CountDownTimer
 * field counts down until a new code may be requested, then swaps the hint text for the resend
 * button.
 */
package online.lanvavex.app.presentation.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.analytics.FirebaseAnalytics

import online.lanvavex.app.Activities.MapActivity
import online.lanvavex.app.Analytics
import online.lanvavex.app.DataModels.SmsToken
import online.lanvavex.app.ImportDialog
import online.lanvavex.app.R.id
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.presentation.presenter.SmsVerificationPresenter
import online.lanvavex.app.presentation.view.SmsVerificationView
import online.lanvavex.app.utils.KotlinUtils
import online.lanvavex.app.widgets.RoundedProgressDialog

import ru.matreshcar.app.R

class SmsVerificationActivity : BaseLanvavexMvpActivity(), SmsVerificationView {

    override val startReceiver = false

    private var loadingDialog: RoundedProgressDialog? = null
    /**
     * Non-null only while a countdown runs. showTokenStatus checks this to avoid starting a second
     * timer, and onDestroy cancels it so no tick touches views after the activity is gone.
     */
    private var newTokenTimer: CountDownTimer? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    @InjectPresenter
    lateinit var smsVerificationPresenter: SmsVerificationPresenter

    /**
     * The binder calls this, so the presenter comes from the session component instead of a
     * no-argument constructor.
     */
    @ProvidePresenter
    fun providePresenter(): SmsVerificationPresenter = Injector.getInstance().provideSessionComponent()
        .getSmsVerificationPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning before setContentView means none of the view lookups or listeners below are
        // set up.
        if (shouldAbort()) {
            return
        }

        setContentView(R.layout.activity_sms_verification)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        findViewById<EditText>(id.editTextSmsCode).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit reaches the presenter with the full current text, including text set by
            // setSmsCode or clearCodeInput.
            override fun afterTextChanged(s: Editable) {
                smsVerificationPresenter.onSmsCodeChanged(s.toString())
            }

        })

        // The analytics event is recorded before the presenter handles the submit.
        findViewById<Button>(id.submitButton).setOnClickListener(View.OnClickListener {
            Analytics.event(Analytics.AnalyticsEvent.signin_pincode_sent, "", 0)
            logSignUp()
            smsVerificationPresenter.onSubmitClick()
        })

        findViewById<Button>(id.buttonResendCode).setOnClickListener(View.OnClickListener {
            smsVerificationPresenter.onResendCodeClick()
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not once per creation, so a return from the background also
        // notifies the presenter.
        smsVerificationPresenter.onAttach()
    }

    override fun onDestroy() {
        newTokenTimer?.cancel()
        newTokenTimer = null
        super.onDestroy()
    }

    private fun logSignUp() {
    }

    override fun showSubmitButton(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so hiding it does not
        // shift the views around it.
        findViewById<Button>(id.submitButton).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun showPhoneNumber(phoneNumber: String) {
        findViewById<TextView>(id.smsPhoneNumber).text = phoneNumber
    }

    override fun setSmsCode(code: String) {
        findViewById<EditText>(id.editTextSmsCode).setText(code)
    }

    override fun showMap() {
        KotlinUtils.log("SmsVerificationActivity.showMap")
        val mainIntent = Intent(this, MapActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back on the map
        // cannot return to the login or verification screens.
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(mainIntent)
        finish()
    }

    /**
     * Back starts a new SmsLoginActivity and finishes this one instead of simply popping the
     * stack.
     */
    override fun onBackPressed() {
        val loginIntent = Intent(this, SmsLoginActivity::class.java)
        startActivity(loginIntent)

        finish()
    }

    /**
     * Each ErrorCode maps to one message string. The OK button has a null listener, so it only
     * closes the dialog.
     */
    override fun showError(errorCode: SmsVerificationView.ErrorCode) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.sign_in_dialog_error_title)
        when (errorCode) {
            SmsVerificationView.ErrorCode.WrongCode -> builder.setMessage(R.string.sign_in_dialog_wrong_code_message)
            SmsVerificationView.ErrorCode.ExceededAttempts -> builder.setMessage(R.string.sign_in_dialog_attempt_exceeded)
            SmsVerificationView.ErrorCode.CodeHasExpired -> builder.setMessage(R.string.sign_in_dialog_code_expired)
            SmsVerificationView.ErrorCode.UnexpectedError -> builder.setMessage(R.string.please_try_again_later)
        }

        builder.setCancelable(true)
        builder.setPositiveButton(android.R.string.ok, null)
        builder.show()
    }

    override fun clearCodeInput() {
        findViewById<EditText>(id.editTextSmsCode).setText("")
    }

    override fun showRegistrationScreen(anytime: Boolean) {
        // The import dialog is used only when both the anytime_kz resource flag and the anytime
        // argument are true. Otherwise registration opens directly, and this activity stays on the
        // stack.
        if (resources.getBoolean(R.bool.anytime_kz) && anytime) {
            showDialogImport(getString(R.string.title_after), false)
        } else {
            val registrationIntent = Intent(this, RegistrationActivity::class.java)
            startActivity(registrationIntent)
        }
    }

    /**
     * Does not finish this activity, so back from registration returns here.
     */
    fun openRegistration() {
        val registrationIntent = Intent(this, RegistrationActivity::class.java)
        startActivity(registrationIntent)
    }

    /**
     * Two steps: the first accept reopens the dialog with title_import and isSendRequest set, and
     * only the second accept calls onImportClick. Failing at either step opens registration.
     */
    fun showDialogImport(titleId: String, isSendRequest: Boolean) {
        ImportDialog.show(supportFragmentManager, object : ImportDialog.InspectConditionHandler {
            override fun OnAccept() {
                if (isSendRequest) {
                    smsVerificationPresenter.onImportClick()
                } else {
                    showDialogImport(getString(R.string.title_import), true)
                }
            }

            override fun OnFail() {
                openRegistration()
            }
        }, titleId)
    }

    override fun showTokenStatus(smsToken: SmsToken) {
        // A wait of one second or less counts as none. For example, 1 shows the resend button at
        // once, while 90 starts a 90000 ms timer that ticks every second.
        if (smsToken.cantRecreateTokenForSeconds <= 1) {
            showResendCodeButton()
        } else {
            findViewById<TextView>(id.smsCodeHintMessage).visibility = View.VISIBLE
            findViewById<Button>(id.buttonResendCode).visibility = View.GONE
            // An existing timer is kept, so later status updates during a countdown do not restart
            // it with a new duration.
            if (newTokenTimer == null) {
                newTokenTimer = object : CountDownTimer(smsToken.cantRecreateTokenForSeconds.toLong() * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Example: 75000 ms left gives 75 seconds, formatted as 01:15 (75/60 = 1,
                        // 75%60 = 15).
                        val seconds = (millisUntilFinished / 1000).toInt()
                        findViewById<TextView>(id.smsCodeHintMessage).text = getString(R.string.sms_code_recreate_hint,
                                String.format("%02d:%02d", seconds / 60, (seconds % 60)))
                    }

                    override fun onFinish() {
                        showResendCodeButton()
                        cancel()
                        // Clearing the field lets the next showTokenStatus call start a fresh
                        // countdown.
                        newTokenTimer = null
                    }
                }
                newTokenTimer!!.start()
            }
        }
    }

    override fun showLoading(loading: Boolean) {
        if (loading) {
            // The dialog is created once and reused across calls. Making it non-cancelable keeps
            // it on screen until showLoading(false) is called.
            if (loadingDialog == null) loadingDialog = RoundedProgressDialog(this)
            loadingDialog!!.setMessage(getString(R.string.processing_request))
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.show()
        } else {
            // Checking isShowing makes a hide call before any show, or a repeated hide call, do
            // nothing.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    private fun showResendCodeButton() {
        findViewById<TextView>(id.smsCodeHintMessage).visibility = View.GONE
        findViewById<Button>(id.buttonResendCode).visibility = View.VISIBLE
    }
}
