/*
 * Declares branding data access. Branding info is requested asynchronously and reported through
 * LoadBrandingInfoCallback, while a nullable cached value can be read synchronously. The contract
 * also covers clearing that cache and switching a multiplier by id, with the result sent to a
 * presenter callback.
 */
package online.lanvavex.app.data.repository

import online.lanvavex.app.DataModels.BrandingInfo
import online.lanvavex.app.presentation.presenter.PersonalDataPresenterLK

open interface BrandingDataRepository {

    val cachedBrandingInfo: BrandingInfo?

    open fun requestBrandingInfo(callback: BrandingDataRepository.LoadBrandingInfoCallback)

    open fun clearCache()

    open fun setMultiplier(id: String, enabled: Boolean, callback: PersonalDataPresenterLK.MultiplierCalback)

    public interface LoadBrandingInfoCallback {

        abstract fun onResult(brandingInfo: BrandingInfo)

        abstract fun onDataNotAvailable()

    }
}
