/*
 * Describes app settings exposed as synchronous properties. updateCache refreshes these values
 * asynchronously and reports the outcome through UpdateCacheCallback, so callers read the
 * properties again after the callback to pick up new values.
 */
package online.lanvavex.app.data.repository

public interface ConfigRepository {

    val baseUrl: String

    val cpApi: Boolean

    val latestAppVersion: Long

    val showRefreshButton: Boolean

    val telegramBotContacts: String

    val hasFuelList: Boolean

    val isShowFinishFuel: Boolean

    val global: String

    val largeSide: Int

    val qualityImage: Int

    val logEmail: String

    val showDebtAlert: Boolean

    fun updateCache(callback: ConfigRepository.UpdateCacheCallback)

    public interface UpdateCacheCallback {

        abstract fun onSuccess()

        abstract fun onDataNotAvailable()

    }

    companion object {
    }
}
