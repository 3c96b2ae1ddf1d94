/*
 * Runs the phone-number sign-in screen. It builds the views, forwards phone, captcha and button
 * input to SmsLoginPresenter, and implements the SignInView callbacks that the presenter uses to
 * change the screen. Boolean and string resources decide whether the logo, the privacy link, the
 * show-cars button and a prefilled country code appear. onResume calls onAttach on the presenter
 * each time the screen comes back to the foreground. showSmsVerificationScreen opens the
 * verification screen and finishes this one.
 */
package online.lanvavex.app.presentation.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide

import java.io.ByteArrayInputStream

import kotlinx.android.synthetic.main.activity_sign_in.*

import online.lanvavex.app.Activities.MapActivity
import online.lanvavex.app.Activities.TechActivity
import online.lanvavex.app.Analytics
import online.lanvavex.app.DataModels.CaptchaModel
import online.lanvavex.app.R.id
import online.lanvavex.app.ShowUrlService
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.presentation.presenter.SmsLoginPresenter
import online.lanvavex.app.presentation.view.SignInView
import online.lanvavex.app.utils.KotlinUtils
import online.lanvavex.app.utils.PhoneNumberTextWatcher
import online.lanvavex.app.widgets.RoundedProgressDialog

import ru.matreshcar.app.R

class SmsLoginActivity : BaseLanvavexMvpActivity(), SignInView {

    /**
     * This screen does not register the connectivity receiver.
     */
    override val startReceiver = false



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning before setContentView means no views are inflated and none of the listeners
        // below are set up when shouldAbort reports true.
        if (shouldAbort()) {
            return
        }

        setContentView(R.layout.activity_sign_in)
        if (resources.getBoolean(R.bool.show_sms_login_logo)) {
            Glide.with(this).load(R.drawable.smart44).into(findViewById<ImageView>(id.brand_image2));
        }
        phoneNumberChangeListener = object : PhoneNumberTextWatcher.ChangeListener {
            override fun onChange(text: Editable) {
                smsLoginPresenter.onPhoneNumberChanged(text.toString())
            }
        }
        // The watcher is given both the field and the listener, and each change it reports reaches
        // the presenter as the whole current text through onPhoneNumberChanged.
        phoneNumberTextWatcher = PhoneNumberTextWatcher(phoneNumberEditText, phoneNumberChangeListener)
        phoneNumberEditText.addTextChangedListener(phoneNumberTextWatcher)

        // A non-empty country code prefills the field with "+" and the code, so a resource value
        // of 7 gives "+7". It goes through setPhoneNumber so the cursor lands after it.
        val default: String = getResources().getString(R.string.default_phone_countrycode);
        if (!TextUtils.isEmpty(default)) {
            setPhoneNumber("+" + default);
        }


        // The link is shown only when the branding info holds a non-empty privacy-policy URL. A
        // null brandingInfo or mLinks also hides it, because the safe calls yield null.
        if (!TextUtils.isEmpty(smsLoginPresenter.brandingInfo?.mLinks?.mPrivacyPolicyUrl)) {
            findViewById<TextView>(id.textPrivacyPolicy).visibility = View.VISIBLE
            findViewById<TextView>(id.textPrivacyPolicy).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Any exception from opening the URL is logged and dropped, so a tap on the
                    // link cannot crash the screen.
                    try {
                        var showUrlService = ShowUrlService(this@SmsLoginActivity)
                        var privacyUrl = smsLoginPresenter.brandingInfo?.mLinks?.mPrivacyPolicyUrl
                        showUrlService.ShowUrl(privacyUrl)
                    }catch (e: Exception){
                        Log.e("lanvavex", e.toString())
                    }
                }
            })
        }else{
            findViewById<TextView>(id.textPrivacyPolicy).visibility = View.GONE
        }


        // The resource flag only sets visibility. The click listener below is attached either way.
        if (resources.getBoolean(R.bool.is_show_cars)) {
            findViewById<Button>(id.showCarsButton).visibility = View.VISIBLE
        } else {
            findViewById<Button>(id.showCarsButton).visibility = View.GONE
        }

        findViewById<Button>(id.showCarsButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                KotlinUtils.log("SmsLoginActivity.showCarsButton")

                var previewIntent = Intent(this@SmsLoginActivity, MapActivity::class.java);
                // MapActivity is opened with the boolean extra "preview-mode" set to true.
                previewIntent.putExtra("preview-mode", true)
                startActivity(previewIntent)

            }

        })

        findViewById<Button>(id.submitButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The analytics event is sent, with an empty label and value 0, before the
                // presenter handles the submit.
                Analytics.event(Analytics.AnalyticsEvent.signin_phone_sent,"",0)

                smsLoginPresenter.onSubmitClick()

            }
        })

        findViewById<Button>(id.techMenu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SmsLoginActivity, TechActivity::class.java);
                startActivity(intent)
            }
        })

        // Only afterTextChanged is used. Every captcha edit passes the full text to the presenter.
        captchaEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                smsLoginPresenter.onCaptchaChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // A tap on the captcha image logs signin_captcha_sent and asks the presenter for a new
        // captcha.
        captchaImage.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                Analytics.event(Analytics.AnalyticsEvent.signin_captcha_sent,"",0)

                smsLoginPresenter.onRefreshCaptchaClick()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        smsLoginPresenter.onAttach()
    }

    override fun showSubmitButton(show: Boolean) {
        findViewById<Button>(id.submitButton).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setPhoneNumber(number: String) {
        phoneNumberEditText.setText(number)
        // Moving the selection to the text length puts the cursor at the end, so typing continues
        // after the set number.
        phoneNumberEditText.setSelection(phoneNumberEditText.getText().length)
    }

    /**
     * Created on the first showLoading(true) and reused for later calls.
     */
    private var loadingDialog: RoundedProgressDialog? = null

    override fun showSmsVerificationScreen() {

        startActivity(Intent(this, SmsVerificationActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from verification does not
        // return here.
        finish()
    }


    override fun showLoading(show: Boolean) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = RoundedProgressDialog(this)
            }
            // Message, title and non-cancelable state are applied on every show. Back cannot close
            // the dialog; only showLoading(false) does.
            loadingDialog!!.setMessage(getString(R.string.sms_code_waiting_hint))
            loadingDialog!!.setTitle(R.string.sms_code_waiting_title)
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.show()
        } else {
            // If the dialog was never created, nothing happens. The isShowing check skips
            // dismissing a dialog that is already hidden.
            loadingDialog?.let { loadingDialog ->
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Only the two request-error codes log an event and show a dialog. Any other code is ignored.
     */
    override fun showError(error: SignInView.ErrorCode, message: String?) {
        when (error) {
            SignInView.ErrorCode.SmsCodeRequestError, SignInView.ErrorCode.CaptchaRequestError -> {

                Analytics.event(Analytics.AnalyticsEvent.signin_phone_error,error.name + " : " + message.toString(),0)


                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setCancelable(true)
                alertDialogBuilder.setTitle(R.string.sign_in_dialog_error_title)
                // A null message falls back to the generic retry text. The analytics label instead
                // gets "null" from message.toString().
                if (message == null) {
                    alertDialogBuilder.setMessage(R.string.please_try_again_later)
                } else {
                    alertDialogBuilder.setMessage(message)
                }
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null)
                alertDialogBuilder.create().show()
            }
        }
    }

    /**
     * The captcha takes the place of the phone field and hint. Its raw bytes are decoded into a
     * bitmap; if decoding fails, decodeStream returns null and the image is left empty.
     */
    override fun showCaptcha(captchaModel: CaptchaModel) {
        captchaContainer.visibility = View.VISIBLE
        phoneNumberEditText.visibility = View.GONE
        signInHint.visibility = View.GONE
        captchaImage.setImageBitmap(BitmapFactory.decodeStream(ByteArrayInputStream(captchaModel.mImageBytes)))
    }

    /**
     * Reverses the visibility changes made by showCaptcha.
     */
    override fun hideCaptcha() {
        phoneNumberEditText.visibility = View.VISIBLE
        signInHint.visibility = View.VISIBLE
        captchaContainer.visibility = View.GONE
    }

    override fun showTechMenu() {
        findViewById<Button>(id.techMenu).visibility = View.INVISIBLE
    }

    /**
     * Moxy assigns this field through SmsLoginActivityPresentersBinder.bind.
     */
    @InjectPresenter
    lateinit var smsLoginPresenter: SmsLoginPresenter
    private lateinit var phoneNumberChangeListener: PhoneNumberTextWatcher.ChangeListener
    private lateinit var phoneNumberTextWatcher: PhoneNumberTextWatcher

    /**
     * Called by Moxy when it needs a presenter instance, which is taken from the session component
     * of the Injector singleton.
     */
    @ProvidePresenter
    fun providePresenter(): SmsLoginPresenter {
        return Injector.getInstance().provideSessionComponent().signInPresenter
    }
}
