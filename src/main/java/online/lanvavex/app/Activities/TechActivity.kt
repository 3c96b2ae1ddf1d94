/*
 * Developer settings screen: it picks the backend base URL, toggles tech mode and beta features,
 * copies device marketing identifiers to the clipboard, and applies changes by restarting the app.
 * The radio group and the tech-mode switch write to DevConfig as soon as they change. The Apply
 * button then logs out, saves the tech-mode flag and DevConfig's base URL in
 * userSettingsRepository, and drops the config component. Finally it clears the task and
 * relaunches LoadingActivity, so the app starts again against the chosen server.
 */
package online.lanvavex.app.Activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.EditText

import com.appsflyer.AppsFlyerLib

import kotlinx.android.synthetic.main.activity_tech.*

import online.lanvavex.app.AdvertisingIdStorage
import online.lanvavex.app.Constants
import online.lanvavex.app.DevConfig
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.utils.IpUtil

import ru.matreshcar.app.R

class TechActivity : BaseLanvavexActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the layout is set, so none of the synthetic views below are touched when
        // shouldAbort() reports true.
        if (shouldAbort()) return
        setContentView(R.layout.activity_tech)

        val userSettingsRepository = Injector.getInstance().provideApplicationComponent()
                .userSettingsRepository

        val logoutUseCase = Injector.getInstance().provideSessionComponent().logoutUseCase

        // Pre-fills the editable field with a default local server address;
        // checkCurrentServerSwitch may overwrite it below.
        findViewById<EditText>(R.id.textServerUrl).setText("http://192.168.1.35:4000")

        // Each selection writes DevConfig right away; the local option takes whatever text the
        // field holds at that moment.
        serverUrlsRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioServerUrlLocal -> {
                    setServerUrl(textServerUrl.text.toString())
                }
                R.id.radioServerUrlTestLanvaVex -> {
                    setServerUrl("https://test.server.example")
                }
            }
        }

        // The saved value is set before the listener is attached, so restoring it does not trigger
        // a redundant save.
        betaFunctionsSwitch.isChecked = userSettingsRepository.isBetaFunctionsEnabled
        betaFunctionsSwitch.setOnCheckedChangeListener { _, isChecked ->
            userSettingsRepository.setBetaFunctionsEnabled(isChecked)
        }


        techCopyMarketingInfo.setOnClickListener {
            val branding = Injector.getInstance().provideConfigComponent()
                    .brandingDataRepository.cachedBrandingInfo

            // Falls back to the bundled ruble string when there is no cached branding or it
            // carries no currency.
            val currency = branding?.currency ?: getString(R.string.rub)

            val info = """
                Advertising Id: ${AdvertisingIdStorage.getAdvertisingId()}
                Android bundle Id: $packageName
                Appsflyer Device ID: ${AppsFlyerLib.getInstance().getAppsFlyerUID(this)}
                Local IP: ${IpUtil.getMobileIPAddress()}
                Currency: $currency
            """.trimIndent()

            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val data = ClipData.newPlainText("Marketing info", info)
            clipboard.primaryClip = data
        }

        enableSwitchers(DevConfig.isTechModeEnabled())

        // Set before attaching the listener, so the initial state does not write DevConfig or
        // re-run checkCurrentServerSwitch.
        techModeSwitch.isChecked = DevConfig.isTechModeEnabled()

        techModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            DevConfig.setTechModeEnabled(isChecked)

            checkCurrentServerSwitch()

            enableSwitchers(isChecked)
        }

        apply.setOnClickListener {
            logoutUseCase.logout()

            if (radioServerUrlLocal.isChecked) {
                val url = textServerUrl.text.toString().replace(" ", "")

                setServerUrl(url)
            }

            userSettingsRepository.setIsTechModeEnabled(techModeSwitch.isChecked)
            userSettingsRepository.setTechBaseUrl(DevConfig.getBaseUrl())

            // Drops the config component so that it is rebuilt from the new base URL when
            // LoadingActivity starts.
            Injector.getInstance().destroyConfigComponent()

            startActivity(Intent(this@TechActivity, LoadingActivity::class.java)
                    .also {
                        it.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    })

            finish()
        }

        enableSwitchers(false)

        // Checking a radio here can fire the group listener registered above, which writes the
        // selected URL back through setServerUrl.
        checkCurrentServerSwitch()

        // Registered after the initial selection, so the field's enabled state is at first decided
        // by checkCurrentServerSwitch.
        radioServerUrlLocal.setOnCheckedChangeListener { _, isChecked ->
            textServerUrl.isEnabled = techModeSwitch.isChecked && isChecked
        }

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        preferences.edit()
                .putBoolean("hasAccessToTechMenu", true)
                .apply()
    }

    /**
     * Enabling leaves the URL field alone, because the field must also wait for the local radio;
     * disabling always turns it off.
     */
    private fun enableSwitchers(enable: Boolean) {
        radioServerUrlTestLanvaVex.isEnabled = enable
        radioServerUrlLocal.isEnabled = enable
        if (enable.not()) textServerUrl.isEnabled = false
    }

    private fun checkCurrentServerSwitch() {
        val currentServerUrl = Constants.getServerUrl()

        // Any URL other than the test server is shown as the editable local one
        val urlToSelect = if (currentServerUrl == "https://test.server.example") {
            radioServerUrlTestLanvaVex
        } else {
            // Shows the current URL in the field before the local radio is checked, so the group
            // listener reads this value and not the default.
            textServerUrl.setText(currentServerUrl)
            textServerUrl.isEnabled = techModeSwitch.isChecked
            radioServerUrlLocal
        }

        urlToSelect.isChecked = true
    }

    private fun setServerUrl(url: String) {
        DevConfig.setBaseUrl(url)
    }

    companion object
}
