/*
 * Checks a registration form model and collects every problem found as RegistrationInputError
 * values, rather than stopping at the first one. execute clears one shared list and runs each
 * field check in a fixed order, so errors appear in that order. It then returns that same list
 * object. The five public flags can switch off the age, driving-experience, terms, contract and
 * personal-data checks. The name, email, phone, password and document-photo checks always run, and
 * each validate method only appends to the shared list, so calling one directly adds to whatever
 * the last execute left there.
 */
package online.lanvavex.app.domain.interactor

import android.net.Uri

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.presentation.view.RegistrationView

class ValidateRegistrationInputUseCase{

    /**
     * Each flag is read when execute runs; setting one to false skips that check entirely, so no
     * error of that kind can appear.
     */
    var validateContractAgreement = true
    var validateTermsOfUse = true
    var validatePersonalDataAgreement = true
    var validateIsHaveDriveExperience = true
    var validateIsOlderThan = true

    /**
     * execute returns this very object, so a caller that keeps the result will see it emptied and
     * refilled by the next execute.
     */
    private val registrationInputErrors = ArrayList<RegistrationView.RegistrationInputError>()

    fun execute(inputDataModel: RegistrationView.RegistrationModel, brandingInfo: BrandingInfo?): ArrayList<RegistrationView.RegistrationInputError> {
        // Clearing first keeps errors from an earlier run out of this one.
        registrationInputErrors.clear()
        // Surname is checked before name, so EmptySurname comes before EmptyName in the result.
        validateSurname(inputDataModel.surname)
        validateName(inputDataModel.name)
        validateEmail(inputDataModel.email)
        validatePhoneNumber(inputDataModel.phoneNumber)
        validatePassword(inputDataModel.password, inputDataModel.passwordConfirmation, brandingInfo)

        if (validateIsOlderThan)
            validateOlderThan(inputDataModel.isOlderThan)

        if (validateIsHaveDriveExperience)
            validateDrivingExperience(inputDataModel.isHaveDriveExperience)

        validatePassportFirstPage(inputDataModel.passportFirstPage)
        validatePassportRegistrationPage(inputDataModel.passportRegistrationPage)
        validateDriveLicenseFront(inputDataModel.driveLicenseFront)
        validateDriveLicenseBack(inputDataModel.driveLicenseBack)
        validateSelfieDriveLicense(inputDataModel.selfieDriveLicense)

        if (validateTermsOfUse)
            validateTermOfUse(inputDataModel.termOfUse)

        if (validateContractAgreement)
            validateContractAgreement(inputDataModel.contractAgreement)

        if (validatePersonalDataAgreement)
            validatePersonalDataAgree(inputDataModel.personalDataAgree)
        return registrationInputErrors
    }


    fun validateName(name: String) {
        if (name.isEmpty())
            registrationInputErrors.add(RegistrationView.RegistrationInputError.EmptyName)
    }

    fun validateSurname(surname: String) {
        if (surname.isEmpty())
            registrationInputErrors.add(RegistrationView.RegistrationInputError.EmptySurname)
    }

    fun validateEmail(email: String) {
        // Only the presence of an at sign is checked: "a@" passes and "user.example" fails.
        if (!email.contains("@"))
            registrationInputErrors.add(RegistrationView.RegistrationInputError.IncorrectEmail)
    }

    fun validatePhoneNumber(phoneNumber: String) {
        // With a null region the library can only parse numbers written in international form with
        // a leading plus. A number without a country code throws and is reported as
        // IncorrectPhoneNumber, the same error as a number that parses but is invalid.
        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            if (!phoneUtil.isValidNumber(phoneUtil.parse(phoneNumber, null)))
                registrationInputErrors.add(RegistrationView.RegistrationInputError.IncorrectPhoneNumber)
        } catch (e: NumberParseException) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.IncorrectPhoneNumber)
        }
    }

    fun validatePassword(password: String, passwordConfirmation: String, brandingInfo: BrandingInfo?) {
        // Password rules apply only when branding is known and its mode is not Sms; with null
        // branding or Sms mode neither the password nor its confirmation is checked.
        if (brandingInfo == null || brandingInfo.mAuthenticationSettings.mAuthenticationMode == BrandingInfo.AuthMode.Sms) {
            return
        }

        // Both the length failure and the variety failure add IncorrectPassword and return early,
        // so at most one password error is added, and a wrong confirmation is not reported until
        // the password itself passes.
        if (password.length < 6) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.IncorrectPassword)
            return
        }

        // The password must contain at least three distinct characters
        val foundChars = ArrayList<Char>()
        // Scans until three distinct characters are seen. The size test runs before the last-index
        // test, so a third distinct character in the final position still passes: "aaaabc" reaches
        // size 3 at index 5 and breaks, while "aaaaab" ends at index 5 with only a and b and adds
        // the error.
        for (i in 0 until password.length) {
            if (foundChars.contains(password[i]).not())
                foundChars.add(password[i])
            if (foundChars.size == 3)
                break
            if (i == password.length - 1) {
                registrationInputErrors.add(RegistrationView.RegistrationInputError.IncorrectPassword)
                return
            }
        }

        validatePasswordConfirmation(password, passwordConfirmation)
    }

    /**
     * Comparison is exact and case-sensitive.
     */
    fun validatePasswordConfirmation(password: String, passwordConfirmation: String) {
        if (password != passwordConfirmation) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.IncorrectPasswordConfirmation)
        }
    }

    fun validateOlderThan(isOlderThan: Boolean) {
        if (!isOlderThan) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.notOlderThanError)
        }
    }

    fun validateDrivingExperience(isHaveDriveExperience: Boolean) {
        if (!isHaveDriveExperience) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.noDrivingExperienceError)
        }
    }

    /**
     * Document photos are only checked for presence; the Uri itself is not inspected.
     */
    fun validatePassportFirstPage(passportFirstPage: Uri?) {
        if (passportFirstPage == null) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.EmptyPassportFirstPage)
        }
    }

    fun validatePassportRegistrationPage(passportRegistrationPage: Uri?) {
        if (passportRegistrationPage == null) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.EmptyPassportRegistrationPage)
        }
    }

    fun validateDriveLicenseFront(driveLicenseFront: Uri?) {
        if (driveLicenseFront == null) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.EmptyDriveLicenseFront)
        }
    }

    fun validateDriveLicenseBack(driveLicenseBack: Uri?) {
        if (driveLicenseBack == null) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.EmptyDriveLicenseBack)
        }
    }

    fun validateSelfieDriveLicense(selfieDriveLicense: Uri?) {
        if (selfieDriveLicense == null) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.EmptySelfieDriveLicense)
        }
    }

    fun validateTermOfUse(termOfUse: Boolean) {
        if (!termOfUse) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.DisagreeTermOfUse)
        }
    }

    fun validatePersonalDataAgree(personalDataAgree: Boolean) {
        if (!personalDataAgree) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.DisagreePersonalData)
        }
    }

    fun validateContractAgreement(contractAgreement: Boolean) {
        if (!contractAgreement) {
            registrationInputErrors.add(RegistrationView.RegistrationInputError.DisagreeContractAgreement)
        }
    }
}
