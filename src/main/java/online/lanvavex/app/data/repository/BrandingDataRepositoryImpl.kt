/*
 * Fetches branding settings from the backend, keeps the last successful result in memory, and
 * reports each outcome to both the caller and analytics. requestBrandingInfo is the only path that
 * fills the cache. cachedBrandingInfo reads the cache without a network call, so it stays null
 * until a request succeeds, and it is null again after clearCache. setMultiplier forwards a toggle
 * to the backend and reduces the reply to success or failure. Log lines include hashCode so that
 * entries from separate instances can be told apart.
 */
package online.lanvavex.app.data.repository

import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.DataModels.UserData
import online.lanvavex.app.data.AnalyticAggregator
import online.lanvavex.app.data.net.RestApi
import online.lanvavex.app.presentation.presenter.PersonalDataPresenterLK
import online.lanvavex.app.utils.KotlinUtils

public class BrandingDataRepositoryImpl public constructor(backendService: RestApi, analyticAggregator: AnalyticAggregator) : BrandingDataRepository {

    private final val backendService: RestApi

    private final val analyticAggregator: AnalyticAggregator

    /**
     * Holds the branding info from the last successful request. A failed request leaves it
     * unchanged, so an older value survives errors until clearCache runs.
     */
    private var brandingInfoCache: BrandingInfo?

    init {
        this.backendService = backendService
        this.analyticAggregator = analyticAggregator
        brandingInfoCache = null
        KotlinUtils.log(("BrandingDataRepositoryImpl.constructor (" + hashCode()) + ")")
    }

    override val cachedBrandingInfo: BrandingInfo? get() {
        KotlinUtils.log((("BrandingDataRepositoryImpl.getCachedBrandingInfo (" + hashCode()) + ") ") + brandingInfoCache)
        return brandingInfoCache
    }

    override fun requestBrandingInfo(callback: BrandingDataRepository.LoadBrandingInfoCallback) {
        KotlinUtils.log(("BrandingDataRepositoryImpl.requestBrandingInfo (" + hashCode()) + ")")
        this.backendService.getBrandingSettings(object : RestApi.ResponseCallback<BrandingInfo> {
            public override fun onSuccess(brandingInfo: BrandingInfo) {
                KotlinUtils.log((("BrandingDataRepositoryImpl.getCachedBrandingInfo.onSuccess (" + hashCode()) + ") ") + brandingInfo)
                // Each request overwrites this analytics flag, so it reflects only the most recent
                // attempt.
                analyticAggregator.setCustomData("is_branding_info_fetched", true)
                // The cache is written before the callback, so code reacting in onResult already
                // sees the new value through cachedBrandingInfo.
                brandingInfoCache = brandingInfo
                callback.onResult(brandingInfo)
            }

            public override fun onDataNotAvailable(code: Int, message: String?) {
                KotlinUtils.log((("BrandingDataRepositoryImpl.getCachedBrandingInfo.onSuccess (" + hashCode()) + ") ") + brandingInfoCache.toString())
                analyticAggregator.setCustomData("is_branding_info_fetched", false)
                // The backend code and message are dropped here, so callers learn only that no
                // data came back.
                callback.onDataNotAvailable()
            }

        })
    }

    override fun clearCache() {
        KotlinUtils.log(("BrandingDataRepositoryImpl.clearCache (" + hashCode()) + ")")
        brandingInfoCache = null
    }

    override fun setMultiplier(id: String, enabled: Boolean, callback: PersonalDataPresenterLK.MultiplierCalback) {
        this.backendService.setMultiplier(id, enabled, object : RestApi.ResponseCallback<UserData> {
            public override fun onSuccess(responseData: UserData) {
                // The returned UserData is ignored, and both outcomes pass an empty string to the
                // presenter callback.
                callback.onSuccess("")
            }

            public override fun onDataNotAvailable(code: Int, message: String?) {
                callback.onFail("")
            }

        })
    }
}
