/*
 * Queues the promo screen's three calls as Moxy view commands and forwards each one to every
 * attached view, so a view that attaches later is restored from the queue. All three commands use
 * AddToEndSingleStrategy, so the queue holds at most one command of each kind, and it is the
 * latest. Each method builds its command, lets beforeApply place it, calls the attached views, and
 * then calls afterApply, which is skipped when no view is attached.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Iterator;

import online.lanvavex.app.DataModels.BrandingInfo;

public class PromoView$$State extends MvpViewState<PromoView> implements PromoView {

    /**
     * beforeApply runs even with no view attached, so instructions sent before the screen attaches
     * are replayed once it does.
     */
    @Override
    public void showPromoInstruction(BrandingInfo brandingInfo_) {
        ShowPromoInstructionCommand showPromoInstructionCommand = new ShowPromoInstructionCommand(brandingInfo_);
        this.mViewCommands.beforeApply(showPromoInstructionCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PromoView view = (PromoView)iterator.next();
                view.showPromoInstruction(brandingInfo_);
            }

            this.mViewCommands.afterApply(showPromoInstructionCommand);
        }
    }

    @Override
    public void showPromoCode(String promoCode_) {
        ShowPromoCodeCommand showPromoCodeCommand = new ShowPromoCodeCommand(promoCode_);
        this.mViewCommands.beforeApply(showPromoCodeCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PromoView view = (PromoView)iterator.next();
                view.showPromoCode(promoCode_);
            }

            this.mViewCommands.afterApply(showPromoCodeCommand);
        }
    }

    /**
     * The share dialog is kept as latest-value state rather than one-shot. After one call, it is
     * replayed on every later attach with the last promoCode, inviteLink and bonusesCount passed.
     */
    @Override
    public void showShareDialog(String promoCode_, String inviteLink_, int bonusesCount_) {
        ShowShareDialogCommand showShareDialogCommand = new ShowShareDialogCommand(promoCode_, inviteLink_, bonusesCount_);
        this.mViewCommands.beforeApply(showShareDialogCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PromoView view = (PromoView)iterator.next();
                view.showShareDialog(promoCode_, inviteLink_, bonusesCount_);
            }

            this.mViewCommands.afterApply(showShareDialogCommand);
        }
    }

    /**
     * The three arguments are stored as final fields. For example, showShareDialog(code, link, 50)
     * followed by showShareDialog(code, link, 70) leaves only the 70 version queued.
     */
    public class ShowShareDialogCommand extends ViewCommand<PromoView> {
        public final String promoCode;
        public final String inviteLink;
        public final int bonusesCount;

        ShowShareDialogCommand(String promoCode_, String inviteLink_, int bonusesCount_) {
            super("showShareDialog", AddToEndSingleStrategy.class);
            this.promoCode = promoCode_;
            this.inviteLink = inviteLink_;
            this.bonusesCount = bonusesCount_;
        }

        @Override
        public void apply(PromoView mvpView) {
            mvpView.showShareDialog(this.promoCode, this.inviteLink, this.bonusesCount);
        }
    }

    /**
     * Only the newest promo code is kept for replay.
     */
    public class ShowPromoCodeCommand extends ViewCommand<PromoView> {
        public final String promoCode;

        ShowPromoCodeCommand(String promoCode_) {
            super("showPromoCode", AddToEndSingleStrategy.class);
            this.promoCode = promoCode_;
        }

        @Override
        public void apply(PromoView mvpView) {
            mvpView.showPromoCode(this.promoCode);
        }
    }

    /**
     * Holds the BrandingInfo reference; a newer call replaces this command in the queue.
     */
    public class ShowPromoInstructionCommand extends ViewCommand<PromoView> {
        public final BrandingInfo brandingInfo;

        ShowPromoInstructionCommand(BrandingInfo brandingInfo_) {
            super("showPromoInstruction", AddToEndSingleStrategy.class);
            this.brandingInfo = brandingInfo_;
        }

        @Override
        public void apply(PromoView mvpView) {
            mvpView.showPromoInstruction(this.brandingInfo);
        }
    }
}
