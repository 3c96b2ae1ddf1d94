/*
 * Works out penalties for the current user after refreshing session data through
 * SessionRepository, and reports them through Callback. A booked order yields an empty list
 * straight away. Otherwise a LowFuelPenalty is added when the car's fuel level parses below 11 and
 * the order state is Drive or Park. A failed refresh is reported as onDataNotAvailable.
 */
package online.lanvavex.app.domain.interactor;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.SessionData;
import online.lanvavex.app.data.repository.SessionRepository;

public class CheckPenaltyUseCase {

    private final SessionRepository mSessionRepository;

    public CheckPenaltyUseCase (SessionRepository sessionRepository){

        mSessionRepository = sessionRepository;

    }

    public void execute(Callback callback){

        mSessionRepository.refreshUserData(new SessionRepository.RefreshCallback() {
            @Override
            public void onSuccess(SessionData sessionData) {
                List<Callback.Penalty> penalties = new ArrayList<>();
                // A user with no order skips this shortcut and goes on to the fuel check.
                if (sessionData.user.order != null){
                    if (sessionData.user.order.state.equals("Book")){
                        callback.onResult(penalties);
                        return;
                    }
                }

                // The order state is read from the repository here, not from the refreshed
                // sessionData.
                boolean isCarInServiceMode = mSessionRepository.getOrderState().equals("Drive") || mSessionRepository.getOrderState().equals("Park");

                Integer fuel = null;
                try {
                    if (mSessionRepository.car() != null) {
                        fuel = Integer.valueOf(mSessionRepository.car().fuelPercentage);
                    }
                } catch (NumberFormatException e) {
                    // unparsable fuel level is treated as unknown
                }

                if (fuel != null) {
                    // Threshold example: a fuel level of 10 gives 10 < 11, which is a penalty
                    // while the car is in Drive or Park; a level of 11 gives no penalty.
                    boolean isLowFuelLevel = fuel < 11;

                    if (isLowFuelLevel && isCarInServiceMode){
                        penalties.add(Callback.Penalty.LowFuelPenalty);
                    }
                }

                callback.onResult(penalties);
            }

            @Override
            public void onDataNotAvailable(Boolean ifLostSession) {
                // The ifLostSession flag is not forwarded; the caller only learns that data is
                // unavailable.
                callback.onDataNotAvailable();
            }
        });
    }

    public interface Callback{
        void onResult(List<Penalty> penalties);
        void onDataNotAvailable();

        enum Penalty {
            LowFuelPenalty
        }
    }
}
