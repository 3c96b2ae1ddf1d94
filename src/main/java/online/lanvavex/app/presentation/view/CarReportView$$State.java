/*
 * Forwards CarReportView calls from a presenter to the attached views and queues each call as a
 * command for views that attach later. Every command here uses OneExecutionStateStrategy. A call
 * made while no view is attached is therefore delivered once on the next attach and then dropped,
 * and a call already delivered to attached views is not replayed afterwards.
 */
package online.lanvavex.app.presentation.view;

import android.net.Uri;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.List;

import online.lanvavex.app.DataModels.CarCondition;

public class CarReportView$$State extends MvpViewState<CarReportView> implements CarReportView {

    @Override
    public void reportCarProblems(CarCondition carCondition) {
        CarReportView$$State.ReportCarProblemsCommand reportCarProblemsCommand
                = new CarReportView$$State.ReportCarProblemsCommand(carCondition);
        // Queued before forwarding, so the report is not lost while the view is detached.
        mViewCommands.beforeApply(reportCarProblemsCommand);

        // Without views the method returns before afterApply, leaving the command queued for the
        // next attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CarReportView view : mViews) {
            view.reportCarProblems(carCondition);
        }

        // afterApply drops the one-shot command now that every attached view has run it.
        mViewCommands.afterApply(reportCarProblemsCommand);
    }

    public class ReportCarProblemsCommand extends ViewCommand<CarReportView> {
        /**
         * The same CarCondition reference that was passed in, replayed as is.
         */
        public final CarCondition carCondition;

        ReportCarProblemsCommand(CarCondition carCondition) {
            super("reportCarProblems", OneExecutionStateStrategy.class);
            this.carCondition = carCondition;
        }

        public void apply(CarReportView mvpView) {
            mvpView.reportCarProblems(carCondition);
        }
    }

    @Override
    public void reportCancelCarProblems(CarCondition oldCondition) {
        // The old condition is carried under the field name carCondition and passed back
        // unchanged.
        CarReportView$$State.ReportCancelCarProblemsCommand reportCancelCarProblemsCommand
                = new CarReportView$$State.ReportCancelCarProblemsCommand(oldCondition);
        mViewCommands.beforeApply(reportCancelCarProblemsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CarReportView view : mViews) {
            view.reportCancelCarProblems(oldCondition);
        }

        mViewCommands.afterApply(reportCancelCarProblemsCommand);
    }

    public class ReportCancelCarProblemsCommand extends ViewCommand<CarReportView> {
        public final CarCondition carCondition;

        ReportCancelCarProblemsCommand(CarCondition carCondition) {
            super("reportCancelCarProblems", OneExecutionStateStrategy.class);
            this.carCondition = carCondition;
        }

        public void apply(CarReportView mvpView) {
            mvpView.reportCancelCarProblems(carCondition);
        }
    }

    @Override
    public void setUpPhotoList(List<Uri> damagePhotos) {
        CarReportView$$State.SetUpPhotoListCommand setUpPhotoListCommand
                = new CarReportView$$State.SetUpPhotoListCommand(damagePhotos);
        // The photo list is one-shot as well, so a view recreated after it has run does not
        // receive the list again from this queue.
        mViewCommands.beforeApply(setUpPhotoListCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CarReportView view : mViews) {
            view.setUpPhotoList(damagePhotos);
        }

        mViewCommands.afterApply(setUpPhotoListCommand);
    }

    public class SetUpPhotoListCommand extends ViewCommand<CarReportView> {
        /**
         * Keeps the caller's list reference, so changes made to that list before replay are seen
         * by the view.
         */
        public final List<Uri> damagePhotos;

        SetUpPhotoListCommand(List<Uri> damagePhotos) {
            super("setUpPhotoList", OneExecutionStateStrategy.class);
            this.damagePhotos = damagePhotos;
        }

        public void apply(CarReportView mvpView) {
            mvpView.setUpPhotoList(damagePhotos);
        }
    }

    @Override
    public void updatePhotosList(int size) {
        // The size argument is stored as position and passed back unchanged on replay.
        CarReportView$$State.UpdatePhotosListCommand updatePhotosListCommand = new CarReportView$$State.UpdatePhotosListCommand(size);
        mViewCommands.beforeApply(updatePhotosListCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CarReportView view : mViews) {
            view.updatePhotosList(size);
        }

        mViewCommands.afterApply(updatePhotosListCommand);
    }

    public class UpdatePhotosListCommand extends ViewCommand<CarReportView> {
        public final int position;

        UpdatePhotosListCommand(int position) {
            super("updatePhotosList", OneExecutionStateStrategy.class);
            this.position = position;
        }

        public void apply(CarReportView mvpView) {
            mvpView.updatePhotosList(position);
        }
    }

    @Override
    public void showNoPhotosMessage(boolean needShow) {
        // Under this strategy, a true and then a false sent while detached are both queued and
        // replay in that order.
        CarReportView$$State.ShowNoPhotosMessageCommand showNoPhotosMessageCommand = new CarReportView$$State.ShowNoPhotosMessageCommand(needShow);
        mViewCommands.beforeApply(showNoPhotosMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CarReportView view : mViews) {
            view.showNoPhotosMessage(needShow);
        }

        mViewCommands.afterApply(showNoPhotosMessageCommand);
    }

    public class ShowNoPhotosMessageCommand extends ViewCommand<CarReportView> {
        public final boolean needShow;

        ShowNoPhotosMessageCommand(boolean needShow) {
            super("showNoPhotosMessage", OneExecutionStateStrategy.class);
            this.needShow = needShow;
        }

        public void apply(CarReportView mvpView) {
            mvpView.showNoPhotosMessage(needShow);
        }
    }
}
