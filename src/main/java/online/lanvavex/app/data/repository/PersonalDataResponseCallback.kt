package online.lanvavex.app.data.repository

import online.lanvavex.app.DataModels.PersonalData
import online.lanvavex.app.data.net.RestApi

/**
 * Hands the backend's personal data answer on to a SessionRepository callback.
 */
class PersonalDataResponseCallback(private val callback: SessionRepository.GetPersonalDataCallback) :
        RestApi.ResponseCallback<PersonalData> {

    override fun onSuccess(data: PersonalData) {
        callback.onSuccess(data)
    }

    override fun onDataNotAvailable(status: Int, message: String?) {
        callback.onDataNotAvailableError()
    }
}
