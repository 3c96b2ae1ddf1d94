/*
 * Reports whether an app update is available by comparing the latest version from ConfigRepository
 * with a fixed installed version number, logging both values.
 */
package online.lanvavex.app.domain.interactor;

import android.util.Log;

import online.lanvavex.app.data.repository.ConfigRepository;

public class CheckForAppUpdateUseCase {

    private ConfigRepository mConfigRepository;

    CheckForAppUpdateUseCase(ConfigRepository configRepository){
        mConfigRepository = configRepository;
    }

    /**
     * The comparison is strictly greater: a latest version of 264 gives true, while 263 or lower
     * gives false.
     */
    public boolean execute(){
        long latestVersion = mConfigRepository.getLatestAppVersion();
        long installedVersion = 263L;
        Log.d("lanvavex", "Latest version - " + latestVersion + ";\nInstalled version - " + installedVersion);
        return latestVersion > installedVersion;
    }
}
