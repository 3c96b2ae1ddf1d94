/*
 * Wraps SessionRepository's callback-based personal data load in an RxJava Maybe: each
 * subscription starts one getPersonalData call, and its callback ends the Maybe.
 */
package online.lanvavex.app

import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import online.lanvavex.app.DataModels.PersonalData
import online.lanvavex.app.data.repository.SessionRepository

/**
 * Emits the user's personal data, or completes empty when it cannot be loaded.
 */
internal class PersonalDataMaybe(private val sessionRepository: SessionRepository) : MaybeOnSubscribe<PersonalData> {
    override fun subscribe(emitter: MaybeEmitter<PersonalData>) {
        sessionRepository.getPersonalData(object : SessionRepository.GetPersonalDataCallback {
            override fun onSuccess(personalData: PersonalData) {
                emitter.onSuccess(personalData)
            }

            override fun onDataNotAvailableError() {
                // Completing without a value makes missing data an empty Maybe rather than an
                // error, so subscribers get no onError for it.
                emitter.onComplete()
            }
        })
    }
}
