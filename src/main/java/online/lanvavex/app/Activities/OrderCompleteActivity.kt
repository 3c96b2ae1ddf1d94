/*
 * Screen shown after a rental ends, driven by OrderCompletePresenter through the OrderCompleteView
 * callbacks. The presenter is injected via the Moxy binder from the Injector's component, which is
 * destroyed only when the activity finishes. showOrderSummary reads the RentReport put into the
 * intent by newIntent, formats distances, times and kopeck prices into views, and sends analytics.
 * Promo code views support copying to the clipboard and sharing an invite link, and a VK login
 * result opens a VK share dialog. Close and rate-app actions end in finish().
 */
package online.lanvavex.app.Activities

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.support.v4.app.ShareCompat
import android.text.Html
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import com.yandex.metrica.YandexMetrica

import io.reactivex.rxkotlin.addTo

import online.lanvavex.app.Analytics
import online.lanvavex.app.LanvaVexApplication
import online.lanvavex.app.Constants
import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.DataModels.RentReport
import online.lanvavex.app.R
import online.lanvavex.app.VkSharingService
import online.lanvavex.app.presentation.activity.BaseLanvavexMvpActivity
import online.lanvavex.app.presentation.activity.RateAppDialog
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.presentation.di.OrderCompleteComponent
import online.lanvavex.app.presentation.presenter.OrderCompletePresenter
import online.lanvavex.app.presentation.view.OrderCompleteView

class OrderCompleteActivity : BaseLanvavexMvpActivity(), OrderCompleteView, RateAppDialog.RateAppInteractionListener {

    /**
     * Assigned by the generated binder's bind; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderCompletePresenter: OrderCompletePresenter

    /**
     * Called by the binder's providePresenter; the !! throws if the component yields null.
     */
    fun providePresenter(): OrderCompletePresenter {
        val orderCompleteComponent: OrderCompleteComponent = Injector.getInstance().provideOrderCompleteComponent()
        return orderCompleteComponent.getOrderCompletePresenter()!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When aborting, no layout, views or click listeners are set up.
        if (shouldAbort()) {
            return
        }
        setContentView(R.layout.activity_order_complete)
        Glide.with(this).load(R.drawable.brand_logo).into(findViewById<ImageView>(R.id.imageLogo))
        val isPortrait = resources.getBoolean(R.bool.portrait_only)
        if (isPortrait) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }

        val closeButton = findViewById<Button>(R.id.buttonCloseReport)
        closeButton.setOnClickListener { orderCompletePresenter.onCloseReportClick() }

        val shareButton = findViewById<Button>(R.id.orderCompleteShare)
        // Clicks are ignored while the presenter has no user data; the subscription lives until
        // onDestroy disposes createDisposable.
        RxView.clicks(shareButton).map(VoidToUnit).subscribe {
            val userData = orderCompletePresenter.getUserData()
            if (userData != null) {
                // Uses the invite_link resource unless it is empty, otherwise baseUrl plus
                // "/sign-up"; with base B and promo P the link becomes B/sign-up?promo=P.
                val shareUrl = resources.getString(R.string.invite_link).ifEmpty { null } ?: orderCompletePresenter.configRepository.baseUrl + "/sign-up"
                val shareLink = shareUrl + "?promo=" + userData.promoCode
                showShareDialog(this, userData.promoCode, shareLink, orderCompletePresenter.branding.mBonuses.signUpBonus)
            }
        }.addTo(createDisposable)
    }

    override fun showPromoCode(promoCode: String) {
        val promoCodeValue = findViewById<TextView>(R.id.textPromoCodeValue)
        promoCodeValue.text = promoCode

        // Copies the presenter's current userData promo code, not the promoCode argument shown in
        // the view.
        promoCodeValue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    @Suppress("DEPRECATION")
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The promo code serves as both clip label and clip text; clipData is null
                    // when userData or its promoCode is null.
                    val clipData: ClipData? = orderCompletePresenter.userData?.promoCode?.let { ClipData.newPlainText(it, it) }
                    clipboard.primaryClip = clipData
                    Toast.makeText(this@OrderCompleteActivity, getString(R.string.promo_link_copied), Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // VKSdk.onActivityResult returns true when it consumed the result; only unconsumed results
        // reach super.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, object : VKCallback<VKAccessToken> {
                    override fun onResult(res: VKAccessToken) {
                        VkSharingService(this@OrderCompleteActivity).shareWithDialog(Constants.getPromoUrl(), getString(R.string.promo_post_text))
                    }

                    // VK login errors are ignored, so no share dialog appears.
                    override fun onError(error: VKError) {

                    }
                })) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        orderCompletePresenter.onAttach()
    }

    override fun onDestroy() {
        createDisposable.dispose()
        super.onDestroy()
        // isFinishing is false during configuration-change recreation, so the injected component
        // survives rotation and is dropped only on a real exit.
        if (isFinishing) {
            Injector.getInstance().destroyOrderCompleteComponent()
        }
    }

    override fun showOrderSummary() {
        // The extra is present only when the activity was started with newIntent's intent; without
        // it !! throws.
        val rentReport = intent.getParcelableExtra<RentReport>(RENT_REPORT)!!
        val totalInKops = rentReport.totalInKops
        val totalToPay = rentReport.totalToPay

        // Example: 12.34f gives "12.3 km"; String.format uses the default locale, so the decimal
        // separator may be a comma.
        fun formatDistance(dist: Float) = String.format("%.1f", dist) + " km"
        // Prices arrive in kopecks: 12340 becomes "123.4" followed by a space and the branding
        // currency.
        fun formatPrice(price: Int): String {
            val branding = orderCompletePresenter.branding
            return String.format("%.1f", price / 100f) + " " + branding.currency
        }

        // Example: 135 gives "2 h 15 min", while 45 gives " 45 min" with a leading space.
        fun formatTime(time: Int): String {

            val sb = StringBuilder()
            if (time >= 60) sb.append(time / 60).append(" h")
            sb.append(" ").append(time % 60).append(" min")
            return sb.toString()
        }

        // The max-sum notice appears only when the amount charged is below the computed total.
        findViewById<TextView>(R.id.textMaxSumMessage).setVisibility(if (totalToPay < totalInKops) VISIBLE else GONE)
        findViewById<TextView>(R.id.orderCompleteTotalDistance).text = formatDistance(rentReport.totalRun)
        // Total time is drive minutes plus park minutes.
        findViewById<TextView>(R.id.orderCompleteTotalTime).text = formatTime(rentReport.driveMinutes + rentReport.parkMinutes)
        findViewById<TextView>(R.id.orderCompleteDrivePrice).text = formatPrice(rentReport.driveTotalInKops)
        findViewById<TextView>(R.id.orderCompleteDriveTime).text = formatTime(rentReport.driveMinutes)
        findViewById<TextView>(R.id.orderCompleteParkPrice).text = formatPrice(rentReport.parkTotalInKops)
        findViewById<TextView>(R.id.orderCompleteParkTime).text = formatTime(rentReport.parkMinutes)
        // A zero overrun cost hides all three overrun views; otherwise only price and distance are
        // filled and the label keeps its layout text.
        if (rentReport.overrunCost == 0) {
            findViewById<TextView>(R.id.orderCompleteOverrunLabel).visibility = GONE
            findViewById<TextView>(R.id.orderCompleteOverrunPrice).visibility = GONE
            findViewById<TextView>(R.id.orderCompleteOverrunDistance).visibility = GONE
        } else {
            findViewById<TextView>(R.id.orderCompleteOverrunPrice).text = formatPrice(rentReport.overrunCost)
            findViewById<TextView>(R.id.orderCompleteOverrunDistance).text = formatDistance(rentReport.overrun)
        }
        val resultPrice = formatPrice(totalToPay)
        findViewById<TextView>(R.id.textRentTotalCost).text = resultPrice
        val yandexKey = getString(R.string.yandex_metrics_key)

        // Both the Yandex and the Facebook events are sent only when the Yandex key resource is
        // non-empty.
        if (yandexKey.isNotEmpty()) {
            YandexMetrica.reportEvent("Pay Rent", "{\"value\":$resultPrice}")
            try{
                val logger = AppEventsLogger.newLogger(this)
                val params = Bundle()

                params.putCharSequence("apy", resultPrice)
                logger.logEvent("Pay Rent", params)
            }catch (e:Exception){
                Log.e("lanvavex", e.toString())
            }
        }
    }

    override fun setupBrandingData(brandingInfo: BrandingInfo) {
        val mBonuses = brandingInfo.mBonuses
        // Promo views are hidden only when is_show_promo is true and both bonuses are zero; in
        // every other case the instruction text is set.
        if (resources.getBoolean(R.bool.is_show_promo)) {
            if (mBonuses.percentBonus == 0 && mBonuses.signUpBonus == 0) {
                findViewById<TextView>(R.id.textPromoCode).visibility = GONE
                findViewById<TextView>(R.id.textPromoCodeValue).visibility = GONE
                return
            }
        }
        findViewById<TextView>(R.id.textPromoCode).text = getPromoCodeText(brandingInfo)
    }

    override fun showRateAppDialog() {
        // The dialog reports back through onComplete, which closes this screen.
        RateAppDialog.newInstance().show(supportFragmentManager, RateAppDialog.TAG)
        Analytics.event(Analytics.AnalyticsEvent.marketing_ratefromchekout_call, "", 0)
    }

    override fun close() {
        finish()
    }

    override fun onComplete() {
        close()
    }

    companion object {

        private const val RENT_REPORT = "rentReport"

        /**
         * Builds the intent with the application instance as context; showOrderSummary reads the
         * report back under RENT_REPORT.
         */
        fun newIntent(rentReport: RentReport): Intent {
            val intent = Intent(LanvaVexApplication.instance, OrderCompleteActivity::class.java)
            intent.putExtra(RENT_REPORT, rentReport)
            return intent
        }

        /**
         * The percent variant fills percent, max friends bonus and sign-up bonus into a plain
         * string; the other fills friend bonus, sign-up bonus and currency and parses the result
         * as HTML. The argument order must match the placeholders in each string resource.
         */
        fun getPromoCodeText(brandingInfo: BrandingInfo): CharSequence {
            val mBonuses = brandingInfo.mBonuses
            return if (mBonuses.usePercent)
                String.format(LanvaVexApplication.instance.getString(R.string.promo_instruction_percent), mBonuses.percentBonus, mBonuses.maxFriendsBonus, mBonuses.signUpBonus)
            else
                Html.fromHtml(String.format(LanvaVexApplication.instance.getString(R.string.promo_instruction_no_percent), mBonuses.friendBonus, mBonuses.signUpBonus, brandingInfo.currency))
        }

        /**
         * Opens the system chooser with a text/plain invite filled with promo code, link and
         * sign-up bonus, in that order.
         */
        fun showShareDialog(activity: Activity, promoCode: String?, link: String?, signUpBonus: Int) {
            val intentBuilder = ShareCompat.IntentBuilder.from(activity)
            intentBuilder.setType("text/plain")
            val inviteString = String.format(activity.getString(R.string.promo_invite_message), promoCode, link, signUpBonus)
            intentBuilder.setText(inviteString)
            intentBuilder.startChooser()
        }
    }
}
