/*
 * Tells the MVP library which presenter field RegionSelectionActivity holds and how to fill it.
 * getPresenterFields returns a single descriptor, mRegionPresenterBinder. The library calls that
 * descriptor's providePresenter to get a presenter from the activity, then calls bind to store the
 * presenter in the activity's public mRegionPresenter field.
 */
package online.lanvavex.app.presentation.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.Dialog.LocationFragmentPresenter;

public class RegionSelectionActivity$$PresentersBinder extends PresenterBinder<RegionSelectionActivity> {
  @Override
  public List<PresenterField<RegionSelectionActivity>> getPresenterFields() {
    List<PresenterField<RegionSelectionActivity>> list = new ArrayList<>();
    list.add(new mRegionPresenterBinder());
    return  list;
  }

  public class mRegionPresenterBinder extends PresenterField<RegionSelectionActivity> {
    public mRegionPresenterBinder() {
      // Registers the field under the name mRegionPresenter as a LOCAL presenter of class
      // LocationFragmentPresenter, with null passed for the tag.
      super("mRegionPresenter", PresenterType.LOCAL, null, LocationFragmentPresenter.class);
    }

    @Override
    public void bind(RegionSelectionActivity target, MvpPresenter presenter) {
      // The cast expects the presenter that providePresenter below returned. The assignment needs
      // mRegionPresenter to stay non-private in the activity.
      target.mRegionPresenter = ((LocationFragmentPresenter) presenter);
    }

    @Override
    public MvpPresenter<?> providePresenter(RegionSelectionActivity target) {
      // Creation is left to the activity, which fetches the presenter through the Injector's
      // region-selection component.
      return target.providePresenter();
    }
  }
}
