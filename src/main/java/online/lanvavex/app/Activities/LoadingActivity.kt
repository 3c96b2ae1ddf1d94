/*
 * Runs the startup screen: it loads remote configuration through the presenter, settles which
 * region's server to use from a saved city, the device location or a user choice, and then moves
 * on to the login, map or registration screen. onResume starts the flow, either directly with
 * requestFirebase or, for any-brand builds, after a location permission prompt whose answer (code
 * 99) continues it. successRequestFirebase and updateWithCoordinate feed checkRegionSelection, and
 * nextActivity acts on a region decision. Region choices write the shared Constants.mBaseUrl and
 * Preferences.city. The screen also hosts a car Bluetooth button whose permission requests use
 * code 0.
 */
package online.lanvavex.app.Activities

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_loading.*

import online.lanvavex.app.Constants
import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.DataModels.CarBookingResponseData
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.Global
import online.lanvavex.app.DataModels.Location
import online.lanvavex.app.Dialog.DialogRegionSelection
import online.lanvavex.app.Dialog.LocationFragment
import online.lanvavex.app.Preferences
import online.lanvavex.app.Utils
import online.lanvavex.app.data.LocationServiceImpl
import online.lanvavex.app.data.carBluetooth.BluetoothStateReceiver
import online.lanvavex.app.data.carBluetooth.CarBluetoothControlUtil
import online.lanvavex.app.presentation.activity.BaseLanvavexMvpActivity
import online.lanvavex.app.presentation.activity.RegistrationActivity
import online.lanvavex.app.presentation.activity.SmsLoginActivity
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.presentation.presenter.LoadingPresenter
import online.lanvavex.app.presentation.view.LoadingView
import online.lanvavex.app.utils.KotlinUtils
import online.lanvavex.app.widgets.CarBluetoothControlButton
import online.lanvavex.app.widgets.DialogAndroidAlert

import ru.matreshcar.app.R

class LoadingActivity : BaseLanvavexMvpActivity(), LoadingView, LocationServiceImpl.LocationServiceDelegate, LocationFragment.LocationDelegate {
    /**
     * Listens for Bluetooth adapter state changes; it is registered in onResume and unregistered
     * in onPause, so it is active only while the screen is in front.
     */
    private val bluetoothStateReceiver = BluetoothStateReceiver()
    /**
     * Saved city id, copied from Preferences.city in successRequestFirebase; nextActivity treats
     * an empty value as no saved city.
     */
    private var cityID = ""
    /**
     * Flips on each any-brand resume, so the prompt is asked once and the resume that follows its
     * dismissal does not ask again.
     */
    private var awaitingLocationPermission = false
    /** Set by InstallReferrerReceiver when the install came with a promo code: loading ends in registration. */
    private val isReferrerRegistration get() = intent.getBooleanExtra("referrerRegistration", false)
    /**
     * Tells nextActivity whether a found region should be offered to the user for confirmation or
     * whether loading should simply continue.
     */
    enum class State {
        OPEN_REGION_SELECTION, REQUEST_BRANDING_SETTINGS
    }

    @InjectPresenter
    lateinit var loadingPresenter: LoadingPresenter

    /**
     * Moxy calls this through the generated binder to build the presenter from the DI loading
     * component; the !! throws if the component returns null.
     */
    @ProvidePresenter
    fun providePresenter(): LoadingPresenter {
        return Injector.getInstance().provideLoadingComponent().getLoadingPresenter()!!
    }

    companion object {

        /**
         * Set true in onCreate and never reset here, so other code can tell the loading screen has
         * run in this process; only this class can write it.
         */
        var launched = false
            private set
    }

    /**
     * Restarts the flow at the step after configuration, as if the remote config had just arrived.
     */
    override fun reloadLoading() {
        successRequestFirebase()
    }

    override fun onCreate(bundle: Bundle?) {
        launched = true
        super.onCreate(bundle)
        setContentView(R.layout.activity_loading)
        val language = resources.configuration.locale.language
        Constants.isRefreshZone = true
        loadingPresenter.getCustomMenu(language)
        // Copies the Maps key from resources into a static field, for code that reads
        // Utils.KEY_GOOGLE_MAPS later.
        Utils.KEY_GOOGLE_MAPS = getString(R.string.google_api_key)
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        Glide.with(this).load(R.drawable.smart44).into(imageLogo)
        // The big launch image is shown only when this build flag is on; otherwise the view keeps
        // its layout visibility.
        if (resources.getBoolean(R.bool.is_show_big_logo)) {
            logoLoadingImage.visibility = View.VISIBLE
            Glide.with(this).load(R.drawable.launch).into(logoLoadingImage)
        }


        buttonTechMenu.setOnClickListener {
            // A SecurityException from opening the tech screen is logged, so the click does
            // nothing instead of crashing.
            try {
                val intent = Intent(this, TechActivity::class.java)
                startActivity(intent)
            } catch (e: SecurityException) {
                Log.e("lanvavex", e.message)
            }
        }

        bluetoothControlButton.setOnClickListener {
            loadingPresenter.onBluetoothButtonClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Any-brand builds need location before a region can be chosen; other builds start the
        // configuration request straight away.
        if (resources.getBoolean(R.bool.is_any_brand)) {
            if (awaitingLocationPermission) {
                // This resume follows the permission prompt, whose answer already continued loading
                awaitingLocationPermission = false
            } else {
                awaitingLocationPermission = true
                // Location is needed to choose the region; the answer arrives with request code 99
                ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 99)
            }
        } else {
            loadingPresenter.requestFirebase()
        }
        Log.d("lanvavex", "request user data")
        // Paired with unregisterReceiver in onPause, so registering on every resume keeps the two
        // balanced.
        registerReceiver(
                bluetoothStateReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        Log.d("lanvavex",
                LoadingActivity::class.java.simpleName + " BluetoothStateReceiver registered")
    }

    override fun onPause() {
        super.onPause()
        loadingPresenter.onDetach()
        unregisterReceiver(bluetoothStateReceiver)
        Log.d("lanvavex",
                LoadingActivity::class.java.simpleName + " BluetoothStateReceiver unregistered")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The DI component is dropped only when the activity really finishes; on a
        // configuration-change destroy it is kept for the recreated activity.
        if (isFinishing) {
            Injector.getInstance()
                    .destroyLoadingComponent()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // Answer to the onResume prompt, handled whether or not permission was granted. With no
        // base URL yet, the configuration is fetched; otherwise loading goes on with region
        // selection. Code 99 also reaches the super call below, because only code 0 is excluded
        // there.
        if (requestCode == 99)
            if (Constants.mBaseUrl.isEmpty()) {
                loadingPresenter.requestFirebase()
            } else {
                loadingPresenter.onProcessLoadingWithRegionSelection(isReferrerRegistration)
            }

        // Request code 0 is used for the Bluetooth location permissions
        if (requestCode == 0) {
            // Only a two-entry result is handled, and both fine and coarse location must be
            // granted; otherwise a snackbar points to settings. Other sizes, such as the empty
            // array from a cancelled prompt, are ignored.
            if (grantResults.size == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    loadingPresenter.onBluetoothPermissionGranted()
                } else {
                    CarBluetoothControlUtil.showLocationSettingsSnackbar(
                            bluetoothControlButton,
                            this)
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun showTechMenu(show: Boolean) {
        Log.d("lanvavex", "showTechMenu $show")
        if (show) {
            buttonTechMenu.visibility = View.VISIBLE
        } else {
            buttonTechMenu.visibility = View.GONE
        }
    }

    override fun showLoginScreen(authMode: BrandingInfo.AuthMode) {
        var intent: Intent
        val sharedPreferences = getSharedPreferences("Prefs", Context.MODE_PRIVATE)
        // The first-run screen applies only to the vezuha build. The first_run flag is read but
        // not written here, so it keeps showing while the flag stays true. The type extra is 0 for
        // SMS auth and 1 otherwise.
        if (resources.getBoolean(R.bool.vezuha) && sharedPreferences.getBoolean("first_run", true)) {
            intent = Intent(this, FirstOpenActivity::class.java)
            intent.putExtra("type", if (authMode == BrandingInfo.AuthMode.Sms) 0 else 1)
        } else if (resources.getBoolean(R.bool.anytime_kz)){
            intent = Intent(this, PasswordLoginActivity::class.java)
        } else {
            // This when is an expression over AuthMode, so it must be exhaustive: a new mode will
            // not compile until it gets a screen here.
            intent = when (authMode) {
                BrandingInfo.AuthMode.Sms -> Intent(this, SmsLoginActivity::class.java)

                BrandingInfo.AuthMode.Password -> Intent(this, PasswordLoginActivity::class.java)
            }
        }
        startActivity(intent)
        // finish removes the loading screen, so Back from the next screen does not return to it.
        finish()
    }

    override fun showMapScreen() {
        Log.d("lanvavex", "showMapScreen")
        KotlinUtils.log("LoadingActivity.showMapScreen")
        val intent = Intent(this, MapActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun showUpdateAppMessage() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.new_version_dialog_title)
        builder.setMessage(R.string.new_version_dialog_message)
        // Tries the store app through the market URI first; if no app handles it, it falls back to
        // the web page for the same package.
        builder.setPositiveButton(R.string.new_version_dialog_update_button_label) { _, _ ->
            val appPackageName = packageName
            try {
                startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        "https://play.google.com/store/apps/details?id=$appPackageName")))
            }
        }
        // Both the later button and cancelling the dialog report a rejected update, so backing out
        // counts as choosing later.
        builder.setNegativeButton(
                R.string.new_version_dialog_later_cancel_button_label) { d, c -> loadingPresenter.onUpdateRejected() }
        builder.setOnCancelListener { loadingPresenter.onUpdateRejected() }
        builder.show()
    }

    override fun showRegistrationScreen() {
        startActivity(Intent(this, RegistrationActivity::class.java))
        finish()
    }

    override fun setBluetoothControlState(state: Int) {
        bluetoothControlButton.setState(state)
    }

    override fun showCarBluetoothError(errorCode: Int) {
        CarBluetoothControlUtil.showCarBluetoothError(this, errorCode)
    }

    override fun requestBluetoothPermission() {
        val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
        // The rationale is checked only for coarse location; when it applies, the dialog's
        // positive action makes the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
            CarBluetoothControlUtil.showBluetoothPermissionRationaleDialog(this) { _, _ ->
                requestLocationPermission(
                        permissions)
            }

        } else {
            requestLocationPermission(permissions)
        }
    }

    /**
     * Request code 0 routes the answer to the Bluetooth branch of onRequestPermissionsResult.
     */
    private fun requestLocationPermission(permissions: Array<String>) {
        ActivityCompat.requestPermissions(
                this,
                permissions,
                0)
    }

    override fun requestEnableLocation() {
        CarBluetoothControlUtil.requestEnableLocation(this)
    }

    override fun nextActivity(state : State, region: Location?, countryID: String, coordinates: Coordinates?) {
        // There are three cases. With no region and no saved city, the manual location picker
        // opens. With no region but a saved city, loading continues with that city. With a found
        // region, the handling depends on state.
        if (region == null && cityID.isEmpty()) {
            LocationFragment.show(this.supportFragmentManager, false, this)
        } else if (region == null) {
            loadingPresenter.onProcessLoadingWithRegionSelection(isReferrerRegistration)
        } else {
            val currentLanguage = applicationContext.getResources().getConfiguration().locale.language
            var nameCity: String? = ""
            // Takes the first name key, in map order, that is contained in the device language
            // code: language "ru" with keys {"en","ru"} picks "ru". With no match or an empty
            // name, the English name is used.
            for (key in region!!.name.keys) {
                if (currentLanguage.contains(key)) {
                    nameCity = region.name[key]
                    break
                }
            }

            if (nameCity.isNullOrEmpty())
                nameCity = region.name["en"]

            when(state) {
                State.OPEN_REGION_SELECTION -> {
                    // With a saved city, the base URL is switched only if the found region is that
                    // city; otherwise the current URL stays and loading continues.
                    if (cityID.isNotEmpty()) {
                        if (region.id == cityID) {
                            Constants.mBaseUrl = region.url
                        }
                        loadingPresenter.onProcessLoadingWithRegionSelection(isReferrerRegistration)
                    } else if (coordinates == null)
                        LocationFragment.show(this.supportFragmentManager, false, this)
                    else {
                        // Asks the user to confirm the located city. Yes saves it as
                        // Preferences.city and uses its URL; no opens the manual picker.
                        val dialog = DialogRegionSelection.getDialogAlertAndroid(nameCity,resources.getString(
                            R.string.yes),resources.getString(
                            R.string.no), object : DialogAndroidAlert.DelegateDialogAndroid {
                            override fun onSuccess() {
                                Preferences.city = region.id
                                Constants.mBaseUrl = region.url
                                loadingPresenter.onProcessLoadingWithRegionSelection(isReferrerRegistration)
                            }

                            override fun onCancel() {
                                LocationFragment.show(this@LoadingActivity.supportFragmentManager, false, this@LoadingActivity)
                            }
                        })
                        dialog.let {
                            // Not cancelable, so the flow cannot stall on a dismissed dialog that
                            // called neither callback.
                            it.isCancelable = false
                            it.show(supportFragmentManager, "Location")
                        }
                    }
                }
                State.REQUEST_BRANDING_SETTINGS -> {
                    loadingPresenter.onProcessLoadingWithRegionSelection(isReferrerRegistration)
                }
            }
        }
    }

    override fun successRequestFirebase() {
        val gson = CarBookingResponseData.gson
        val global: Global? =  gson.fromJson(loadingPresenter.configRepository.global,Global::class.java)
        // Single-brand builds skip region detection unless the global config asks to select on
        // start, and a config that fails to parse counts as not asking. Any-brand builds always go
        // through detection.
        if (!resources.getBoolean(R.bool.is_any_brand) && (global == null || !global.selectOnStart)) {
            loadingPresenter.onProcessLoadingWithRegionSelection(isReferrerRegistration)
        } else {
            cityID = Preferences.city
            // The current location may be null; checkRegionSelection then gets null coordinates,
            // and updateWithCoordinate repeats the check when a location arrives.
            val mLocationServiceImpl = LocationServiceImpl(this)
            if (mLocationServiceImpl.getLocation() != null) {
                Log.d("Coordinate", mLocationServiceImpl.getLocation()!!.mLatitude.toString() + mLocationServiceImpl.getLocation()!!.mLongitude.toString())
            }

            loadingPresenter.checkRegionSelection(baseContext, applicationContext.getResources().getConfiguration().locale, mLocationServiceImpl.getLocation(), cityID)
        }
    }

    /**
     * Converts the platform location into the app's Coordinates; a null location passes null, so
     * the region check runs without a position.
     */
    override fun updateWithCoordinate(location: android.location.Location?) {
        var coordinates : Coordinates? = null
        if (location != null) {
            Log.d("Coordinate", location.latitude.toString() + location.longitude.toString())
            coordinates = Coordinates()
            coordinates.mLatitude = location.latitude
            coordinates.mLongitude = location.longitude
        }

        loadingPresenter.checkRegionSelection(baseContext, applicationContext.getResources().getConfiguration().locale, coordinates, cityID)
    }

    override fun showRetry() {
        // Waits one minute before offering the retry dialog. The subscription is added to
        // startDisposable, so it is disposed along with the activity's other start-up
        // subscriptions.
        Observable.just(Unit)
                .delay(1, TimeUnit.MINUTES)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // OK retries the region-selection step; Cancel closes the screen.
                val dialog = DialogAndroidAlert.getDialogAlertAndroid("Could not load data. Would you like to retry?",
                    resources.getString(R.string.dialog_ok),resources.getString(R.string.cancel), object : DialogAndroidAlert.DelegateDialogAndroid {

                    override fun onSuccess() {
                        loadingPresenter.onProcessLoadingWithRegionSelection(isReferrerRegistration)
                    }

                    override fun onCancel() {
                        finish()
                    }
                })

                dialog.show(supportFragmentManager, "retry")
            }.addTo(startDisposable)
    }
}
