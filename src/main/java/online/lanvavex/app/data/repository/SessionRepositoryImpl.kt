/*
 * Keeps the current session in memory and runs sign-up, sign-in and user-data refresh against
 * RestApi. Sign-in and refresh store the returned SessionData in sessionDataCache, and the login,
 * order, car and balance queries read from it; clean drops it. Sign-in results are handed to
 * networkExecutor.postOnUi as Runnable tasks, while sign-up and refresh results are delivered
 * directly inside the RestApi callback. Refresh allows one request in flight and a cancel flag
 * that silences its callbacks. A latch makes the negative-balance warning fire once until a
 * non-negative balance or an explicit reset re-arms it.
 */
package online.lanvavex.app.data.repository

import android.util.Log
import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.DataModels.SessionData
import online.lanvavex.app.DataModels.UserData
import online.lanvavex.app.data.AnalyticAggregator
import online.lanvavex.app.data.executor.NetworkExecutor
import online.lanvavex.app.data.net.RestApi
import online.lanvavex.app.data.push.PushService
import online.lanvavex.app.presentation.view.RegistrationView

class SessionRepositoryImpl(
    val networkExecutor: NetworkExecutor,
    private val backendService: RestApi,
    val userSettingsRepository: UserSettingsRepository,
    private val pushService: PushService,
    val analyticAggregator: AnalyticAggregator
) : SessionRepository {
    /**
     * Set by refreshUserData; every result path of refresh dereferences it with !!, so
     * refreshUserData must have been called before refresh is used directly.
     */
    private var refreshCallback: SessionRepository.RefreshCallback? = null
    var sessionDataCache: SessionData? = null
    /**
     * Set by cancelWork and cleared only by refreshUserData; while true, refresh responses still
     * update the cache and the downloading flag but reach no callback.
     */
    private var isCancelled: Boolean = false

    // set while a user info request is in flight
    private var downloading: Boolean = false
    private var retryDelay = 3 * 1000L
    /**
     * Latch: true means the next negative balance should produce a warning;
     * needToShowNegativeBalanceWarning clears it when it reports one.
     */
    private var isNeedToShowNegativeBalanceWarning = true

    /**
     * Empty when there is no cached session, user, order or state; hasOrder compares against this
     * value.
     */
    override val orderState: String
        get() =  sessionDataCache?.user?.order?.state ?: ""

    override val userData: UserData?
        get() = sessionDataCache?.user

    /**
     * False while nothing is cached, for example before sign-in or after clean.
     */
    override val isLoggedIn: Boolean
        get() = sessionDataCache?.isLoggedIn ?: false

    override fun signUp(
        registrationModel: RegistrationView.RegistrationModel,
        signUpCallback: SessionRepository.SignUpCallback
    ) {
        
        backendService.signUp(
            registrationModel,
            object : RestApi.ResponseCallback<Unit> {
                override fun onSuccess(data: Unit) {
                    
                    signUpCallback.onSignUpSuccess()
                    // Sign-up fills no cache; it only marks the token for refresh, after the
                    // caller has been notified.
                    userSettingsRepository.setIsNeedRefreshToken(true)
                }
                override fun onDataNotAvailable(errorType: Int, errorDescription: String?) {
                    // Maps RestApi error types to callback codes: 0 stays 0, 2 becomes 1, and 1, 3
                    // or any other type become 2; signIn uses the same mapping.
                    when (errorType) {
                        0 -> signUpCallback.onFail(0, errorDescription)
                        1 -> signUpCallback.onFail(2, errorDescription)
                        2 -> signUpCallback.onFail(1, errorDescription)
                        3 -> signUpCallback.onFail(2, errorDescription)
                        else -> signUpCallback.onFail(2, errorDescription)
                    }
                }
    })}

    override fun signIn(login: String, password: String, signInCallback: SessionRepository.SignInCallback) {
        
        
        Log.d("lanvavex", this.javaClass.simpleName + " Create sign in request")
        backendService.signIn(login, password, object : RestApi.ResponseCallback<SessionData> {

            override fun onSuccess(responseData: SessionData) {
                
                Log.d("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " Get sign in response")
                // Only a logged-in response replaces the cache, so a rejected attempt leaves any
                // earlier session in place.
                if (responseData.isLoggedIn) {
                    
                    sessionDataCache = responseData
                    // This must run after the cache is assigned. It reads the balance of the
                    // cached user.
                    updateNegativeBalanceFlag()
                    Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/signin success")
                    
                    userSettingsRepository.setIsNeedRefreshToken(true)
                    analyticAggregator.setupUserInfo(responseData.user)
                    onSignInSuccess(responseData)
                } else {
                    
                    Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/signin Rejected")
                    // Code 3 is never produced by the error mapping below, so callers can tell a
                    // rejected login apart from request failures.
                    onError(3, "Wrong login or password")

                }
            }

            override fun onDataNotAvailable(errorType: Int, errorDescription: String?) {
                
                Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/signin error occurred")
                when (errorType) {
                    0 -> onError(0, errorDescription)
                    1 -> onError(2, errorDescription)
                    2 -> {
                        
                        Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/signin data not available")
                        onError(1, errorDescription)
                    }
                    3 -> onError(2, errorDescription)
                    else -> onError(2, errorDescription)
                }
            }

            // Both helpers wrap the result in a Runnable and pass it to networkExecutor.postOnUi
            // instead of calling signInCallback from this RestApi callback.
            private fun onError(serverUnavailable: Int, errorDescription: String?) {
                networkExecutor.postOnUi(OnErrorTask(signInCallback, serverUnavailable, errorDescription))
            }

            private fun onSignInSuccess(data: SessionData) {
                networkExecutor.postOnUi(OnSignInSuccessTask(signInCallback, data))
            }
        })
    }

    /**
     * Replaces any earlier callback before starting; a refresh already in flight reads the field
     * at response time, so it reports to this new callback.
     */
    override fun refreshUserData(refreshCallback: SessionRepository.RefreshCallback) {
        this.refreshCallback = refreshCallback
        isCancelled = false
        refresh()
    }

    fun refresh(){
        
        Log.d("lanvavex", this@SessionRepositoryImpl.javaClass.simpleName + " Create user info request")
        // A second call while a request is pending reports onDataNotAvailable(true) at once
        // instead of queuing another request.
        if (downloading) {
            this.refreshCallback!!.onDataNotAvailable(true)
            return
        }

        downloading = true
        backendService.getSessionData(object : RestApi.ResponseCallback<SessionData> {

            override fun onSuccess(sessionData: SessionData) {
                
                Log.d("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " Get user info response")
                // The cache and balance latch are updated before the cancel check, so a cancelled
                // refresh still replaces the stored session.
                downloading = false
                sessionDataCache = sessionData
                updateNegativeBalanceFlag()
                if (isCancelled) return
                if (sessionDataCache == null) {
                    
                    Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/userinfo need login")
                    this@SessionRepositoryImpl.refreshCallback!!.onDataNotAvailable(false)
                } else if (!sessionDataCache!!.isLoggedIn) {
                    
                    Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/userinfo need login")
                    this@SessionRepositoryImpl.refreshCallback!!.onDataNotAvailable(false)
                } else {
                    
                    Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/userinfo success")
                    // The push token is sent only once a logged-in session is confirmed.
                    pushService.sendTokenIfNeeded()
                    this@SessionRepositoryImpl.refreshCallback!!.onSuccess(sessionData)
                }
            }

            override fun onDataNotAvailable(errorType: Int, errorDescription: String?) {
                Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/userinfo executeHttpRequest returned null ")
                downloading = false
                if (isCancelled) return
                // Types 0 and 1 report true, the same value used when a request is already
                // running; 2, 3 and any other type report false. Type 3 also sets isCancelled, so
                // later responses stay silent until refreshUserData is called again.
                when (errorType) {
                    0 -> this@SessionRepositoryImpl.refreshCallback!!.onDataNotAvailable(true)
                    1 -> this@SessionRepositoryImpl.refreshCallback!!.onDataNotAvailable(true)
                    2 -> {
                        Log.i("lanvavex",this@SessionRepositoryImpl.javaClass.simpleName + " /profile/userinfo data not available")
                        this@SessionRepositoryImpl.refreshCallback!!.onDataNotAvailable(false)
                    }
                    3 -> {
                        cancelWork()
                        refreshCallback!!.onDataNotAvailable(false)
                    }
                    else -> refreshCallback!!.onDataNotAvailable(false)
                }
            }
        })
    }

    override fun cancelWork() {
        isCancelled = true
    }

    override fun hasOrder(): Boolean {
        // Exact, case-sensitive match against three states; an empty orderState never counts as an
        // order.
        return listOf("Book","Park","Drive").contains(orderState)
    }

    /**
     * Carries a sign-in result to postOnUi; running it calls one SignInCallback method with the
     * captured values.
     */
    class OnSignInSuccessTask internal constructor(
        private val signInCallback: SessionRepository.SignInCallback,
        private val data: SessionData
    ) : Runnable {

        override fun run() {
            signInCallback.onSignInSuccess(data)
        }
    }

    class OnErrorTask internal constructor(private val signInCallback: SessionRepository.SignInCallback, private val serverUnavailable: Int, private val errorDescription: String?) : Runnable {

        override fun run() {
            signInCallback.onError(serverUnavailable, errorDescription)
        }
    }

    /**
     * Replaces the cache directly, with no login check and no update of the balance latch.
     */
    override fun setSessionData(sessionData: SessionData) {
        this.sessionDataCache = sessionData
    }

    override fun getPersonalData(getPersonalDataCallback: SessionRepository.GetPersonalDataCallback) {
        // The result goes to PersonalDataResponseCallback; nothing is cached here.
        backendService.getPersonalData(PersonalDataResponseCallback(getPersonalDataCallback))
    }

    override fun car(): CarData? {
        return this.sessionDataCache?.user?.order?.car
    }

    override fun clean() {
        sessionDataCache = null
    }

    /**
     * Returns true at most once per negative period. Balances -5, -5, 0, -3 give true, false,
     * false, false, since 0 neither warns nor re-arms; balances -5, 10, -3 give true, false, true,
     * because the positive balance sets the latch again.
     */
    override fun needToShowNegativeBalanceWarning(): Boolean {
        val user = this.sessionDataCache?.user ?: return false
        val balance = user.customersBalance.toDouble()

        return when {
            isNeedToShowNegativeBalanceWarning && balance < 0 -> {
                isNeedToShowNegativeBalanceWarning = false
                true
            }
            balance > 0 -> {
                isNeedToShowNegativeBalanceWarning = true
                false
            }
            else -> false
        }
    }

    override fun setIsNeedToShowNegativeBalanceWarning() {
        isNeedToShowNegativeBalanceWarning = true
    }

    /**
     * Unlike needToShowNegativeBalanceWarning, this re-arms the latch at a balance of 0 as well.
     * It does nothing when there is no cached user.
     */
    override fun updateNegativeBalanceFlag() {
        // Only ever sets the latch, never clears it; signIn and refresh call this after each cache
        // update.
        if (!isNeedToShowNegativeBalanceWarning) {
            val user = sessionDataCache?.user ?: return
            if (user.customersBalance.toDouble() >= 0) {
                isNeedToShowNegativeBalanceWarning = true
            }
        }
    }

}
