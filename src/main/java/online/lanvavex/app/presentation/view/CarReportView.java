/*
 * Commands the car problem report presenter sends its view: reporting or cancelling a car
 * condition, and setting up and updating the damage photo list.
 */
package online.lanvavex.app.presentation.view;

import android.net.Uri;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import online.lanvavex.app.DataModels.CarCondition;

/**
 * Car problem report dialog. Every call reaches the next attached view once.
 */
@StateStrategyType(value = OneExecutionStateStrategy.class)
public interface CarReportView extends MvpView {

    void reportCarProblems(CarCondition carCondition);

    void reportCancelCarProblems(CarCondition oldCondition);

    void setUpPhotoList(List<Uri> damagePhotos);

    void updatePhotosList(int size);

    /**
     * The flag says whether the no-photos message is shown or hidden.
     */
    void showNoPhotosMessage(boolean needShow);
}
