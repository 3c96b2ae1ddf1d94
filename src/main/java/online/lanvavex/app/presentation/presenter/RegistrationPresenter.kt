package online.lanvavex.app.presentation.presenter

import android.net.Uri
import com.arellomobile.mvp.MvpPresenter
import online.lanvavex.app.Analytics
import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.DataModels.CaptchaModel
import online.lanvavex.app.DataModels.PotentialClient
import online.lanvavex.app.DataModels.SessionData
import online.lanvavex.app.data.AnalyticAggregator
import online.lanvavex.app.data.repository.BrandingDataRepository
import online.lanvavex.app.data.repository.UserSettingsRepository
import online.lanvavex.app.domain.interactor.AttachBankCardUseCase
import online.lanvavex.app.domain.interactor.RegisterUserUseCase
import online.lanvavex.app.domain.interactor.UnfinishedRegistrationUseCase
import online.lanvavex.app.domain.interactor.ValidateRegistrationInputUseCase
import online.lanvavex.app.presentation.view.RegistrationView

/**
 * Sign-up form. The form lives in one RegistrationModel: it starts from the draft the user
 * settings keep (the phone number an SMS sign-in of an unknown user left there, the text fields of
 * an earlier unfinished registration) and the install referrer's promo code, and goes back to the
 * draft when the screen is left without signing up.
 */
class RegistrationPresenter(
    private val userSettingsRepository: UserSettingsRepository,
    private val brandingDataRepository: BrandingDataRepository,
    private val validateRegistrationInputUseCase: ValidateRegistrationInputUseCase,
    private val registerUserUseCase: RegisterUserUseCase,
    private val attachBankCardUseCase: AttachBankCardUseCase,
    private val analyticAggregator: AnalyticAggregator,
    private val unfinishedRegistrationUseCase: UnfinishedRegistrationUseCase
) : MvpPresenter<RegistrationView>() {

    private val model: RegistrationView.RegistrationModel = userSettingsRepository.registrationData.apply {
        if (promoCode.isEmpty()) promoCode = userSettingsRepository.referrerPromoCode
    }

    /** Set once the user signed up; the draft is then cleared instead of kept. */
    private var isRegistered = false

    /** True between the attach-card click and the card check's end. */
    private var isAttachingCard = false

    /** True once the send button was pressed, valid form or not. */
    var isButtonSubmit = false
        private set

    val brandingInfo: BrandingInfo?
        get() = brandingDataRepository.cachedBrandingInfo

    val isSmsUse: Boolean
        get() = brandingInfo?.mAuthenticationSettings?.mAuthenticationMode == BrandingInfo.AuthMode.Sms

    val isShowPassword: Boolean
        get() = !isSmsUse

    /** As on the order summary: no promo field when the branding gives no bonus for one. */
    val isShowPromo: Boolean
        get() = brandingInfo?.mBonuses?.let { it.percentBonus != 0 || it.signUpBonus != 0 } ?: true

    val signUpDocuments: List<BrandingInfo.SignUpDocuments>
        get() = brandingInfo?.mSignUpDocuments?.toList() ?: emptyList()

    /** The form rows filled so far, for the analytics of an abandoned registration. */
    val rowString: String
        get() = listOf(
            "surname" to model.surname, "name" to model.name, "patronymic" to model.patronymic,
            "email" to model.email, "phone" to model.phoneNumber, "promo" to model.promoCode,
            "passport1" to model.passportFirstPage, "passport2" to model.passportRegistrationPage,
            "license1" to model.driveLicenseFront, "license2" to model.driveLicenseBack,
            "selfie" to model.selfieDriveLicense
        ).filter { it.second != null && it.second.toString().isNotEmpty() }.joinToString(",") { it.first }

    override fun onFirstViewAttach() {
        viewState.logStartFirst()
        viewState.enableBetaFunctions(userSettingsRepository.isBetaFunctionsEnabled)
        brandingInfo?.let { viewState.showBrandingSpecificData(it) }
        viewState.fillFromModel(model)
        // In SMS mode the number was verified before registration and stays as it is.
        viewState.lockPhoneNumberField(isSmsUse && model.phoneNumber.isNotEmpty())
        if (brandingInfo?.mSettings?.isUseCaptchaOnSignUp == true) loadCaptcha() else viewState.hideCaptcha()
    }

    override fun onDestroy() {
        userSettingsRepository.registrationData = if (isRegistered) RegistrationView.RegistrationModel() else model
        super.onDestroy()
    }

    fun onSurnameChanged(surname: String) { model.surname = surname }

    fun onNameChanged(name: String) { model.name = name }

    fun onPatronymicChanged(patronymic: String) { model.patronymic = patronymic }

    fun onEmailChanged(email: String) { model.email = email }

    fun onPhoneNumberChanged(phoneNumber: String) { model.phoneNumber = phoneNumber }

    fun onPasswordChanged(password: String) { model.password = password }

    fun onPasswordConfirmationChanged(passwordConfirmation: String) { model.passwordConfirmation = passwordConfirmation }

    fun onPromoCodeChanged(promoCode: String) { model.promoCode = promoCode }

    fun onOlderThanCheckChanged(checked: Boolean) { model.isOlderThan = checked }

    fun onDriveExperienceCheckChanged(checked: Boolean) { model.isHaveDriveExperience = checked }

    fun onTermOfUseCheckChanged(checked: Boolean) { model.termOfUse = checked }

    fun onContractAgreeCheckChanged(checked: Boolean) { model.contractAgreement = checked }

    fun onPersonalDataAgreeCheckChanged(checked: Boolean) { model.personalDataAgree = checked }

    fun onPassportFirstPageChanged(uri: Uri) { model.passportFirstPage = uri }

    fun onPassportRegistrationPageChanged(uri: Uri) { model.passportRegistrationPage = uri }

    fun onDriveLicenseFrontChanged(uri: Uri) { model.driveLicenseFront = uri }

    fun onDriveLicenseBackChanged(uri: Uri) { model.driveLicenseBack = uri }

    fun onSelfieDriveLicenseChanged(uri: Uri) { model.selfieDriveLicense = uri }

    fun setNeedValidateContractAgreement(need: Boolean) { validateRegistrationInputUseCase.validateContractAgreement = need }

    fun setNeedValidateTermsOfUse(need: Boolean) { validateRegistrationInputUseCase.validateTermsOfUse = need }

    fun setNeedValidatePersonalDataAgreement(need: Boolean) { validateRegistrationInputUseCase.validatePersonalDataAgreement = need }

    fun setNeedValidateIsOlderThan(need: Boolean) { validateRegistrationInputUseCase.validateIsOlderThan = need }

    fun setNeedValidateIsHaveDriveExperience(need: Boolean) { validateRegistrationInputUseCase.validateIsHaveDriveExperience = need }

    fun onCaptchaImageClick() {
        loadCaptcha()
    }

    fun onCaptchaTextChanged(text: String) {
        // Input is dropped until a captcha has loaded.
        model.captcha?.mUserInputCaptcha = text
    }

    private fun loadCaptcha() {
        registerUserUseCase.getCaptcha(object : RegisterUserUseCase.LoadCaptchaCallback {
            override fun onResult(captchaModel: CaptchaModel) {
                model.captcha = captchaModel
                viewState.showCaptcha(captchaModel.mImageBytes)
            }

            override fun onDataNotAvailable() {
                model.captcha = null
                viewState.hideCaptcha()
            }
        })
    }

    fun onSendButtonClick() {
        isButtonSubmit = true
        // The use case hands back its own list, which its next call clears: the view gets a copy.
        val inputErrors = ArrayList(validateRegistrationInputUseCase.execute(model, brandingInfo))
        if (inputErrors.isNotEmpty()) {
            viewState.showInputErrors(inputErrors)
            return
        }

        viewState.showLoading()
        registerUserUseCase.execute(model, object : RegisterUserUseCase.SignUpCallback {
            override fun onSignUpSuccess(sessionData: SessionData) {
                isRegistered = true
                viewState.hideLoading()
                analyticAggregator.setupUserInfo(sessionData.user)
                viewState.logSignUp(sessionData.user)
                Analytics.event(Analytics.AnalyticsEvent.signup_submit_ok, "", 0)
                viewState.showAttachCardConfirmation()
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                viewState.hideLoading()
                viewState.showSignUpError(errorCode, errorMessage)
                // The server takes each captcha once.
                if (model.captcha != null) loadCaptcha()
            }
        })
    }

    fun onAttachBankCardClick() {
        isAttachingCard = true
        viewState.showAttachCardProgress()
        attachBankCardUseCase.execute(object : AttachBankCardUseCase.Callback {
            override fun onUriReceived(uri: String) {
                viewState.showAttachCardDialog(uri)
            }

            override fun onComplete() {
                isAttachingCard = false
                viewState.showMap()
            }
        })
    }

    fun onSkipAttachBankCardClick() {
        viewState.showMap()
    }

    /** Stops the card check; a user who gave up waiting for it goes on to the map. */
    fun onBankCardAttachCancel() {
        attachBankCardUseCase.cancel()
        if (isAttachingCard) {
            isAttachingCard = false
            viewState.showMap()
        }
    }

    /** Leaving the form unfinished: its contacts go to the operator as a potential client. */
    fun onBackClick() {
        unfinishedRegistrationUseCase.execute(PotentialClient().apply {
            mPhoneNumber = model.phoneNumber
            mEmail = model.email
        })
        viewState.showLoginScreen(brandingInfo?.mAuthenticationSettings?.mAuthenticationMode ?: BrandingInfo.AuthMode.Password)
    }
}
