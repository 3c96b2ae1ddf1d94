/*
 * Shows the countries and their locations in a RecyclerView and lets the user pick a location.
 * Setting a location stores its URL and id and restarts the app flow at LoadingActivity. onCreate
 * only inflates the layout and finds the list. The list is filled later, when the presenter calls
 * initListRegion through RegionSelectionView. That call must come after onCreate has set
 * mRecyclerView. The "isAuth" intent extra decides whether Back returns to the previous screen or
 * leaves the app for the home screen.
 */
package online.lanvavex.app.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import online.lanvavex.app.Activities.LoadingActivity;
import online.lanvavex.app.Constants;
import online.lanvavex.app.DataModels.Country;
import online.lanvavex.app.DataModels.Location;
import online.lanvavex.app.Preferences;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.RegionSelectionAdapter;
import online.lanvavex.app.Dialog.LocationFragmentPresenter;
import online.lanvavex.app.presentation.view.RegionSelectionView;

import ru.matreshcar.app.R;

public class RegionSelectionActivity extends BaseLanvavexMvpActivity implements RegionSelectionView {

    /**
     * Assigned by the presenter binder in this package, so it must not be private.
     */
    public LocationFragmentPresenter mRegionPresenter;

    /**
     * The Injector caches the region-selection component, so repeated calls return the same
     * presenter until the session components are destroyed.
     */
    public LocationFragmentPresenter providePresenter() {
        return Injector.getInstance().provideRegionSelectionComponent().getRegionSelectionPresenter();
    }

    /**
     * initListRegion only appends to this list, so each call adds its countries after any already
     * present.
     */
    List<Country> mCurrentList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * Read from the "isAuth" intent extra. It is false when the extra is absent.
     */
    private boolean isAuth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView, so mRecyclerView stays null for this instance.
        if (shouldAbort()) return;
        setContentView(R.layout.region_selection_activity);
        isAuth = getIntent().getBooleanExtra("isAuth",false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_region_selection);
    }

    @Override
    public void onBackPressed() {
        // Without isAuth, Back opens the home screen instead of finishing, so this activity is not
        // destroyed by the press.
        if (isAuth) {
            super.onBackPressed();
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }

    @Override
    public void initListRegion(boolean withPrivate) {
        // Copies each country holding only its non-private locations into mCurrentList, or every
        // country whole when withPrivate is set. Constants.mCountries itself is left unchanged.
        if (!withPrivate) {
            // remove private locations
            for (Country country : Constants.mCountries) {
                Country newCountry = new Country(country.getId(), country.getName(), new ArrayList<Location>());
                for (Location location : country.getLocations()) {
                    if (!location.isPrivate()) newCountry.getLocations().add(location);
                }
                mCurrentList.add(newCountry);
            }
        } else {
            // Adds the same Country objects, so mCurrentList and Constants.mCountries share them
            // and their location lists.
            mCurrentList.addAll(Constants.mCountries);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The locale's language code is passed to the adapter along with the list.
        String language = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        RegionSelectionAdapter adapter = new RegionSelectionAdapter(mCurrentList, language, (view) -> {

            // The click handler assumes a flat row layout: one header row for each country,
            // followed by one row for each of its locations. If A has 2 locations and B has 3,
            // rows 0..2 belong to A (header at 0) and rows 3..6 belong to B (header at 3). A tap
            // on row 5 fails the test for A (0+3 > 5 is false). It then passes for B (5 > 3 and
            // 3+4 > 5), giving subItemPosition 5-3-1 = 1, which is B's second location. Header
            // rows and a position of -1 match no country.
            int position = mRecyclerView.getChildAdapterPosition(view);
            int itemsAmount = 0;
            int subItemPosition;

            for (Country country : mCurrentList) {
                if (position > itemsAmount && (itemsAmount + country.getLocations().size() + 1) > position) {
                    subItemPosition = position - itemsAmount - 1;
                    Location location = country.getLocations().get(subItemPosition);
                    // The chosen location's URL becomes the global base URL, and its id is saved
                    // as the city before loading restarts.
                    Constants.mBaseUrl = location.getUrl();
                    Preferences.INSTANCE.setCity(location.getId());
                    Intent i = new Intent(this, LoadingActivity.class);
                    // The flags clear the whole task, so LoadingActivity starts as the only
                    // activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
                itemsAmount += country.getLocations().size() + 1;
            }

            // The adapter takes a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        mRecyclerView.setAdapter(adapter);
    }
}
