/*
 * Serves app settings from Firebase Remote Config, falling back to built-in defaults, and
 * refreshes them on demand. The constructor builds the default map, registers it, applies the
 * settings and logs the current state. Each property reads its key on every access, so values
 * change as soon as a fetch is activated. updateCache fetches only when the network is reported as
 * connected, then activates the result and calls back. baseUrl alone can bypass Remote Config,
 * taking a region URL or a developer override first.
 */
package online.lanvavex.app.data.repository

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import online.lanvavex.app.Constants
import online.lanvavex.app.DevConfig
import online.lanvavex.app.data.NetworkConnectivityService
import ru.matreshcar.app.R

public class ConfigRepositoryFirebaseImpl public constructor(context: Context, networkConnectivityService: NetworkConnectivityService) : ConfigRepository {

    /**
     * Fallback values for every key the getters read. Remote Config returns these until a fetched
     * value is activated, so the getters have no missing-key case to handle. Several strings come
     * from app resources rather than literals.
     */
    private final val defaultConfig: Map<String, Any>

    private final val networkConnectivityService: NetworkConnectivityService

    private final val firebaseRemoteConfig: FirebaseRemoteConfig

    init {
        defaultConfig = mapOf(Pair("baseUrl", context.getString(R.string.server_url_value)),
                              Pair("latestAndroidAppVersion", 263),
                              Pair("showRefresh", true),
                              Pair("taxiDistance", 2000),
                              Pair("defectsEmail", context.getString(R.string.supportEmail)),
                              Pair("qualityControlContacts", context.getString(R.string.supportPhoneNumber)),
                              Pair("telegramBotContact", context.getString(R.string.supportPhoneNumber)),
                              Pair("hasFuelList", false),
                              Pair("isShowPenalty", true),
                              Pair("androidPhotoSize", 600),
                              Pair("qualityImage", 85),
                              Pair("isShowFinishFuel", true),
                              Pair("locations", ""),
                              Pair("cpApi", true),
                              Pair("scanBankCard", false),
                              Pair("logEmail", context.getString(R.string.supportEmail)),
                              Pair("showDebtAlert", false))
        this.networkConnectivityService = networkConnectivityService
        val instance: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        this.firebaseRemoteConfig = instance
        // Defaults must be registered before logLastFetchStatus reads the getters below. Without
        // them, a first launch with no fetched data would log empty strings and zeros.
        this.firebaseRemoteConfig.setDefaults(this.defaultConfig)
        // Turning developer mode off keeps Firebase's normal fetch throttling in place.
        val builder: FirebaseRemoteConfigSettings.Builder = FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false)
        this.firebaseRemoteConfig.setConfigSettings(builder.build())
        this.logLastFetchStatus()
    }

    override val baseUrl: String
        get() {
            var url: String
            // Region selection is used only when it is enabled and a region URL has been set. For
            // example, with mIsUseRegionSelection true and mBaseUrl empty, the first branch runs.
            // With tech mode off, the URL then comes from the baseUrl key, which is the
            // server_url_value resource until a fetched value is activated.
            if (!Constants.mIsUseRegionSelection || Constants.mBaseUrl.isNullOrEmpty()) {
                if (DevConfig.isTechModeEnabled()) {
                    url = DevConfig.getBaseUrl()
                } else {
                    url = firebaseRemoteConfig.getString("baseUrl")
                }
            } else {
                url = Constants.mBaseUrl
            }
            return url
        }

    public override val latestAppVersion: Long get() {
        return this.firebaseRemoteConfig.getLong("latestAndroidAppVersion")
    }

    public override val showRefreshButton: Boolean get() {
        return this.firebaseRemoteConfig.getBoolean("showRefresh")
    }

    /**
     * This getter is not part of ConfigRepository, so callers need the concrete type. The default
     * 2000 is stored as an integer and read back as a double.
     */
    public fun getShowTaxiDistance(): Double {
        return this.firebaseRemoteConfig.getDouble("taxiDistance")
    }

    public override val telegramBotContacts: String get() {
        return this.firebaseRemoteConfig.getString("telegramBotContact")!!
    }

    public override val hasFuelList: Boolean get() {
        return this.firebaseRemoteConfig.getBoolean("hasFuelList")
    }

    override val cpApi: Boolean
        get() {
            return this.firebaseRemoteConfig.getBoolean("cpApi")
        }

    public override val isShowFinishFuel: Boolean get() {
        return this.firebaseRemoteConfig.getBoolean("isShowFinishFuel")
    }

    public override val global: String get() {
        return this.firebaseRemoteConfig.getString("locations")!!
    }

    public override val largeSide: Int get() {
        // Remote Config numbers are read as long and narrowed to Int, which leaves the default of
        // 600 unchanged.
        return this.firebaseRemoteConfig.getLong("androidPhotoSize").toInt()
    }

    public override val qualityImage: Int get() {
        return this.firebaseRemoteConfig.getLong("qualityImage").toInt()
    }

    public override val logEmail: String get() {
        return this.firebaseRemoteConfig.getString("logEmail")!!
    }

    public override val showDebtAlert: Boolean get() {
        return this.firebaseRemoteConfig.getBoolean("showDebtAlert")
    }

    /**
     * Logs the last fetch status and a few current values for debugging. Because it goes through
     * the getters, it reflects whatever config is active at the moment it runs.
     */
    private fun logLastFetchStatus() {
        val info: FirebaseRemoteConfigInfo = this.firebaseRemoteConfig.getInfo()
        val status: String
        // Firebase Remote Config last fetch status codes
        when (info.getLastFetchStatus()) {
            -1 -> status = "Success"
            0 -> status = "No fetch yet"
            1 -> status = "Failure"
            2 -> status = "Throttled"
            else -> status = "Undefined"
        }

        Log.d("lanvavex", ConfigRepositoryFirebaseImpl::class.java.getSimpleName() + " last remote config fetch status: " + status)
        Log.d("lanvavex", ConfigRepositoryFirebaseImpl::class.java.getSimpleName() + " baseUrl: " + this.baseUrl
                + "/n latest app version: " + this.latestAppVersion
                + "/n show refresh button: " + this.showRefreshButton
                + "/n show taxi distance: " + this.getShowTaxiDistance())
    }

    public override fun updateCache(callback: ConfigRepository.UpdateCacheCallback) {
        if (this.networkConnectivityService.isConnected()) {
            // The argument is the cache expiration in seconds: if the last successful fetch is
            // younger than 10 seconds, Firebase serves cached values instead of contacting the
            // server.
            val task: Task<Void> = this.firebaseRemoteConfig.fetch(10L)
            task.addOnCompleteListener(object : OnCompleteListener<Void> {
                public override fun onComplete(task: Task<Void>) {
                    // onComplete runs whether the fetch succeeded or failed, and the activation
                    // result is only logged. So onSuccess here means the attempt finished, not
                    // that new values arrived.
                    val activated: Boolean = this@ConfigRepositoryFirebaseImpl.firebaseRemoteConfig.activateFetched()
                    Log.d("lanvavex", javaClass.simpleName + " fetched config activated - " + activated)
                    this@ConfigRepositoryFirebaseImpl.logLastFetchStatus()
                    callback.onSuccess()
                }

            })
        } else {
            // Without connectivity no fetch is attempted, and the values already active stay in
            // use.
            callback.onDataNotAvailable()
        }
    }

    companion object {
    }
}
