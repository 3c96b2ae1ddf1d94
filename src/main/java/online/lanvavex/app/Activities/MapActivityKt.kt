/*
 * Supports MapActivity with location permissions, location updates, the help and contact dialog,
 * the booking dialog and a layout adjustment for the car image. onCreate requests permissions and
 * builds a shared stream of granted location permissions. That stream is combined with
 * mapReadyRelay, which onMapReady feeds, to enable the map's my-location layer. onStart wires the
 * my-location button once the map is ready and starts location updates if a location permission
 * was granted, and onStop removes those updates. onCreate must run before onStart because
 * hasLocation is only assigned there, and every subscription is added to the activity's
 * startDisposable.
 */
package online.lanvavex.app.Activities

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign

import online.lanvavex.app.Analytics
import online.lanvavex.app.CorporateTrip.CorporateTripDialogFragment
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.utils.addOneShotGlobalLayoutListener
import online.lanvavex.app.utils.loggedClicks
import online.lanvavex.app.widgets.DialogAndroidAlert

import ru.matreshcar.app.R

class MapActivityKt(val mapActivity: MapActivity) {

    /**
     * Assigned in onCreate; reading it earlier (for example in onStart without onCreate) throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hasLocation: Observable<Permission>

    private val startRelay: PublishRelay<Unit> = PublishRelay.create()

    /**
     * A BehaviorRelay replays its last value to new subscribers, so code that subscribes after the
     * map is ready still gets the signal, while earlier subscribers wait for it.
     */
    private val mapReadyRelay: BehaviorRelay<Unit> = BehaviorRelay.create()

    internal val rxPermissions by lazy {
        RxPermissions(mapActivity)
    }

    internal val locationManager by lazy {
        mapActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Each fix is forwarded to the map widget; the ?. call skips the update when mMapViewWidget is
     * null.
     */
    internal val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            mapActivity.mMapViewWidget?.setMyLocation(location)
        }

        @Suppress("OverridingDeprecatedMember")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    /**
     * Runs after one layout pass so the widths read below are measured. The right edge of the
     * image, taken as centred in the sheet, sits at (width + imageWidth) / 2. Example: width 1000,
     * image 600, number block 200 with right margin 50 gives endImageCar 750 and an edge at 800,
     * so the overlap is 50. The width drops by twice that to 500, which puts the right edge at
     * 750.
     */
    fun setUpImageCar() {
        // Shrinks the car image so that it does not overlap the registration number block
        mapActivity._BottomSheet!!.addOneShotGlobalLayoutListener {
            val imageWidth = mapActivity.findViewById<ImageView>(online.lanvavex.app.R.id.imageCar).width
            val width = mapActivity._BottomSheet!!.width
            val regNumberConstraint = mapActivity.findViewById<LinearLayout>(online.lanvavex.app.R.id.reg_number_constraint)
            val endImageCar = width - regNumberConstraint.width - (regNumberConstraint.layoutParams as ConstraintLayout.LayoutParams).rightMargin

            val minimumPaddingRegNumberCar = (width + imageWidth) / 2 - endImageCar
            if (minimumPaddingRegNumberCar > 0) {
                val imageCar = mapActivity.findViewById<ImageView>(online.lanvavex.app.R.id.imageCar)
                with(mapActivity.findViewById<ImageView>(online.lanvavex.app.R.id.imageCar)) {
                    // The width is changed on the existing params, which are then assigned back so
                    // the view picks up the new size.
                    layoutParams.width = imageWidth - 2 * minimumPaddingRegNumberCar
                    imageCar.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Shows or hides each contact row based on resources and installed apps, attaches click
     * handlers, then builds and shows a new AlertDialog around the view on every call.
     */
    fun setupHelpDialogView(helpDialogView: View) {
        val context = mapActivity
        with(helpDialogView.findViewById<View>(R.id.chat_with_support)) {
            if (context.resources.getBoolean(R.bool.chat_with_support_available)) {
                visibility = View.VISIBLE
                setOnClickListener {
                    mapActivity.mMapPresenter.showAimeeChatPopup(context)
                }
            } else {
                visibility = View.GONE
            }
        }

        val telegramChat = helpDialogView.findViewById<View>(R.id.telegram_chat)
        val telegramChatUrl: String = context.resources.getString(R.string.telegram_chat_url)
        // The row appears only when the URL resource is non-empty. A failing launch, such as
        // having no app for the URL, is logged rather than rethrown.
        if (!TextUtils.isEmpty(telegramChatUrl)) {
            telegramChat.visibility = View.VISIBLE
            telegramChat.visibility = View.VISIBLE
            telegramChat.setOnClickListener {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(telegramChatUrl)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Log.e("fleetapp", e.toString())
                }
            }

        } else {
            telegramChat.visibility = View.GONE
        }

        // Returns the intent only if some installed activity can handle it; otherwise it returns
        // null, which hides the Viber and WhatsApp rows when those apps cannot take the link.
        val resolveIntent = { url: String ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            if (intent.resolveActivity(context.packageManager) != null) {
                intent
            } else {
                null
            }
        }

        with(helpDialogView.findViewById<View>(R.id.viber_with_support)) {
            // takeIf turns an empty resource into null, so no intent is built and the row is
            // hidden.
            val viberRestrictNumber: String? = context.resources.getString(R.string.support_viber).takeIf {
                it.isNotEmpty()
            }
            val viberIntent = viberRestrictNumber?.let {
                resolveIntent("viber://chat?number=$viberRestrictNumber")
            }

            if (viberIntent != null) {
                visibility = View.VISIBLE
                setOnClickListener {
                    try {
                        context.startActivity(viberIntent)
                    } catch (e: Exception) {
                        Log.e("fleetapp", e.toString())
                    }
                }
            } else {
                visibility = View.GONE
            }
        }

        with(helpDialogView.findViewById<View>(R.id.whatsapp_with_support)) {
            val whatsAppRestrictNumber: String? = context.resources.getString(R.string.support_whatsapp).takeIf {
                it.isNotEmpty()
            }

            val whatsAppIntent = whatsAppRestrictNumber?.let {
                resolveIntent("whatsapp://send?phone=$whatsAppRestrictNumber")
            }

            if (whatsAppIntent != null) {
                visibility = View.VISIBLE
                setOnClickListener {
                    try {
                        context.startActivity(whatsAppIntent)
                    } catch (e: Exception) {
                        Log.e("fleetapp", e.toString())
                    }
                }
            } else {
                visibility = View.GONE
            }
        }

        with(helpDialogView.findViewById<View>(R.id.telegram_with_support)) {
            // Unlike Viber and WhatsApp, this string is parsed directly as the URI and is not
            // resolved in advance, so a link no app handles fails only on click, where the catch
            // logs it.
            val telegramRestrictNumber: String? = context.resources.getString(R.string.support_telegram)
            if (!TextUtils.isEmpty(telegramRestrictNumber)) {
                visibility = View.VISIBLE
                setOnClickListener {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(telegramRestrictNumber)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Log.e("fleetapp", e.toString())
                    }
                }
            } else {
                visibility = View.GONE
            }
        }

        val callSupport = helpDialogView.findViewById<View>(R.id.call_support)
        // With branding info, the row's title shows the company phone; otherwise the layout's own
        // text stays.
        if (mapActivity.mBrandingInfo != null) {
            val phone = callSupport.findViewById<TextView>(R.id.call_support_title)
            phone.text = mapActivity.mBrandingInfo!!.mCompany.phoneNumber
        }

        // The number is read when the row is clicked, using the branding phone if present and the
        // string resource otherwise. ACTION_DIAL only opens the dialer with the number filled in.
        callSupport.setOnClickListener {
            var supportPhoneNumber = mapActivity.getString(R.string.supportPhoneNumber)
            if (mapActivity.mBrandingInfo != null) {
                supportPhoneNumber = mapActivity.mBrandingInfo!!.mCompany.phoneNumber
            }
            val phoneNumberUri = "tel:$supportPhoneNumber"
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse(phoneNumberUri)
            }
            mapActivity.startActivity(intent)
        }

        val helpEmail = helpDialogView.findViewById<View>(R.id.send_email)
        if (context.resources.getBoolean(R.bool.showHelpEmail)) {
            helpEmail.setOnClickListener {
                try {
                    // Without branding company data, the click does nothing.
                    val company = mapActivity.mBrandingInfo?.mCompany ?: return@setOnClickListener
                    val uri = Uri.parse("mailto:${company.email}")
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    val user = Injector.getInstance()
                            .provideSessionComponent()
                            .sessionRepository
                            .userData
                    // The subject is the user name, plus ", " and the car's registration number
                    // when an order has a car. A null user gives an empty subject.
                    var subject = user?.name ?: ""
                    val car = user?.order?.car
                    if (car != null) {
                        subject += ", " + car.regNumber
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    mapActivity.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email_title)))
                } catch (e: SecurityException) {
                    Log.e("fleetapp", e.message)
                    Injector.getInstance()
                            .provideApplicationComponent()
                            .analyticAggregator
                            .logException(e, "Error when sending email to support")
                }

            }
        } else {
            helpEmail.visibility = View.GONE
        }

        val builder = AlertDialog.Builder(mapActivity)
        // The anytime_kz flag switches the title to the contacts menu string.
        builder.setTitle(
                if (!context.resources.getBoolean(R.bool.anytime_kz)) R.string.help_dialog_title
                else R.string.nav_menu_contacts
        )
        builder.setView(helpDialogView)
        // A null listener means the button only dismisses the dialog.
        builder.setPositiveButton(R.string.close, null)
        builder.show()
    }

    /**
     * Emits into the BehaviorRelay, which releases both the combineLatest in onCreate and the
     * button wiring in onStart.
     */
    fun onMapReady() {
        mapReadyRelay.accept(Unit)
    }

    @SuppressLint("InflateParams")
    fun showBookDialog(): DialogFragment {
        val context = mapActivity
        val user = Injector.getInstance()
                .provideSessionComponent()
                .sessionRepository
                .userData!!
        val orgs = user.allowedOrganizations
        return if (orgs.isEmpty())
            DialogAndroidAlert.getDialogAlertAndroid(
                    context.getString(R.string.car_booking_confirmation),
                    context.getString(R.string.book_the_car_now),
                    null,
                    object : DialogAndroidAlert.DelegateDialogAndroid {
                        override fun onSuccess() {
                            bookCarClick(null)
                        }

                        override fun onCancel() {
                        }
                    }
            )
        else {
            CorporateTripDialogFragment.newInstance(orgs)
        }
    }

    /**
     * Logs the booking analytics event first, then hands off to the presenter.
     */
    fun bookCarClick(reservationId: String?) {
        Analytics.event(Analytics.AnalyticsEvent.ride_book_sent, "", 0)
        mapActivity.mMapPresenter.onBookCarClick(reservationId)
    }

    fun onCreate() {
        val context = mapActivity

        // requestEach emits one Permission per requested permission. The filter keeps only granted
        // coarse or fine location results. share() lets subscribers attached while the request is
        // pending receive the same emissions.
        val _hasLocation = rxPermissions
                .requestEach(WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, CAMERA)
                .filter { (it.name == ACCESS_COARSE_LOCATION || it.name == ACCESS_FINE_LOCATION) && it.granted }
                .share()

        hasLocation = _hasLocation

        // combineLatest waits until both a location grant and map readiness have arrived. It then
        // enables the my-location layer on each further emission, so possibly once per granted
        // location permission.
        Observables.combineLatest(_hasLocation, mapReadyRelay)
                .subscribe { context.mMapViewWidget.setMyLocationEnabled() }
                .addTo(context.startDisposable)
    }

    /**
     * GPS is preferred. If GPS is disabled or the request throws, the network provider is used
     * when enabled, and with neither provider nothing is requested. A minimum time of 0 and
     * distance of 0 ask for every update the provider delivers.
     */
    internal fun requestLocation() {
        val hasGPS = { provider: String -> locationManager.isProviderEnabled(provider) }
        val requestGPS = { provider: String ->
            locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener)
        }

        // Falls back to the network provider when GPS is unavailable
        val gpsFallback = {
            if (hasGPS(NETWORK_PROVIDER)) {
                requestGPS(NETWORK_PROVIDER)
            }
        }

        when {
            hasGPS(GPS_PROVIDER) -> try {
                requestGPS(GPS_PROVIDER)
            } catch (e: Throwable) {
                gpsFallback()
            }

            else -> gpsFallback()
        }
    }

    /**
     * The button wiring below runs each time mapReadyRelay emits, and immediately on subscribe if
     * the map is already ready.
     */
    fun onStart() {
        startRelay.accept(Unit)
        val context = mapActivity

        val _disposable = context.startDisposable

        _disposable += mapReadyRelay.subscribe {
            val myLocationButton = context.mMyLocationButton

            myLocationButton.visibility = View.VISIBLE

            myLocationButton.loggedClicks()
                    .switchMapSingle {
                        rxPermissions
                                .requestEach(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
                                .toList()
                    }
                    .filter { it.any { permission -> permission.granted } }
                    .subscribe {
                        context.mMapViewWidget.setMyLocationEnabled()
                        requestLocation()
                        context.mMapPresenter.onMyLocationClick()
                    }
                    .addTo(context.startDisposable)
        }

        // toList emits only once the hasLocation stream completes. Updates are then requested once
        // if any location permission was granted, and an empty list is filtered out.
        hasLocation
                .toList()
                .filter { it.any() }
                .subscribe { requestLocation() }
                .addTo(context.startDisposable)
    }

    /**
     * Unregisters the listener from all providers so no updates arrive while the activity is
     * stopped.
     */
    fun onStop() {
        locationManager.removeUpdates(locationListener)
    }
}
