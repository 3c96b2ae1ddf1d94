/*
 * Function object that passes each Throwable it receives to the static KotlinUtils.logException.
 */
package online.lanvavex.app.presentation.activity

import online.lanvavex.app.utils.KotlinUtils

internal class ExceptionLogger(private val utils: KotlinUtils) : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		KotlinUtils.logException(e)
	}
}
