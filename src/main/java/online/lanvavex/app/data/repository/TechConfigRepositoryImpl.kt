/*
 * Wraps another ConfigRepository and forwards every setting and the cache update to it, except
 * baseUrl, which comes from DevConfig instead.
 */
package online.lanvavex.app.data.repository

import android.util.Log
import online.lanvavex.app.DevConfig

class TechConfigRepositoryImpl (private val configRepository: ConfigRepository): ConfigRepository {
    /**
     * Read from DevConfig and logged on every access; the wrapped repository's baseUrl is never
     * read by this class.
     */
    override val baseUrl: String
        get() {
            Log.d("lanvavex", "Return BaseUrl from TechRepositoryImpl: ${DevConfig.getBaseUrl()}")
            return DevConfig.getBaseUrl()
        }
    /**
     * These getters read the wrapped repository on each access rather than copying values at
     * construction.
     */
    override val cpApi: Boolean
        get() {
            return configRepository.cpApi
        }
    override val global: String
        get() {
            return configRepository.global
        }
    override val hasFuelList: Boolean
        get() {
            return configRepository.hasFuelList
        }
    override val largeSide: Int
        get() {
            return configRepository.largeSide
        }
    override val latestAppVersion: Long
        get() {
            return configRepository.latestAppVersion
        }
    override val logEmail: String
        get() {
            return configRepository.logEmail
        }
    override val qualityImage: Int
        get() {
            return configRepository.qualityImage
        }
    override val showDebtAlert: Boolean
        get() {
            return configRepository.showDebtAlert
        }
    override val showRefreshButton: Boolean
        get() {
            return configRepository.showRefreshButton
        }
    override val telegramBotContacts: String
        get() {
            return configRepository.telegramBotContacts
        }

    override val isShowFinishFuel: Boolean
        get() {
            return configRepository.isShowFinishFuel
        }

    override fun updateCache(updateCacheCallback: ConfigRepository.UpdateCacheCallback) {
        this.configRepository.updateCache(updateCacheCallback)
    }
}
