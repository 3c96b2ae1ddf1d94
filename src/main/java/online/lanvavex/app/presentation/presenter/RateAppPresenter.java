/*
 * Handles the rate-app dialog by comparing the chosen rating with an expected value of 5. A rating
 * below that shows a feedback field and, on rate, sends the user to email with the rating and
 * feedback; otherwise the user goes to the app page. Rate and never-ask both record the rating
 * through the interactor, while later only closes.
 */
package online.lanvavex.app.presentation.presenter;

import com.arellomobile.mvp.MvpPresenter;

import online.lanvavex.app.domain.interactor.RateAppInteractor;
import online.lanvavex.app.presentation.view.RateAppView;

public class RateAppPresenter extends MvpPresenter<RateAppView> {
    RateAppInteractor mRateAppInteractor;

    int mExpectedRating = 5;
    int mRating = 5;
    String mFeedBack = "";

    public RateAppPresenter(RateAppInteractor rateAppInteractor){
        mRateAppInteractor = rateAppInteractor;
    }

    public void onRatingChanged(int newRating){
        mRating = newRating;
        // For example, 4 shows the feedback field and 5 hides it.
        if (mRating < mExpectedRating) {
            getViewState().showFeedbackField(true);
        } else {
            getViewState().showFeedbackField(false);
        }
    }

    public void onFeedbackMessageChanged(String newFeedBack){
        mFeedBack = newFeedBack;
    }

    public void onRateClick(){
        mRateAppInteractor.userRatedApp();
        if (mRating >= mExpectedRating) {
            getViewState().redirectToAppPage();
        } else {
            getViewState().redirectToEmail(mRating, mFeedBack);
        }
    }

    /**
     * Closes without recording anything through the interactor.
     */
    public void onLaterClick(){
        getViewState().close();
    }

    public void onNeverAskClick(){
        mRateAppInteractor.userRatedApp();

        getViewState().close();
    }
}
