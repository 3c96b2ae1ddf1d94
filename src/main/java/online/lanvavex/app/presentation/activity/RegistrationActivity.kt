/*
 * Runs the sign-up screen as the view half of an MVP pair. onCreate wires every text field,
 * checkbox and document-photo button so that each edit goes straight into RegistrationPresenter,
 * which holds the form state. The presenter calls back through the RegistrationView overrides here
 * to refill fields, flag errors, show dialogs, the captcha and the next screen. Build resource
 * booleans decide which fields and agreements appear or are preset, and the presenter is then told
 * not to validate hidden agreements. Photos are taken with RxPaparazzo, handed to the presenter as
 * file URIs and previewed, and leaving a field or taking a photo emits an analytics event through
 * logAction.
 */
package online.lanvavex.app.presentation.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.NavUtils
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.facebook.appevents.AppEventsLogger
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import com.yandex.metrica.YandexMetrica

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.io.ByteArrayInputStream

import kotlinx.android.synthetic.main.activity_registration.*

import online.lanvavex.app.Activities.MapActivity
import online.lanvavex.app.Activities.PasswordLoginActivity
import online.lanvavex.app.Analytics
import online.lanvavex.app.Constants
import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.DataModels.UserData
import online.lanvavex.app.ShowUrlService
import online.lanvavex.app.WebPageDialog.WebPageDialogFragment
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.presentation.presenter.RegistrationPresenter
import online.lanvavex.app.presentation.view.RegistrationView
import online.lanvavex.app.presentation.view.RegistrationView.RegistrationInputError
import online.lanvavex.app.utils.AttachCardViewDelegate
import online.lanvavex.app.utils.KotlinUtils
import online.lanvavex.app.utils.PhoneNumberTextWatcher
import online.lanvavex.app.widgets.RoundedProgressDialog

import ru.matreshcar.app.BuildConfig
import ru.matreshcar.app.R

/**
 * Implements RegistrationView, so everything the presenter shows or navigates to passes through
 * the overrides below.
 */
class RegistrationActivity : BaseLanvavexMvpActivity(), RegistrationView {
    /**
     * Filled by the MVP library from providePresenter. Every use in this class comes after
     * super.onCreate has returned.
     */
    @InjectPresenter
    lateinit var registrationPresenter: RegistrationPresenter

    /**
     * Set in onCreate from phoneInputLayout. The focus listener reads it to move the cursor, so
     * touching it before onCreate would throw for an uninitialised lateinit.
     */
    private lateinit var phoneNumberEditText: EditText
    /**
     * True while the photo instruction overlay is on screen. showPhotoInstruction sets it, and the
     * overlay's close button, its take-photo button and onBackPressed clear it; onBackPressed
     * checks it so that Back closes the overlay instead of leaving.
     */
    private var isOpenInformation = false


    /**
     * This screen does not register the connectivity receiver.
     */
    override val startReceiver = false
    override fun enableBetaFunctions(enabled: Boolean) {
    }

    override fun logSignUp(user: UserData) {

    }

    /**
     * The presenter comes from the registration component held by Injector. onStop destroys that
     * component once the activity is finishing.
     */
    @ProvidePresenter
    fun providePresenter(): RegistrationPresenter {
        val component = Injector.getInstance().provideRegistrationComponent()
        return component.getRegistrationPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves the layout unset, so none of the synthetic view references below
        // may be touched on this path.
        if (shouldAbort()) {
            return
        }

        setContentView(R.layout.activity_registration)

        // The same three display flags are applied again wherever the instruction overlay closes,
        // because the overlay hides the app bar.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)

        // Preset filler values depending on branding flags
        if(resources.getBoolean(R.bool.is_fio_show)) {
            // These values go to the presenter directly, not into the fields, so the presenter
            // model holds them while the on-screen fields keep their layout text.
            registrationPresenter.onPatronymicChanged("123")
            registrationPresenter.onPasswordChanged("3RussainDev")
            registrationPresenter.onPasswordConfirmationChanged("3RussainDev")
        }

        // With both flags on, patronymic and both passwords are pushed twice with the same values;
        // the result is the same as pushing them once.
        if(resources.getBoolean(R.bool.vezuha)){
            registrationPresenter.onNameChanged("123")
            registrationPresenter.onSurnameChanged("123")
            registrationPresenter.onPatronymicChanged("123")
            registrationPresenter.onPasswordChanged("3RussainDev")
            registrationPresenter.onPasswordConfirmationChanged("3RussainDev")
        }

        // Fires on every loss of focus, even when the field is still empty. Each field below
        // follows the same pattern with its own FocusEditText key.
        surnameInputLayout.editText!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
               if(!hasFocus)logAction(FocusEditText.SURNNAME)
            }
        }

        surnameInputLayout.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Clearing the error here means a message set by showInputErrors disappears on the
            // first keystroke, before the presenter sees the new text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (surnameInputLayout.isErrorEnabled) {
                    surnameInputLayout.isErrorEnabled = false
                    surnameInputLayout.error = null
                }
                // With the vezuha flag on, emptying the field sends the preset value instead of an
                // empty string. Deleting the last character of "A" therefore leaves the presenter
                // holding the preset, not "".
                if(s.toString().isEmpty() && resources.getBoolean(R.bool.vezuha))registrationPresenter.onSurnameChanged("123")
                else registrationPresenter.onSurnameChanged(s.toString())
            }
        })


        nameInputLayout.editText!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus)logAction(FocusEditText.NAME)
            }
        }

        nameInputLayout.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (nameInputLayout.isErrorEnabled) {
                    nameInputLayout.isErrorEnabled = false
                    nameInputLayout.error = null
                }
                // Same substitution as the surname watcher: an emptied name field under the vezuha
                // flag keeps the preset value in the presenter.
                if(s.toString().isEmpty() && resources.getBoolean(R.bool.vezuha))registrationPresenter.onNameChanged("123")
                else registrationPresenter.onNameChanged(s.toString())
            }
        })

        patronymicInputLayout.editText!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus)logAction(FocusEditText.PATRONYMIC)
            }
        }

        patronymicInputLayout.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Patronymic never carries an error, since showInputErrors sets none for it, so this
            // watcher only forwards the text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                registrationPresenter.onPatronymicChanged(s.toString())
            }
        })

        emailInputLayout.editText!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus)logAction(FocusEditText.EMAIL)
            }
        }

        emailInputLayout.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (emailInputLayout.isErrorEnabled) {
                    emailInputLayout.isErrorEnabled = false
                    emailInputLayout.error = null
                }
                // The email text is forwarded unvalidated; its check shows up later through
                // showInputErrors.
                registrationPresenter.onEmailChanged(s.toString())
            }
        })

        phoneNumberEditText = phoneInputLayout.editText!!
        // The lambda receives the Editable from PhoneNumberTextWatcher and forwards its text, so
        // the presenter gets whatever the watcher has left in the field.
        val phoneNumberTextWatcher = PhoneNumberTextWatcher(phoneNumberEditText
        ) { editable ->
            if (phoneInputLayout.isErrorEnabled) {
                phoneInputLayout.isErrorEnabled = false
                phoneInputLayout.error = null
            }
            registrationPresenter.onPhoneNumberChanged(editable.toString())
        }
        phoneNumberEditText.addTextChangedListener(phoneNumberTextWatcher)
        phoneNumberEditText.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Gaining focus puts the cursor after any existing text, such as a number filled
                // in by fillFromModel, rather than where the tap landed.
                if(hasFocus){
                    phoneNumberEditText.setSelection(phoneNumberEditText.text.length)
                }else{
                    logAction(FocusEditText.PHONE)
                }
            }
        }

        passwordInputLayout.editText!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus)logAction(FocusEditText.PASSWORD)
            }
        }

        passwordInputLayout.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (passwordInputLayout.isErrorEnabled) {
                    passwordInputLayout.isErrorEnabled = false
                    passwordInputLayout.error = null
                }
                registrationPresenter.onPasswordChanged(s.toString())
            }
        })

        passwordConfirmationInputLayout.editText!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus)logAction(FocusEditText.PASSWORD_CONFIRM)
            }
        }

        passwordConfirmationInputLayout.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (passwordConfirmationInputLayout.isErrorEnabled) {
                    passwordConfirmationInputLayout.isErrorEnabled = false
                    passwordConfirmationInputLayout.error = null
                }
                registrationPresenter.onPasswordConfirmationChanged(s.toString())
            }
        })


        // The watchers are attached above, so each setText here also runs the matching
        // onTextChanged and reaches the presenter. Moving these calls above the watcher setup
        // would leave the presenter without them.
        if (!registrationPresenter.isSmsUse) {
            passwordInputLayout.visibility = View.VISIBLE
            passwordConfirmationInputLayout.visibility = View.VISIBLE
        } else {
            passwordConfirmationInputLayout.editText!!.setText("123")
            passwordInputLayout.editText!!.setText("123")
            if(resources.getBoolean(R.bool.vezuha)) {
                nameInputLayout.editText!!.setText("123")
                surnameInputLayout.editText!!.setText("123")
                patronymicInputLayout.editText!!.setText("123")
            }
        }

        // The promo field stays visible only when both the resource flag and the presenter's
        // isShowPromo are true; any other combination hides it.
        if(resources.getBoolean(R.bool.is_show_promo)){
            if (!registrationPresenter.isShowPromo) {
                promoCodeInputLayout.visibility = View.GONE
            }
        }else{
            promoCodeInputLayout.visibility = View.GONE
        }

        // This block runs after the isSmsUse block, so isShowPassword has the final say on whether
        // the password layouts are visible.
        if (!registrationPresenter.isShowPassword) {
            passwordInputLayout.visibility = View.GONE
            passwordConfirmationInputLayout.visibility = View.GONE
        } else {
            passwordInputLayout.visibility = View.VISIBLE
            passwordConfirmationInputLayout.visibility = View.VISIBLE
        }

        promoCodeInputLayout.editText!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus)logAction(FocusEditText.PROMO_CODE)
            }
        }

        promoCodeInputLayout.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (promoCodeInputLayout.isErrorEnabled) {
                    promoCodeInputLayout.isErrorEnabled = false
                    promoCodeInputLayout.error = null
                }
                registrationPresenter.onPromoCodeChanged(s.toString())
            }
        })
        // Ticking or unticking clears the label error that showInputErrors may have set, then
        // passes the new state on.
        olderThanCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            olderThanLabel.error = null
            registrationPresenter.onOlderThanCheckChanged(isChecked)
        }

        drivingExperienceCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            drivingExperienceLabel.error = null
            registrationPresenter.onDriveExperienceCheckChanged(isChecked)
        }

        // setupLinks may later replace this click listener, or hide the label, depending on the
        // branding rules URL.
        if(resources.getBoolean(R.bool.is_show_terms)) {
            termOfUseLabel.setOnClickListener {

                WebPageDialogFragment.show(Constants.getServerUrl() + "/Content/profile/tpl/profile.terms.html",
                        supportFragmentManager, null)
            }
        }else{
            termOfUseLabel.visibility = View.GONE
        }

        // Each entry ties a button to its label, instruction text and image, an unbound presenter
        // setter, a preview function and an analytics key. The setter takes the presenter as its
        // first argument, so selectPicture can call it on the presenter of the activity carried in
        // the picker response.
        val photoDatas = listOf(
                PhotoData(passportFirstPage, passportFirstPageLabel, R.string.registration_itentity_front,
                        R.drawable.doki_01, RegistrationPresenter::onPassportFirstPageChanged,
                        this::showPassportFirstPageImage, FocusEditText.PASSPORT_FIRST_PAGE),
                PhotoData(passportRegistrationPage, passportRegistrationPageLabel, R.string.registration_identity_back,
                        R.drawable.doki_02, RegistrationPresenter::onPassportRegistrationPageChanged,
                        this::showPassportRegistrationPageImage,FocusEditText.PASSPORT_REGISTRATION),
                PhotoData(driveLicenseFront, driveLicenseFrontLabel, R.string.registration_license_front,
                        R.drawable.doki_03, RegistrationPresenter::onDriveLicenseFrontChanged,
                        this::showDriveLicenseFrontImage, FocusEditText.DRIVE_LICENSE),
                PhotoData(driveLicenseBack, driveLicenseBackLabel, R.string.registration_license_back,
                        R.drawable.doki_04, RegistrationPresenter::onDriveLicenseBackChanged,
                        this::showDriveLicenseBackImage,FocusEditText.DRIVE_LICENSE_BACK),
                PhotoData(selfieDriveLicense, selfieDriveLicenseLabel, R.string.registration_selfie,
                        R.drawable.doki_05, RegistrationPresenter::onSelfieDriveLicenseChanged,
                        this::showSelfieDriveLicenseImage,FocusEditText.SELFIE_DRIVE_LICENSE)
        )

        // When true, a tap first opens the instruction overlay, whose take-photo button then calls
        // selectPicture; when false, the camera opens at once.
        val showLogo = resources.getBoolean(R.bool.registration_documents_instruction)

        for (photoData in photoDatas) {
            photoData.button.setOnClickListener {
                if (showLogo) {
                    showPhotoInstruction(photoData)
                } else {
                    selectPicture(photoData)
                }
            }
        }


        // The analytics event is sent on every change, unticking included.
        termOfUseCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            termOfUseAgreeLabel.error = null
            registrationPresenter.onTermOfUseCheckChanged(isChecked)
            Analytics.event(Analytics.AnalyticsEvent.signup_agreement_checkbox_1,"",0)
        }

        // Documents are used by position: index 0 labels the terms row, index 1 the contract row
        // and index 2 the personal-data row. A missing entry falls back to a fixed PDF path on the
        // server.
        val signUpDocuments = registrationPresenter.signUpDocuments

        if (!signUpDocuments.isEmpty()) {
            val content = SpannableString(signUpDocuments[0].mConfirmationString)
            // The underline covers the whole confirmation string, from index 0 to its length.
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            termOfUseAgreeLabel.text = content
        }

       // The listener is already attached, so a change from unticked to ticked also runs it and
       // logs the agreement event. The explicit presenter call covers a box that was already
       // ticked, where no change fires.
       if(resources.getBoolean(R.bool.is_check_registration)){
            termOfUseCheckBox.isChecked = true
            registrationPresenter.onTermOfUseCheckChanged(true)
        }

        // Chosen at click time from signUpDocuments. With an empty list the intent opens a viewer
        // address wrapping the server's terms PDF.
        termOfUseAgreeLabel.setOnClickListener {
            val termOfUseIntent = Intent(Intent.ACTION_VIEW)
            if (!signUpDocuments.isEmpty()) {
                termOfUseIntent.data = Uri.parse(signUpDocuments[0].mUrl)
            } else {
                termOfUseIntent.data = Uri.parse("http://docs.google.com/gview?embedded=true&url=" +
                        Constants.getServerUrl() + "/Content/docs/pdf/eula.pdf")
            }
            startActivity(termOfUseIntent)
        }

        contractAgreeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            contractAgreeLabel.error = null
            registrationPresenter.onContractAgreeCheckChanged(isChecked)
            Analytics.event(Analytics.AnalyticsEvent.signup_agreement_checkbox_2,"",0)
        }
        // The contract state is pushed explicitly in both branches, so the presenter starts with a
        // definite value whatever the layout default was.
        if(resources.getBoolean(R.bool.is_check_registration)){
            contractAgreeCheckBox.isChecked = true
            registrationPresenter.onContractAgreeCheckChanged(true)
        }else{
            contractAgreeCheckBox.isChecked = false
            registrationPresenter.onContractAgreeCheckChanged(false)
        }
        // The label keeps its layout text when fewer than two documents exist.
        if (signUpDocuments.size > 1) {
            val content = SpannableString(signUpDocuments[1].mConfirmationString)
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            contractAgreeLabel.text = content
        }

        contractAgreeLabel.setOnClickListener {
            val contractIntent = Intent(Intent.ACTION_VIEW)
            // Under the anytime_kz flag the label opens an in-app web dialog instead of an
            // external viewer.
            if(resources.getBoolean(R.bool.anytime_kz)){
                WebPageDialogFragment.show("", supportFragmentManager, null, false,null)
            }else {
                // Without a second document, the server's contract PDF is wrapped in a viewer
                // address and opened through a chooser.
                if (signUpDocuments.size > 1) {
                    contractIntent.data = Uri.parse(signUpDocuments[1].mUrl)
                } else {
                    contractIntent.data = Uri.parse("http://docs.google.com/gview?embedded=true&url=" +
                            Constants.getServerUrl() + "/Content/docs/pdf/contract.pdf")
                }
                startActivity(Intent.createChooser(contractIntent, "Просмотреть с помощью"))
            }
        }

        personalDataAgreeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            personalDataAgreeLabel.error = null
            registrationPresenter.onPersonalDataAgreeCheckChanged(isChecked)
            Analytics.event(Analytics.AnalyticsEvent.signup_agreement_checkbox_3,"",0)
        }
        // Under anytime_kz the row stays visible with its layout text whatever the document count.
        // Otherwise a list of two documents, for example, hides both the label and the checkbox.
        if(!resources.getBoolean(R.bool.anytime_kz)) {
            if (signUpDocuments.size > 2) {
                val content = SpannableString(signUpDocuments[2].mConfirmationString)
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                personalDataAgreeLabel.text = content
            } else {
                personalDataAgreeLabel.visibility = View.GONE
                personalDataAgreeCheckBox.visibility = View.GONE
            }
        }

        personalDataAgreeLabel.setOnClickListener {
            if(resources.getBoolean(R.bool.anytime_kz)){
               WebPageDialogFragment.show("https://partner-site.example/contract.html", supportFragmentManager, null,false, null)
            }else {
                val contractIntent = Intent(Intent.ACTION_VIEW)
                // Third document's URL when present, otherwise the server's personal-data PDF
                // through a viewer address.
                if (signUpDocuments.size > 2) {
                    contractIntent.data = Uri.parse(signUpDocuments[2].mUrl)
                } else {
                    contractIntent.data = Uri.parse("http://docs.google.com/gview?embedded=true&url=" +
                            Constants.getServerUrl() + "/Content/docs/pdf/private_data.pdf")
                }
                startActivity(Intent.createChooser(contractIntent, "Просмотреть с помощью"))
            }
        }
        // Runs after all the fixed click listeners, so a branding URL replaces them and an empty
        // one hides the whole row.
        setupLinks()

        // Builds whose application id contains this value hide the terms and personal-data rows
        // outright.
        if (BuildConfig.APPLICATION_ID.contains("ua.getmancar.app")) {
            termOfUseAgreeContainer.visibility = View.GONE
            personalDataAgreeContainer.visibility = View.GONE
        }
        if (!resources.getBoolean(R.bool.show_terms)) {
            termOfUseAgreeContainer.visibility = View.GONE
        }
        // Tapping the captcha image only informs the presenter; any new image comes back through
        // showCaptcha.
        captchaImage.setOnClickListener {
            registrationPresenter.onCaptchaImageClick()
        }

        val captchaInputLayout = findViewById<TextInputLayout>(R.id.captchaInputLayout)
        captchaInputLayout.editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // No error state is cleared here, since captchaInputLayout never receives one in
                // this class.
                registrationPresenter.onCaptchaTextChanged(s.toString())
            }
        })

        captchaInputLayout.editText!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(!hasFocus)logAction(FocusEditText.CAPTCHA)
            }
        }

        // The event is logged before the presenter call, so every tap is counted whatever the
        // presenter then does with it.
        doneButton.setOnClickListener {
            Analytics.event(Analytics.AnalyticsEvent.signup_submit_sent,"",0)
            registrationPresenter.onSendButtonClick()
        }
        // These checks must follow every visibility change above, setupLinks included, so that an
        // agreement the user cannot see is not required of them.
        if(contractAgreeLabelContainer.visibility == View.GONE){
            registrationPresenter.setNeedValidateContractAgreement(false)
        }
        if(termOfUseAgreeContainer.visibility == View.GONE){
            registrationPresenter.setNeedValidateTermsOfUse(false)
        }
        // The checkbox is tested as well as the container, because the else branch above hides
        // the label and checkbox rather than the container.
        if(personalDataAgreeCheckBox.visibility == View.GONE || personalDataAgreeContainer.visibility == View.GONE){
            registrationPresenter.setNeedValidatePersonalDataAgreement(false)
        }
        // Nothing in this class changes these two checkboxes' visibility, so only the layout
        // resources decide these two cases.
        if(olderThanCheckBox.visibility == View.GONE){
            registrationPresenter.setNeedValidateIsOlderThan(false)
        }
        if(drivingExperienceCheckBox.visibility == View.GONE){
            registrationPresenter.setNeedValidateIsHaveDriveExperience(false)
        }
    }

    /**
     * isNullOrEmpty has already ruled out null in the else branch, which is what url!! depends on.
     * When layout and textView are the same view, as for termOfUseLabel, an empty URL hides the
     * label itself.
     */
    private fun setupLink(layout: View, textView: TextView, url: String?) {
        if (url.isNullOrEmpty()) {
            layout.visibility = View.GONE
        } else {
            // setOnClickListener replaces any listener set earlier in onCreate, so a branding URL
            // wins over the fixed document links.
            textView.setOnClickListener {
                val showUrlService = ShowUrlService(this)
                showUrlService.ShowUrl(url!!)
            }
        }
    }

    /**
     * With no branding info or no links, the method returns early and every fixed listener from
     * onCreate stays in place.
     */
    private fun setupLinks() {
        val brandingInfo = registrationPresenter.brandingInfo

        if (brandingInfo == null || brandingInfo.mLinks == null) {
            return
        }

        setupLink(termOfUseLabel, termOfUseLabel, brandingInfo.mLinks!!.mRulesUrl)
        setupLink(termOfUseAgreeContainer, termOfUseAgreeLabel, brandingInfo.mLinks!!.mLicenceAgreementUrl)
        setupLink(contractAgreeLabelContainer, contractAgreeLabel, brandingInfo.mLinks!!.mContractUrl)
        setupLink(personalDataAgreeContainer, personalDataAgreeLabel,
                brandingInfo.mLinks!!.mPrivateDataProcessingConsent)
    }

    /**
     * Built once in onCreate for each of the five document photos. selectPicture and
     * showPhotoInstruction read every field except button.
     */
    internal class PhotoData(val button: View, val label: TextView, val instructionsText: Int,
                            val instructionsDrawable: Int,
                            val presenterCallback: (RegistrationPresenter, Uri) -> Unit,
                            val showImage: (Uri) -> Unit,val logAction: FocusEditText)

    /**
     * The keyboard is hidden first so it does not cover the overlay. The close and take-photo
     * listeners are set again on each call, so they capture the photoData of the button just
     * tapped.
     */
    internal fun showPhotoInstruction(photoData: PhotoData) {
        isOpenInformation = true

        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        informationDialog.visibility = View.VISIBLE

        informationImage.setImageResource(photoData.instructionsDrawable)
        informationText.setText(photoData.instructionsText)

        appBarRegistration.visibility = View.GONE
        closeButton2.setOnClickListener {
            appBarRegistration.visibility = View.VISIBLE
            isOpenInformation = false

            informationDialog.visibility = View.GONE
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
        /**
         * The overlay is hidden and the app bar restored before the camera opens, so the form is
         * back in place when the picker returns.
         */
        takePhotoButton.setOnClickListener {
            appBarRegistration.visibility = View.VISIBLE
            isOpenInformation = false

            informationDialog.visibility = View.GONE

            selectPicture(photoData)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
    }

    /**
     * While the overlay is open, Back closes it and restores the app bar and action bar flags;
     * only otherwise does the activity handle Back as usual.
     */
    override fun onBackPressed() {
        if (isOpenInformation) {
            appBarRegistration.visibility = View.VISIBLE
            informationDialog.visibility = View.GONE
            isOpenInformation = false

            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The home arrow goes to the presenter instead of the default up navigation, so the presenter
     * chooses where the user goes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            registrationPresenter.onBackClick()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * navigateUpTo goes to the login activity matching the auth mode. Any other mode falls into
     * the empty branch and the user stays on this screen.
     */
    override fun showLoginScreen(authenticationMode: BrandingInfo.AuthMode) {
        when (authenticationMode) {
            BrandingInfo.AuthMode.Sms -> {
                val smsLoginIntent = Intent(this, SmsLoginActivity::class.java)
                NavUtils.navigateUpTo(this, smsLoginIntent)
            }

            BrandingInfo.AuthMode.Password -> {
                val passwordLoginIntent = Intent(this, PasswordLoginActivity::class.java)
                NavUtils.navigateUpTo(this, passwordLoginIntent)
            }

            else -> {
            }
        }
    }

    /**
     * isFinishing is false for a configuration change or a move to the background, so the attach
     * cancel and the component teardown run only when the screen is truly leaving.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            Log.d("rentapp", "Skip bank card attach")
            registrationPresenter.onBankCardAttachCancel()
            Injector.getInstance().destroyRegistrationComponent()
        }

    }

    /**
     * Runs on every destroy, configuration changes included, for as long as isButtonSubmit is
     * false. Each tracker reports only when its key resource is non-empty.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!registrationPresenter.isButtonSubmit){
            if (getString(R.string.yandex_metrics_key).length>0)
                YandexMetrica.reportEvent("reg.start ","{\"row\":\"" + registrationPresenter.rowString +"\"}")

            if (getString(R.string.facebook_app_id).length>0){
                val bundle = Bundle()
                bundle.putString("row",registrationPresenter.rowString)
                val logger = AppEventsLogger.newLogger(this)
                logger.logEvent("reg.start ",bundle)
            }
        }

    }

    /**
     * Each setText runs the field's watcher, so the presenter gets every value back and any error
     * shown on a field is cleared.
     */
    override fun fillFromModel(registrationModel: RegistrationView.RegistrationModel) {
        Log.d("rentapp", "View filled from model $registrationModel")

        surnameInputLayout.editText!!.setText(registrationModel.surname)
        nameInputLayout.editText!!.setText(registrationModel.name)
        patronymicInputLayout.editText!!.setText(registrationModel.patronymic)
        emailInputLayout.editText!!.setText(registrationModel.email)
        phoneInputLayout.editText!!.setText(registrationModel.phoneNumber)
        val password = registrationModel.password
        val passwordConfirmation = registrationModel.passwordConfirmation
        passwordInputLayout.editText!!.setText(password)
        passwordConfirmationInputLayout.editText!!.setText(passwordConfirmation)
        promoCodeInputLayout.editText!!.setText(registrationModel.promoCode)

        olderThanCheckBox.isChecked = registrationModel.isOlderThan
        drivingExperienceCheckBox.isChecked = registrationModel.isHaveDriveExperience

        // The three agreement flags in the model are overwritten with the isCheckSwitch resource
        // before the boxes are set, so any saved agreement state is replaced. A box that changes
        // state also runs its listener and logs its analytics event.
        registrationModel.termOfUse = resources.getBoolean(R.bool.isCheckSwitch)
        registrationModel.contractAgreement = resources.getBoolean(R.bool.isCheckSwitch)
        registrationModel.personalDataAgree = resources.getBoolean(R.bool.isCheckSwitch)
        termOfUseCheckBox.isChecked = registrationModel.termOfUse
        contractAgreeCheckBox.isChecked = registrationModel.contractAgreement
        personalDataAgreeCheckBox.isChecked = registrationModel.personalDataAgree
        // Previews are drawn only for document URIs that are present; image views without one keep
        // whatever they showed.
        if (registrationModel.passportFirstPage != null) {
            showPassportFirstPageImage(registrationModel.passportFirstPage)
        }

        if (registrationModel.passportRegistrationPage != null) {
            showPassportRegistrationPageImage(registrationModel.passportRegistrationPage)
        }

        if (registrationModel.driveLicenseFront != null) {
            showDriveLicenseFrontImage(registrationModel.driveLicenseFront)
        }

        if (registrationModel.driveLicenseBack != null) {
            showDriveLicenseBackImage(registrationModel.driveLicenseBack)
        }

        if (registrationModel.selfieDriveLicense != null) {
            showSelfieDriveLicenseImage(registrationModel.selfieDriveLicense)
        }

        // The typed captcha text is restored, and the image is redrawn only when the model holds
        // its bytes.
        if (registrationModel.captcha != null) {
            captchaInputLayout.editText!!.setText(registrationModel.captcha!!.mUserInputCaptcha)
            registrationModel.captcha!!.mImageBytes?.let { showCaptcha(it) }
        }

    }

    /**
     * Text fields get their error set or cleared explicitly on each call. Checkbox and photo
     * labels only ever get an error set here: the agreement ones clear when their box changes, and
     * nothing in this class clears the photo ones.
     */
    override fun showInputErrors(inputErrors: ArrayList<RegistrationInputError>) {
        Toast.makeText(this, resources.getString(R.string.signup_validation_error), Toast.LENGTH_SHORT).show()
        if (inputErrors.contains(RegistrationInputError.EmptySurname)) {
            surnameInputLayout.isErrorEnabled = true
            surnameInputLayout.error = getString(R.string.surname_validation_error)
        } else {
            surnameInputLayout.isErrorEnabled = false
            surnameInputLayout.error = null
        }
        if (inputErrors.contains(RegistrationInputError.EmptyName)) {
            nameInputLayout.isErrorEnabled = true
            nameInputLayout.error = getString(R.string.name_validation_error)
        } else {
            nameInputLayout.isErrorEnabled = false
            nameInputLayout.error = null
        }
        if (inputErrors.contains(RegistrationInputError.IncorrectEmail)) {
            emailInputLayout.isErrorEnabled = true
            emailInputLayout.error = getString(R.string.email_validation_error)
        } else {
            emailInputLayout.isErrorEnabled = false
            emailInputLayout.error = null
        }

        if (inputErrors.contains(RegistrationInputError.IncorrectEmail)) {
            emailInputLayout.isErrorEnabled = true
            emailInputLayout.error = getString(R.string.email_validation_error)
        } else {
            emailInputLayout.isErrorEnabled = false
            emailInputLayout.error = null
        }

        if (inputErrors.contains(RegistrationInputError.IncorrectPhoneNumber)) {
            phoneInputLayout.isErrorEnabled = true
            phoneInputLayout.error = getString(R.string.phone_number_valdation_error)
        } else {
            phoneInputLayout.isErrorEnabled = false
            phoneInputLayout.error = null
        }

        if (inputErrors.contains(RegistrationInputError.IncorrectPassword)) {
            passwordInputLayout.isErrorEnabled = true
            passwordInputLayout.error = getString(R.string.password_validation_error)
        } else {
            passwordInputLayout.isErrorEnabled = false
            passwordInputLayout.error = null
        }

        if (inputErrors.contains(RegistrationInputError.IncorrectPasswordConfirmation)) {
            passwordConfirmationInputLayout.isErrorEnabled = true
            passwordConfirmationInputLayout.error = getString(R.string.password_confirmation_validation_error)
        } else {
            passwordConfirmationInputLayout.isErrorEnabled = false
            passwordConfirmationInputLayout.error = null
        }

        if (inputErrors.contains(RegistrationInputError.notOlderThanError)) {
            olderThanLabel.error = getString(R.string.order_than_validation_error)
        }

        if (inputErrors.contains(RegistrationInputError.noDrivingExperienceError)) {
            drivingExperienceLabel.error = getString(R.string.driving_exp_validation_error)
        }

        if (inputErrors.contains(RegistrationInputError.EmptyPassportFirstPage)) {
            passportFirstPageLabel.error = "Выберите первую страницу паспорта"
        }

        if (inputErrors.contains(RegistrationInputError.EmptyPassportRegistrationPage)) {
            passportRegistrationPageLabel.error = "Выберите страницу регистрации"
        }

        if (inputErrors.contains(RegistrationInputError.EmptyDriveLicenseFront)) {
            driveLicenseFrontLabel.error = "Выберите лицвую сторону ВУ)"
        }

        if (inputErrors.contains(RegistrationInputError.EmptyDriveLicenseBack)) {
            driveLicenseBackLabel.error = "Выберите обратную сторону ВУ)"
        }

        if (inputErrors.contains(RegistrationInputError.EmptySelfieDriveLicense)) {
            selfieDriveLicenseLabel.error = "Выберите селфи с ВУ)"
        }

        if (inputErrors.contains(RegistrationInputError.DisagreeTermOfUse)) {
            // The error is set to an empty string rather than null; null would remove any error
            // instead of setting one.
            termOfUseAgreeLabel.error = ""
        }

        if (inputErrors.contains(RegistrationInputError.DisagreeContractAgreement)) {
            contractAgreeLabel.error = ""
        }

        if (inputErrors.contains(RegistrationInputError.DisagreePersonalData)) {
            personalDataAgreeLabel.error = ""
        }
    }


    /**
     * Codes 0 and 1 show a short toast; 2 and 3 show a long toast and then the dialog. A null
     * message falls back to a resource string, so code 3 with null shows the cannot-login text.
     * Any code outside 0 to 3 throws IllegalStateException.
     */
    override fun showSignUpError(code: Int, message: String?) {
        when (code) {
            0 -> {
                Toast.makeText(this, message ?:
                        getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show()
            }

            1 -> {
                Toast.makeText(this, message ?:
                        getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show()
            }

            2 -> {
                Toast.makeText(this, message ?:
                        getString(R.string.sign_up_exception_error), Toast.LENGTH_LONG).show()
                showSiteRegistrationDialog()
            }

            3 -> {
                Toast.makeText(this, message ?:
                        getString(R.string.sign_up_canNotLogin_error), Toast.LENGTH_LONG).show()
                showSiteRegistrationDialog()
            }

            else -> throw IllegalStateException("Unexpected error code: $code")
        }
    }

    /**
     * A new dialog is built on each call.
     */
    private fun showSiteRegistrationDialog() {
        val logoutDialogBuilder = AlertDialog.Builder(this)
        logoutDialogBuilder.setTitle(R.string.sign_up_error_dialog_title)
        logoutDialogBuilder.setMessage(R.string.sign_up_error_dialog_message)
        logoutDialogBuilder.setPositiveButton(R.string.sign_up_error_dialog_continue) { _, _ -> }
        logoutDialogBuilder.setNegativeButton(R.string.sign_up_error_dialog_cancel, null)
        logoutDialogBuilder.show()
    }

    /**
     * Created on the first showLoading and then reused; hideLoading only dismisses it.
     */
    private var mSignUpProgressDialog: RoundedProgressDialog? = null

    /**
     * Not cancelable, so the user cannot close the dialog while it is up; only hideLoading removes
     * it.
     */
    override fun showLoading() {
        if (mSignUpProgressDialog == null) {
            mSignUpProgressDialog = RoundedProgressDialog(this)
            mSignUpProgressDialog!!.setTitle(getString(R.string.sign_up_dialog_title))
            mSignUpProgressDialog!!.setMessage(getString(R.string.sign_up_dialog_message))
            mSignUpProgressDialog!!.setCancelable(false)
            mSignUpProgressDialog!!.show()
        } else if (!mSignUpProgressDialog!!.isShowing) {
            mSignUpProgressDialog!!.show()
        }
    }

    override fun hideLoading() {
        if (mSignUpProgressDialog != null) {
            mSignUpProgressDialog!!.dismiss()
        }
    }


    /**
     * The title is formatted with the company name, and the two checkbox labels with the minimum
     * age and driving experience from the branding restrictions.
     */
    override fun showBrandingSpecificData(brandingInfo: BrandingInfo) {
        Log.d("rentapp", "View show restrictions")

        supportActionBar!!.title = getString(R.string.registration_activity_label,
                brandingInfo.mCompany.name)
        olderThanLabel.text = getString(R.string.older_than_hint,
                brandingInfo.mRestrictions.minAge)
        drivingExperienceLabel.text = getString(R.string.driving_exp_hint,
                brandingInfo.mRestrictions.minDrivingExperience)

    }

    /**
     * The container is made visible before decoding. If BitmapFactory cannot decode the bytes it
     * returns null, and the image view is left without a bitmap.
     */
    override fun showCaptcha(imageCaptchaBytes: ByteArray) {
        captchaContainer.visibility = View.VISIBLE
        val stream = ByteArrayInputStream(imageCaptchaBytes)
        val bitmap = BitmapFactory.decodeStream(stream)
        captchaImage.setImageBitmap(bitmap)
    }

    override fun hideCaptcha() {
        captchaContainer.visibility = View.GONE
    }

    /**
     * CLEAR_TASK together with NEW_TASK makes the map the only activity in the task, so Back from
     * it does not return here.
     */
    override fun showMap() {
        KotlinUtils.log("RegistrationActivity.showMap")
        val mapIntent = Intent(this, MapActivity::class.java)
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(mapIntent)
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick attach or skip. Location permission
     * is requested with code 1 only when neither fine nor coarse location is granted, where 0 is
     * PERMISSION_GRANTED.
     */
    override fun showAttachCardConfirmation() {
        val attachCardDialogBuilder = AlertDialog.Builder(this)
        attachCardDialogBuilder.setTitle(R.string.attach_card_dialog_title)
        attachCardDialogBuilder.setMessage(R.string.attach_card_dialog_message)
        attachCardDialogBuilder.setPositiveButton(R.string.attach_card_dialog_positive_button_label
        ) { dialog, which -> registrationPresenter.onAttachBankCardClick() }

        attachCardDialogBuilder.setNegativeButton(R.string.attach_card_dialog_negative_button_label
        ) { dialog, which -> registrationPresenter.onSkipAttachBankCardClick() }

        attachCardDialogBuilder.setCancelable(false)
        attachCardDialogBuilder.create().show()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != 0 &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {

            ActivityCompat.requestPermissions(this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    1)
        }
    }

    /**
     * Created once and reused like mSignUpProgressDialog. Its single button cancels the attach in
     * the presenter and dismisses the dialog.
     */
    private var attachCardProgressDialog: RoundedProgressDialog? = null

    override fun showAttachCardProgress() {
        if (attachCardProgressDialog == null) {
            attachCardProgressDialog = RoundedProgressDialog(this)
            attachCardProgressDialog!!.setTitle(getString(R.string.attach_card_progress_dialog_title))
            attachCardProgressDialog!!.setMessage(getString(R.string.attach_card_progress_dialog_message))
            attachCardProgressDialog!!.setCancelable(false)
            attachCardProgressDialog!!.setButton(DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.attach_card_progress_continue)) { dialog, which ->
                registrationPresenter.onBankCardAttachCancel()
                dialog.dismiss()
            }
            attachCardProgressDialog!!.show()
        } else if (!attachCardProgressDialog!!.isShowing) {
            attachCardProgressDialog!!.show()
        }
    }

    /**
     * The tap event is logged before the payment page opens through AttachCardViewDelegate.
     */
    override fun showAttachCardDialog(paymentPageUri: String) {
        Analytics.event(Analytics.AnalyticsEvent.signup_attachbankcard_tap,"",0)
        AttachCardViewDelegate.showAttachCardScreen(this, paymentPageUri)
    }

    /**
     * Disables the whole layout, so locked means the user cannot edit the phone number at all.
     */
    override fun lockPhoneNumberField(locked: Boolean) {
        phoneInputLayout.isEnabled = !locked
    }


    /**
     * Sends the same event name as onDestroy, without the row data, to each tracker whose key
     * resource is non-empty.
     */
    override fun logStartFirst() {
        if (getString(R.string.yandex_metrics_key).length>0) YandexMetrica.reportEvent("reg.start ")
        if (getString(R.string.facebook_app_id).length>0) AppEventsLogger.newLogger(this).logEvent("reg.start ")
    }

    /**
     * The five preview helpers are passed as showImage in PhotoData and are also called from
     * fillFromModel; each picks its image view.
     */
    private fun showPassportFirstPageImage(uri: Uri) {
        showImageInView(uri, passportFirstPageImage)
    }

    private fun showPassportRegistrationPageImage(uri: Uri) {
        showImageInView(uri, passportRegistrationPageImage)
    }

    private fun showDriveLicenseFrontImage(uri: Uri) {
        showImageInView(uri, driveLicenseFrontImage)
    }

    private fun showDriveLicenseBackImage(uri: Uri) {
        showImageInView(uri, driveLicenseBackImage)
    }

    private fun showSelfieDriveLicenseImage(uri: Uri) {
        showImageInView(uri, selfieDriveLicenseImage)
    }

    /**
     * The preview is requested at 150 by 150. When no bitmap comes back, a done icon tinted with
     * the positive color marks the document as taken anyway. Otherwise any tint is cleared,
     * through imageTintList from Lollipop on and clearColorFilter before.
     */
    private fun showImageInView(uri: Uri, imageView: ImageView) {
        val app = Injector.getInstance().provideApplicationComponent()!!
        val bitmap = app.getImageUtils().getPreviewImageFromUri(uri, 150, 150)

        if (bitmap == null) {
            imageView.setImageResource(R.drawable.ic_done_48dp)
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.positiveStateColor))
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.imageTintList = null
            } else {
                imageView.clearColorFilter()
            }

            imageView.setImageBitmap(bitmap)
        }

    }

    /**
     * Opens the camera, keeps the file in internal storage and delivers results on the main
     * thread. The filter drops every response whose result code is not RESULT_OK, so a cancelled
     * capture produces nothing, and errors go to KotlinUtils.logException.
     */
    @SuppressLint("CheckResult")
    internal fun selectPicture(data: PhotoData) {
        RxPaparazzo.single(this)
                .useInternalStorage()
                .usingCamera()
                .observeOn(AndroidSchedulers.mainThread())
                .filter { response -> response.resultCode() == Activity.RESULT_OK }
                .subscribeBy(
                        onError = KotlinUtils::logException,
                        onNext = { response ->
                            // The response carries the activity instance the picker was started from
                            val activity = response.targetUI()
                            val result = Uri.fromFile(response.data().file)
                            data.presenterCallback(activity.registrationPresenter, result)
                            activity.logAction(data.logAction)
                            data.showImage(result)
                        })
    }
    /**
     * Maps each FocusEditText key to its analytics event; each of the fourteen constants has its
     * own branch. A new constant needs its own branch here to emit any event.
     */
    internal fun logAction(text: FocusEditText){
        when(text) {
            FocusEditText.SURNNAME -> Analytics.event(Analytics.AnalyticsEvent.signup_surname_filled, "",0)
            FocusEditText.NAME -> Analytics.event(Analytics.AnalyticsEvent.signup_name_filled, "",0)
            FocusEditText.PATRONYMIC -> Analytics.event(Analytics.AnalyticsEvent.signup_patronymic_filled, "",0)
            FocusEditText.EMAIL -> Analytics.event(Analytics.AnalyticsEvent.signup_email_filled, "",0)
            FocusEditText.PASSWORD -> Analytics.event(Analytics.AnalyticsEvent.signup_password_filled, "",0)
            FocusEditText.PASSWORD_CONFIRM -> Analytics.event(Analytics.AnalyticsEvent.signup_password2_filled, "",0)
            FocusEditText.PROMO_CODE -> Analytics.event(Analytics.AnalyticsEvent.signup_promo_filled, "",0)
            FocusEditText.PASSPORT_FIRST_PAGE -> Analytics.event(Analytics.AnalyticsEvent.signup_passport1_taked, "",0)
            FocusEditText.PASSPORT_REGISTRATION -> Analytics.event(Analytics.AnalyticsEvent.signup_passport2_taked, "",0)
            FocusEditText.DRIVE_LICENSE -> Analytics.event(Analytics.AnalyticsEvent.signup_driverlicense1_taked, "",0)
            FocusEditText.DRIVE_LICENSE_BACK -> Analytics.event(Analytics.AnalyticsEvent.signup_driverlicense2_taked, "",0)
            FocusEditText.SELFIE_DRIVE_LICENSE -> Analytics.event(Analytics.AnalyticsEvent.signup_selfie1_taked, "",0)
            FocusEditText.PHONE -> Analytics.event(Analytics.AnalyticsEvent.signup_phone_filled, "",0)
            FocusEditText.CAPTCHA -> Analytics.event(Analytics.AnalyticsEvent.signup_captcha_filled, "",0)
        }
    }


    /**
     * Keys for logAction. They are passed by the field focus listeners and, for the five photos,
     * through PhotoData.logAction.
     */
    enum class FocusEditText{
        SURNNAME,
        NAME,PATRONYMIC,EMAIL,PASSWORD,PHONE,PASSWORD_CONFIRM,PROMO_CODE,CAPTCHA,PASSPORT_FIRST_PAGE,PASSPORT_REGISTRATION
        ,DRIVE_LICENSE,DRIVE_LICENSE_BACK,SELFIE_DRIVE_LICENSE
    }

    companion object
}
