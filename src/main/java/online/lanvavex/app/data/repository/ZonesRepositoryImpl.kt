/*
 * Serves drive, rent-end and forbidden rent-end zone lists from one cached backend response. Each
 * public getter passes a parser lambda to getZones, which applies it to the cached response or
 * fetches a new one. The fetched response is stored so all three getters share it. A global
 * refresh flag in Constants drops the cache before the next lookup.
 */
package online.lanvavex.app.data.repository

import online.lanvavex.app.Constants
import online.lanvavex.app.DataModels.Zone
import online.lanvavex.app.DataModels.zones.ZoneResponse
import online.lanvavex.app.data.net.RestApi

class ZonesRepositoryImpl(
        private val backendService: RestApi
): ZonesRepository {
    /**
     * Holds every zone kind together, so one fetch serves all three getters.
     */
    private var zoneResponse: ZoneResponse? = null

    private fun getZones(callback: ZonesRepository.Callback, action: (zoneResponse: ZoneResponse) -> List<Zone>) {
        // The flag is cleared as soon as it is read, so only the first getter call after it is set
        // refetches.
        if (Constants.isRefreshZone) {
            zoneResponse = null
            Constants.isRefreshZone = false
        }
        val stableZoneResponse = zoneResponse
        // An empty parsed list counts as a cache miss. For example, if the cached response has
        // drive zones but no forbidden zones, each getRentEndForbiddenZones call goes back to the
        // backend.
        val localZones = if (stableZoneResponse == null) emptyList() else action(stableZoneResponse)
        if (localZones.isEmpty()) {
            backendService.getZones(object : RestApi.ResponseCallback<ZoneResponse> {
                override fun onSuccess(response: ZoneResponse) {
                    // Stored before the callback runs, so a getter called from inside the callback
                    // already finds the cache filled.
                    zoneResponse = response
                    callback.onSuccess(action(response))
                }

                override fun onDataNotAvailable(code: Int, message: String?) {

                }

            })
        } else {
            callback.onSuccess(localZones)
        }
    }

    override fun getDriveZones(callback: ZonesRepository.Callback) {
        getZones(callback) {
            it.parseDriveZones()
        }
    }

    override fun getRentEndZones(callback: ZonesRepository.Callback) {
        getZones(callback) {
            it.parseRentEndZones()
        }
    }

    override fun getRentEndForbiddenZones(callback: ZonesRepository.Callback) {
        getZones(callback) {
            it.parseRentEndForbiddenZones()
        }
    }
}
