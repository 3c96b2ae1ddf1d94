package online.lanvavex.app.domain.interactor;

import android.util.Log;

import online.lanvavex.app.data.repository.UserSettingsRepository;

public class RateAppInteractor {

    UserSettingsRepository mUserSettingsRepository;
    /**
     * After each prompt the counter is reset to this many checks.
     */
    int defaultCounterValue = 3;

    RateAppInteractor(UserSettingsRepository userSettingsRepository) {
        this.mUserSettingsRepository = userSettingsRepository;
    }

    /**
     * if app not rated yet, decreasing counter,
     * if counter gets 0, that's time to send request to rate app
     * @return true when app is not rated and counter is empty, otherwise - false
     */
    public boolean isNeedToAskRateApp() {
        boolean isAppRated = mUserSettingsRepository.isAppRated();
        if (isAppRated) {
            return false;
        }

        // Each call that finds the app unrated uses up one step. With a stored 3, the first two
        // calls store 2 and 1 and return false, and the third returns true and resets to 3.
        int counterValue = mUserSettingsRepository.getNextRateAppRequestIn();
        counterValue--;

        Log.d("lanvavex", "NextRateAppRequestIn " + counterValue);

        // Zero or negative counts as due, so a stored value of 1 or less prompts on the next call.
        if (counterValue <= 0) {
            mUserSettingsRepository.setNextRateAppRequestIn(defaultCounterValue);
            return true;
        } else {
            mUserSettingsRepository.setNextRateAppRequestIn(counterValue);
        }
        return false;
    }

    public void userRatedApp() {
        mUserSettingsRepository.setIsAppRated(true);
    }
}
