package online.lanvavex.app.data.repository

public interface ConfigRepository {

    /**
     * Server address used for requests; the implementation decides which source wins.
     */
    val baseUrl: String

    val cpApi: Boolean

    fun getLatestAppVersion(): Long

    fun getShowRefreshButton(): Boolean

    fun getTelegramBotContacts(): String

    fun getHasFuelList(): Boolean

    fun isShowFinishFuel(): Boolean

    fun getGlobal(): String

    fun getLargeSide(): Int

    fun getQualityImage(): Int

    fun getLogEmail(): String

    fun getShowDebtAlert(): Boolean

    /**
     * The callback reports whether a fetch could be attempted, not whether new values arrived.
     */
    fun updateCache(callback: ConfigRepository.UpdateCacheCallback)

    public interface UpdateCacheCallback {

        abstract fun onSuccess()

        abstract fun onDataNotAvailable()

    }

    companion object {
    }
}
