/*
 * Declares the session contract. The current user, order state and login status are exposed as
 * properties. Sign-in, sign-up, user refresh and personal-data requests each answer through their
 * own callback interface. Sign-in and refresh both deliver a SessionData, while setSessionData
 * lets a caller install one directly. Three methods read, update and set the negative balance
 * warning flag.
 */
package online.lanvavex.app.data.repository

import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.DataModels.PersonalData
import online.lanvavex.app.DataModels.SessionData
import online.lanvavex.app.DataModels.UserData
import online.lanvavex.app.presentation.view.RegistrationView

public interface SessionRepository {

    val userData: UserData?

    val orderState: String

    val isLoggedIn: Boolean

    fun setSessionData(sessionData: SessionData)

    fun signIn(login: String, password: String, callback: SessionRepository.SignInCallback)

    fun clean()

    fun signUp(registrationModel: RegistrationView.RegistrationModel, callback: SessionRepository.SignUpCallback)

    fun refreshUserData(callback: SessionRepository.RefreshCallback)

    fun getPersonalData(callback: SessionRepository.GetPersonalDataCallback)

    fun needToShowNegativeBalanceWarning(): Boolean

    fun updateNegativeBalanceFlag()

    fun setIsNeedToShowNegativeBalanceWarning()

    fun hasOrder(): Boolean

    fun car(): CarData?

    fun cancelWork()

    public interface SignInCallback {

        abstract fun onSignInSuccess(sessionData: SessionData)

        // Errors carry a numeric code and an optional message, unlike GetPersonalDataCallback,
        // whose failure carries no detail.
        abstract fun onError(code: Int, message: String?)

        companion object {
        }
    }

    public interface GetPersonalDataCallback {

        abstract fun onSuccess(personalData: PersonalData)

        abstract fun onDataNotAvailableError()

    }

    public interface SignUpCallback {

        abstract fun onSignUpSuccess()

        abstract fun onFail(code: Int, message: String?)

        companion object {
        }
    }

    public interface RefreshCallback {

        abstract fun onSuccess(sessionData: SessionData)

        /**
         * The flag is a nullable Boolean, so handlers must treat null as a third case besides true
         * and false.
         */
        abstract fun onDataNotAvailable(flag: Boolean?)

    }
}
