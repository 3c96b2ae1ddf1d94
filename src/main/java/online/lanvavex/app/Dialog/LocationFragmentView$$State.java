/*
 * Acts as the view-state proxy for LocationFragmentView. Each initListRegion call is wrapped in a
 * command, given to the command queue, and forwarded to every attached view. The queue keeps the
 * command so that views attached later receive the same call.
 */
package online.lanvavex.app.Dialog;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Iterator;

public class LocationFragmentView$$State extends MvpViewState<LocationFragmentView> implements LocationFragmentView {

    @Override
    public void initListRegion(boolean hasPrivateRegion) {
        LocationFragmentView$$State.InitListRegionCommand initListRegionCommand = new LocationFragmentView$$State.InitListRegionCommand(hasPrivateRegion);
        // beforeApply hands the command to its strategy before any view sees it, and it runs even
        // when no view is attached.
        this.mViewCommands.beforeApply(initListRegionCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<LocationFragmentView> iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                LocationFragmentView view = iterator.next();
                view.initListRegion(hasPrivateRegion);
            }

            // afterApply runs only when at least one attached view has received the call.
            this.mViewCommands.afterApply(initListRegionCommand);
        }
    }

    public class InitListRegionCommand extends ViewCommand<LocationFragmentView> {
        public final boolean isShowPrivate;

        InitListRegionCommand(boolean isShowPrivate) {
            // The method name and AddToEndStrategy tell the queue how to store this command: each
            // call is appended, so repeated calls are all replayed in order.
            super("initListRegion", AddToEndStrategy.class);
            this.isShowPrivate = isShowPrivate;
        }

        @Override
        public void apply(LocationFragmentView mvpView) {
            mvpView.initListRegion(isShowPrivate);
        }
    }
}
