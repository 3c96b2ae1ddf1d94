/*
 * Queues the region-list setup call as a Moxy view command and forwards it to each attached view,
 * so a view that attaches later receives it on replay.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Iterator;

public class RegionSelectionView$$State extends MvpViewState<RegionSelectionView> implements RegionSelectionView {

    /**
     * AddToEndStrategy appends every call without removing earlier ones. initListRegion(true)
     * followed by initListRegion(false) replays both, in that order, to a newly attached view.
     */
    @Override
    public void initListRegion(boolean isShowPrivate_) {
        InitListRegionCommand initListRegionCommand = new InitListRegionCommand(isShowPrivate_);
        this.mViewCommands.beforeApply(initListRegionCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegionSelectionView view = (RegionSelectionView)iterator.next();
                view.initListRegion(isShowPrivate_);
            }

            this.mViewCommands.afterApply(initListRegionCommand);
        }
    }

    /**
     * Each instance keeps the flag of one call. Since none are removed, the queue grows by one for
     * each call.
     */
    public class InitListRegionCommand extends ViewCommand<RegionSelectionView> {
        public final boolean isShowPrivate;

        InitListRegionCommand(boolean isShowPrivate_) {
            super("initListRegion", AddToEndStrategy.class);
            this.isShowPrivate = isShowPrivate_;
        }

        @Override
        public void apply(RegionSelectionView mvpView) {
            mvpView.initListRegion(this.isShowPrivate);
        }
    }
}
