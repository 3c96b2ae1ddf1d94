package online.lanvavex.app

import android.preference.PreferenceManager
import kotlin.properties.Delegates

object Preferences {
    /**
     * Reads LanvaVexApplication.instance on first access, so use only after onCreate has set it.
     */
    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LanvaVexApplication.instance)

    /**
     * The stored value is read once, defaulting to empty; every assignment is written back.
     */
    var city: String by Delegates.observable(sharedPreferences.getString("city", "")!!) { p, old, new ->
        sharedPreferences.edit().putString("city", new).apply()
    }
}
