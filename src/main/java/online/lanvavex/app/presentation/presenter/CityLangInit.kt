package online.lanvavex.app.presentation.presenter

import java.util.Locale

/**
 * The language of the device, read once by City to pick the localized city name.
 */
object CityLangInit : () -> String {
    override fun invoke(): String = Locale.getDefault().language
}
