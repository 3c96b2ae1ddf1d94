/*
 * Builds a car condition report. Each checkbox and the comment field write into one CarCondition,
 * and taken photos collect as URIs in a list. Both live for as long as the presenter does, and
 * both report actions pass that same CarCondition object to the view.
 */
package online.lanvavex.app.presentation.presenter;

import android.net.Uri;

import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.CarCondition;
import online.lanvavex.app.presentation.view.CarReportView;

public class CarReportPresenter extends MvpPresenter<CarReportView> {

    private CarCondition mCarCondition;
    /**
     * The same list instance is handed to the view in onAttach, so the view reads the photos that
     * onPictureTaken appends.
     */
    private List<Uri> mDamagePhotos;

    public CarReportPresenter() {

        mCarCondition = new CarCondition();
        mDamagePhotos = new ArrayList<>();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    /**
     * The no-photos message is only ever shown here. It is hidden in onPictureTaken once the first
     * photo arrives.
     */
    public void onAttach() {
        getViewState().setUpPhotoList(mDamagePhotos);

        if(mDamagePhotos.isEmpty()) {
            getViewState().showNoPhotosMessage(true);
        }
    }

    public void onIsCarBodyDamagedChange(boolean isChecked) {
        mCarCondition.setCarBodyIsDamaged(isChecked);
    }

    public void onTireIsFlatChange(boolean isChecked) {
        mCarCondition.setTireIsFlat(isChecked);
    }

    public void onIsBrokenWindowChange(boolean isChecked) {
        mCarCondition.setBrokenWindow(isChecked);
    }

    public void onCarIsDirtyChange(boolean isChecked) {
        mCarCondition.setCarIsDirty(isChecked);
    }

    public void onCommentChange(String comment) {
        mCarCondition.setComment(comment);
    }

    public void onReportCarProblemsClick() {

        getViewState().reportCarProblems(mCarCondition);
    }

    /**
     * Passes the condition gathered so far, the same object the report action would send.
     */
    public void reportCancelCarProblems() {

        getViewState().reportCancelCarProblems(mCarCondition);
    }

    public void onPictureTaken(Uri picUri) {
        mDamagePhotos.add(picUri);

        // The view is given the new count, so after a third photo it receives 3.
        getViewState().updatePhotosList(mDamagePhotos.size());
        getViewState().showNoPhotosMessage(false);
    }

    public int getImageCount() {
        return mDamagePhotos.size();
    }
}
