/*
 * Queues the rate-app screen's calls as Moxy view commands and forwards each one to every attached
 * view. Showing or hiding the feedback field is kept as latest-value state and replayed to views
 * that attach later. The redirect to the app page, the redirect to email and close are one-shot:
 * they wait in the queue while no view is attached, run on the next attach, and are dropped after
 * running. Each method builds its command, lets beforeApply place it in the inherited queue, calls
 * the attached views, and then calls afterApply.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.Iterator;

public class RateAppView$$State extends MvpViewState<RateAppView> implements RateAppView {

    @Override
    public void showFeedbackField(boolean isNeedShow_) {
        ShowFeedbackFieldCommand showFeedbackFieldCommand = new ShowFeedbackFieldCommand(isNeedShow_);
        this.mViewCommands.beforeApply(showFeedbackFieldCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RateAppView view = (RateAppView)iterator.next();
                view.showFeedbackField(isNeedShow_);
            }

            this.mViewCommands.afterApply(showFeedbackFieldCommand);
        }
    }

    /**
     * If no view is attached, afterApply is skipped and the redirect stays queued. It fires once
     * when a view attaches instead of being lost.
     */
    @Override
    public void redirectToAppPage() {
        RedirectToAppPageCommand redirectToAppPageCommand = new RedirectToAppPageCommand();
        this.mViewCommands.beforeApply(redirectToAppPageCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RateAppView view = (RateAppView)iterator.next();
                view.redirectToAppPage();
            }

            this.mViewCommands.afterApply(redirectToAppPageCommand);
        }
    }

    /**
     * The rating and the feedback text are copied into the command, so a delayed delivery still
     * carries the values from this call.
     */
    @Override
    public void redirectToEmail(int rating_, String feedBack_) {
        RedirectToEmailCommand redirectToEmailCommand = new RedirectToEmailCommand(rating_, feedBack_);
        this.mViewCommands.beforeApply(redirectToEmailCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RateAppView view = (RateAppView)iterator.next();
                view.redirectToEmail(rating_, feedBack_);
            }

            this.mViewCommands.afterApply(redirectToEmailCommand);
        }
    }

    /**
     * Being one-shot, close is not replayed to a view that attaches after it has already run.
     */
    @Override
    public void close() {
        CloseCommand closeCommand = new CloseCommand();
        this.mViewCommands.beforeApply(closeCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RateAppView view = (RateAppView)iterator.next();
                view.close();
            }

            this.mViewCommands.afterApply(closeCommand);
        }
    }

    public class CloseCommand extends ViewCommand<RateAppView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.close();
        }
    }

    /**
     * Its final fields keep one call's rating and feedback. One-shot commands are appended, so two
     * calls made while detached both run, in order, on attach.
     */
    public class RedirectToEmailCommand extends ViewCommand<RateAppView> {
        public final int rating;
        public final String feedBack;

        RedirectToEmailCommand(int rating_, String feedBack_) {
            super("redirectToEmail", OneExecutionStateStrategy.class);
            this.rating = rating_;
            this.feedBack = feedBack_;
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.redirectToEmail(this.rating, this.feedBack);
        }
    }

    public class RedirectToAppPageCommand extends ViewCommand<RateAppView> {
        RedirectToAppPageCommand() {
            super("redirectToAppPage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.redirectToAppPage();
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest instance. showFeedbackField(true) followed by
     * showFeedbackField(false) replays just false.
     */
    public class ShowFeedbackFieldCommand extends ViewCommand<RateAppView> {
        public final boolean isNeedShow;

        ShowFeedbackFieldCommand(boolean isNeedShow_) {
            super("showFeedbackField", AddToEndSingleStrategy.class);
            this.isNeedShow = isNeedShow_;
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.showFeedbackField(this.isNeedShow);
        }
    }
}
