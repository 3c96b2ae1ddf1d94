/*
 * One-method view contract that sets up the region list from a boolean flag.
 */
package online.lanvavex.app.Dialog;

import com.arellomobile.mvp.MvpView;

public interface LocationFragmentView extends MvpView {
    void initListRegion(boolean hasPrivateRegion);
}
