/*
 * Decides where the loading screen sends the user, and tells the view about the car's Bluetooth
 * state. The view first picks a region with checkRegionSelection and then loads settings with
 * requestSettings. requestSettings fetches branding, then refreshes the session, and may log in
 * again with the stored email and password. The result opens the registration, login, map or retry
 * screen. A map is shown only after branding has arrived, and an app update prompt replaces both
 * the map and the login screen when the update check says so.
 */
package online.lanvavex.app.presentation.presenter

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.Handler
import com.arellomobile.mvp.MvpPresenter
import java.io.IOException
import java.util.Locale
import online.lanvavex.app.Activities.LoadingActivity
import online.lanvavex.app.Constants
import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.DataModels.CarBluetoothState
import online.lanvavex.app.DataModels.CarBookingResponseData
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.Country
import online.lanvavex.app.DataModels.Global
import online.lanvavex.app.DataModels.SessionData
import online.lanvavex.app.data.AnalyticAggregator
import online.lanvavex.app.data.carBluetooth.CarBluetoothController
import online.lanvavex.app.data.repository.BrandingDataRepository
import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.data.repository.SessionRepository
import online.lanvavex.app.data.repository.UserSettingsRepository
import online.lanvavex.app.domain.interactor.CheckForAppUpdateUseCase
import online.lanvavex.app.domain.interactor.SmsSignInInteractor
import online.lanvavex.app.presentation.view.LoadingView

class LoadingPresenter(
    val configRepository: ConfigRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val sessionRepository: SessionRepository,
    private val checkForAppUpdateUseCase: CheckForAppUpdateUseCase,
    private val analyticAggregator: AnalyticAggregator,
    private val carBluetoothController: CarBluetoothController,
    private val brandingDataRepository: BrandingDataRepository,
    private val smsSignInInteractor: SmsSignInInteractor
    ) :
    MvpPresenter<LoadingView>() {

    /**
     * Set on every session outcome. onUpdateRejected reads it to choose between the map and the
     * login screen.
     */
    private var userLoggedIn = false
    /**
     * Gate for showMap. It must be true before showMap runs or the map is never opened, so both
     * success paths set it before they call showMap.
     */
    private var isBrandingGet = false

    /**
     * Turns controller callbacks into the integer states that setBluetoothControlState receives.
     * Connecting gives 2, disconnect 1, unavailable 0 and any car state change 3, whatever the
     * carBluetoothState holds.
     */
    private val bluetoothObserver = object : CarBluetoothController.Observer {
        override fun onConnecting() {
            viewState.setBluetoothControlState(2)
        }

        override fun onDisconnect() {
            viewState.setBluetoothControlState(1)
        }

        override fun onUnavailable() {
            viewState.setBluetoothControlState(0)
        }

        override fun onCarStateChanged(carBluetoothState: CarBluetoothState) {
            viewState.setBluetoothControlState(3)
        }

        override fun onError(errorCode: Int) {
            viewState.showCarBluetoothError(errorCode)
        }

        override fun onRequestPermission() {
            viewState.requestBluetoothPermission()
        }

        override fun onRequestEnableLocation() {
            viewState.requestEnableLocation()
        }
    }

    fun setUserLoggedIn(loggedIn: Boolean) {
        userLoggedIn = loggedIn
    }

    override fun onFirstViewAttach() {
        viewState.showTechMenu(userSettingsRepository.isHasAccessLevel)
        // Subscribing here and unsubscribing in onDestroy ties the observer's lifetime to the
        // presenter rather than to any single view.
        carBluetoothController.subscribe(bluetoothObserver)
    }

    fun onDetach() {
        sessionRepository.cancelWork()
    }

    override fun onDestroy() {
        carBluetoothController.unSubscribe(bluetoothObserver)
        super.onDestroy()
    }

    private fun redirectToLogin() {
        // Falls back to password login when no branding is cached or it has no authentication
        // settings.
        val authType = brandingDataRepository.cachedBrandingInfo?.mAuthenticationSettings?.mAuthenticationMode ?: BrandingInfo.AuthMode.Password
        viewState.showLoginScreen(authType)
    }

    fun onUpdateRejected() {
        if (userLoggedIn) {
            viewState.showMapScreen()
        } else {
            redirectToLogin()
        }
    }

    fun onBluetoothPermissionGranted() {
        // The same observer is subscribed again once permission is granted, so the controller can
        // go on with the now-allowed Bluetooth work.
        carBluetoothController.subscribe(bluetoothObserver)
    }

    fun onBluetoothButtonClick() {
        carBluetoothController.openCloseCar()
    }

    fun getCustomMenu(locale: String) {
        smsSignInInteractor.getCustomMenu(locale)
    }

    fun requestFirebase() {
        // Only a successful refresh reaches the view. onDataNotAvailable is empty, so on failure
        // the view gets no callback from this request.
        configRepository.updateCache(object : ConfigRepository.UpdateCacheCallback {
            override fun onSuccess() {
                viewState.successRequestFirebase()
            }

            override fun onDataNotAvailable() {}
        })
    }

    /**
     * Chooses the region to open in this order: a configured location whose radius covers the
     * coordinates, then a location whose id equals city, then the geocoded country name, and last
     * a country id that contains the locale language. An empty city with no match opens region
     * selection with no location.
     */
    fun checkRegionSelection(
        ctx: Context,
        locale: Locale,
        coordinates: Coordinates?,
        city: String
    ) {
        // The shared country list is cleared before any parsing, so a failed or empty config does
        // not leave an earlier list in Constants.
        Constants.mCountries.clear()
        val global = configRepository.global
        // No global config means region selection is skipped and settings load right away.
        if (global.isEmpty()) {
            onProcessLoadingWithRegionSelection(false)
        } else {
            Constants.mIsUseRegionSelection = true
            // countries is shared by all the lookup helpers below. It must be set before
            // checkDistance runs.
            countries = CarBookingResponseData.gson.fromJson(global, Global::class.java).countries
            Constants.mCountries = countries
            coordinates?.let {
                if (!checkDistance(ctx, coordinates, city)) {
                    if (city.isEmpty()) {
                        viewState.nextActivity(
                            LoadingActivity.State.OPEN_REGION_SELECTION,
                            null,
                            "",
                            null
                        )
                    } else {
                        // Tries the city id once more and then falls back to matching by locale
                        // language. If neither matches, nothing is navigated.
                        if (!checkCountryByLocale(city, coordinates))
                            checkCountryByLocale(locale, coordinates)
                    }
                }
            }
                ?: run {
                    if (city.isEmpty()) {
                        viewState.nextActivity(
                            LoadingActivity.State.OPEN_REGION_SELECTION,
                            null,
                            "",
                            null
                        )
                    } else {
                        if (!checkCountryByLocale(city, null))
                            checkCountryByLocale(locale, null)
                    }
                }
        }
    }

    /**
     * Filled in checkRegionSelection and read by every lookup. It is empty until a non-empty
     * global config has been parsed.
     */
    private var countries: List<Country> = ArrayList()

    // Looks up a region by distance, then by city id, then by the geocoded country name
    private fun checkDistance(
        context: Context,
        coordinates: Coordinates,
        city: String
    ): Boolean {
        val current = Location("")
        current.latitude = coordinates.mLatitude
        current.longitude = coordinates.mLongitude
        for (country in countries) {
            for (location in country.locations) {
                val loc = Location("")
                loc.latitude = location.lat
                loc.longitude = location.lon
                // distanceTo returns meters, so radius is read in meters. A point 800 m from a
                // location whose radius is 1000 matches.
                val distance = current.distanceTo(loc)
                // The first location within its radius wins, in the order of the config's
                // countries and then their locations.
                if (distance <= location.radius) {
                    viewState.nextActivity(
                        LoadingActivity.State.OPEN_REGION_SELECTION,
                        location,
                        country.id,
                        coordinates
                    )
                    return true
                }
            }
        }
        // Runs only when no radius matched. It navigates with the given coordinates if a location
        // id equals city.
        if (checkCountryByLocale(city, coordinates)) {
            return true
        }
        val geocoder = Geocoder(
            context, Locale.getDefault()
        )
        try {
            val addresses = geocoder.getFromLocation(
                coordinates.mLatitude,
                coordinates.mLongitude,
                1
            )
            // At most one address is requested; none (no match or no geocoder service) matches no
            // country. Its country name is localized to the device default locale and must contain
            // one of the configured country's names as a substring.
            val countryName = addresses?.firstOrNull()?.countryName ?: return false
            for (country in countries) {
                // Any localized name of the country can match. For example, a geocoded "United
                // Kingdom" contains a configured name "Kingdom".
                if (country.name.values.any { countryName.contains(it) }) {
                    country.locations?.let {
                        if (it.isNotEmpty()) {
                            viewState.nextActivity(
                                LoadingActivity.State.OPEN_REGION_SELECTION,
                                it[0],
                                country.id,
                                coordinates
                            )
                            return true
                        }
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    private fun checkCountryByLocale(locale: Locale, coordinates: Coordinates?) {
        for (country in countries) {
            // Substring match of the ISO language code against the country id. The first
            // matching country that has locations navigates with its first location. No match
            // means no navigation happens.
            if (country.id.contains(locale.language)) {
                country.locations?.let {
                    if (it.isNotEmpty()) {
                        viewState.nextActivity(
                            LoadingActivity.State.OPEN_REGION_SELECTION,
                            it[0],
                            country.id,
                            coordinates
                        )
                        return
                    }
                }
            }
        }
    }

    /**
     * Compares city with each location's id and navigates with the first exact match. An empty
     * city never matches and returns false.
     */
    private fun checkCountryByLocale(city: String, coordinates: Coordinates?): Boolean {
        if (city.isNotEmpty())
            for (country in countries) {
                country.locations?.let {
                    for (location in it) {
                        if (location.id == city) {
                            viewState.nextActivity(
                                LoadingActivity.State.OPEN_REGION_SELECTION,
                                location,
                                country.id,
                                coordinates
                            )
                            return true
                        }
                    }
                }
            }
        return false
    }

    /**
     * Called when region selection is skipped, and likely by the view once a region has been
     * chosen.
     */
    fun onProcessLoadingWithRegionSelection(isReferrerRegistration: Boolean) {
        requestSettings(isReferrerRegistration)
    }

    /**
     * Signs in with stored credentials after a session refresh has failed.
     */
    fun relogin(email: String, password: String) {
        sessionRepository.signIn(email, password, object : SessionRepository.SignInCallback {
            override fun onSignInSuccess(sessionData: SessionData) {
                // The user is marked logged in before showMap, which also needs isBrandingGet to
                // be true. The requestSettings path sets it before calling relogin.
                setUserLoggedIn(true)
                showMap()
            }

            override fun onError(errorType: Int, message: String?) {
                // Error type 3 sends the user to the login screen. Any other error lets the view
                // offer a retry.
                if (errorType == 3) {
                    showLoginScreen()
                } else viewState.showRetry()
            }
        })
    }

    fun showLoginScreen() {
        // The update check comes first, so an update prompt hides the login screen. Rejecting the
        // update then leads through onUpdateRejected.
        if (checkForAppUpdateUseCase.execute()) {
            viewState.showUpdateAppMessage()
        } else {
            redirectToLogin()
        }
    }

    fun showMap() {
        if (checkForAppUpdateUseCase.execute()) {
            viewState.showUpdateAppMessage()
        } else if (isBrandingGet) {
            viewState.showMapScreen()
        }
    }

    fun requestSettings(isReferrerRegistration: Boolean) {
        brandingDataRepository.requestBrandingInfo(object :
            BrandingDataRepository.LoadBrandingInfoCallback {
            override fun onResult(branding: BrandingInfo) {
                // Referrer registration skips the session refresh entirely.
                if (isReferrerRegistration) viewState.showRegistrationScreen() else {
                    sessionRepository.refreshUserData(object :
                        SessionRepository.RefreshCallback {
                        override fun onSuccess(sessionData: SessionData) {
                            setUserLoggedIn(true)
                            sessionData.user?.let { analyticAggregator.setupUserInfo(it) }
                            // Set after the analytics setup and before showMap, so the map gate is
                            // open.
                            isBrandingGet = true
                            showMap()
                        }

                        override fun onDataNotAvailable(isACL: Boolean?) {
                            // isACL must not be null here, because !! throws on null. A true value
                            // offers a retry instead of logging out.
                            if (isACL!!) viewState.showRetry() else {
                                setUserLoggedIn(false)
                                val brandingInfo = brandingDataRepository.cachedBrandingInfo
                                if (brandingInfo != null) {
                                    // An automatic relogin is tried only in password mode and only
                                    // when both stored email and password are non-empty. Any other
                                    // case, or another auth mode, goes to the login screen.
                                    if (brandingInfo.mAuthenticationSettings.mAuthenticationMode == BrandingInfo.AuthMode.Password) {
                                        val email = userSettingsRepository.email
                                        val password = userSettingsRepository.password
                                        if (email.isNotEmpty() && password.isNotEmpty()) {
                                            isBrandingGet = true
                                            relogin(email, password)
                                        } else {
                                            showLoginScreen()
                                        }
                                    } else showLoginScreen()
                                } else {
                                    // Without cached branding the auth mode is unknown, so the
                                    // view offers a retry.
                                    viewState.showRetry()
                                }
                            }
                        }
                    })
                }
            }

            // Retries after 500 ms until the branding info is available
            override fun onDataNotAvailable() {
                // The no-argument Handler posts to the calling thread's Looper. The retry calls
                // requestSettings again with the same referrer flag, with no limit on attempts.
                Handler().postDelayed({ requestSettings(isReferrerRegistration) }, 500)
            }
        })
    }
}
