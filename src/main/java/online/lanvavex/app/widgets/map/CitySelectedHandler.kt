/*
 * Acts on a chosen city. If its deep link has a scheme other than this app's, it opens the link,
 * or the city's download page when no activity can handle it. Otherwise the city id is saved as
 * preferred. If the city's URL matches the current base URL, the map zooms to it and the relay
 * emits it. If not, the base URL and tech settings are switched and the app restarts.
 */
package online.lanvavex.app.widgets.map

import android.content.Intent
import android.net.Uri
import com.jakewharton.rxrelay2.BehaviorRelay
import online.lanvavex.app.Activities.LoadingActivity
import online.lanvavex.app.DevConfig
import online.lanvavex.app.Preferences
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.presentation.presenter.City
import ru.matreshcar.app.R

class CitySelectedHandler(
  private val owner: GoogleMapView,
  private val zoomTo: ZoomToCity,
  private val selectedCityRelay: BehaviorRelay<City>
) : (City) -> Unit {

  override fun invoke(city: City) {
    // Cities without a deep link are always handled inside this app.
    val cityDeepLink = city.deeplink?.let { Uri.parse(it + "car") }
    // Throws if the config relay holds no value yet.
    val configRepository = owner.configRepositoryRelay.value!!
    when {
      // City is served by another app: open it, or its download page if it is not installed
      cityDeepLink != null && cityDeepLink.scheme != owner.activity.getString(R.string.deep_link_scheme)-> {
        val intent = Intent(Intent.ACTION_VIEW, cityDeepLink)
        if (intent.resolveActivity(owner.activity.packageManager) != null) {
          owner.activity.startActivity(intent)
        } else {
          Intent(Intent.ACTION_VIEW, Uri.parse(city.download)).let { owner.activity.startActivity(it) }
        }
      }
      else -> {
        Preferences.city = city.id
        when (configRepository.baseUrl) {
          city.url -> {
            zoomTo(city)
            selectedCityRelay.accept(city)
          }
          // Different backend: switch the base URL and restart from the loading screen
          else -> Injector.getInstance().let { injector ->
            val applicationComponent = injector.provideApplicationComponent()
            val userSettingsRepository = applicationComponent.getUserSettingsRepository()
            DevConfig.setBaseUrl(city.url)
            userSettingsRepository.setIsTechModeEnabled(true)
            userSettingsRepository.techBaseUrl = DevConfig.getBaseUrl()
            injector.destroyConfigComponent()

            owner.activity.startActivity(Intent(owner.activity, LoadingActivity::class.java).apply {
              flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or
                  Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            // The clear-task flags plus finish leave only the loading screen.
            owner.activity.finish()
          }
        }
      }
    }
  }
}
