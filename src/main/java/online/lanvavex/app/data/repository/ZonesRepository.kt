/*
 * Declares three zone queries, each reporting its result as a list of zones through the shared
 * Callback.
 */
package online.lanvavex.app.data.repository

import online.lanvavex.app.DataModels.Zone

interface ZonesRepository {
    fun getRentEndZones(callback: Callback)
    fun getRentEndForbiddenZones(callback: Callback)
    fun getDriveZones(callback: Callback)
    
    interface Callback {
        fun onSuccess(zones: List<Zone>)
    }
}
