/*
 * Adapts a list of cars into checkbox rows for a filter list. Each row shows the car's name,
 * partner and image. A row tap or a checkbox change keeps two things in step: the car's isChecked
 * field and the shared list of checked-car keys. After a change, the adapter sends that list to
 * MapView.showCarsWithFilters. Both paths lock on _Locker. They also share the isToggledByRowTap
 * flag, so that a tap which flips the checkbox is counted only once.
 */
package online.lanvavex.app.Filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.CarData;
import online.lanvavex.app.ServerConnectors.CarImageCache;
import online.lanvavex.app.presentation.view.MapView;

import ru.matreshcar.app.R;

public class FiltersCarsAdapter extends BaseAdapter {
    private ArrayList<CarData> _Cars;
    private LayoutInflater _Inflater;
    private MapView _delegate;
    /**
     * The caller's list, edited in place. It holds one key per checked car, built from the brand,
     * model and partner name.
     */
    private List<String> _CarsCheck;
    private boolean isToggledByRowTap = false;


    private final Object _Locker = new Object();

    /**
     * Row taps set the isToggledByRowTap flag so the next checked-change callback skips its own list
     * update and only refreshes the map.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            synchronized (_Locker) {
            isToggledByRowTap = true;
            // The tag is the adapter position stored by getView, so it always names the car bound
            // to this row.
            int position = (int) v.getTag();
            CarData car = _Cars.get(position);
            // Quotes and spaces are removed. For example, brand Foo, model Bar 2 and partner "Ace"
            // give FooBar2Ace, the same key that the checkbox listener builds.
            String carId = (car.brand + " " + car.model + " " + car.partnerName).replace("\"", "").replace(" ", "");
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_car_filter);
            boolean isChecked = checkBox.isChecked();
            // The branch follows the checkbox's current state, not car.isChecked, so the new state
            // is its opposite.
            if (!isChecked) {
                car.isChecked = true;
                // add does not check for an existing key, and remove drops only the first match.
                _CarsCheck.add(carId);
            } else {
                _CarsCheck.remove(carId);
                car.isChecked = false;
            }
            // This fires the checkbox listener. Because the flag is set, the listener skips its
            // own list update, clears the flag and calls showCarsWithFilters.
            checkBox.setChecked(!isChecked);
            _delegate.showCarsWithFilters(_CarsCheck);
        }}
    };

    public FiltersCarsAdapter(Context context, ArrayList<CarData> cars, MapView viewDelegate, List<String> filterString) {
        this._Cars = cars;
        this._Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._delegate = viewDelegate;
        this._CarsCheck = filterString;
    }

    @Override
    public int getCount() {
        // A null car list shows zero rows instead of failing.
        return _Cars != null ? _Cars.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return _Cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup inflateParents) {
        View view = convertView;

        // Recycled rows are reused, so every field below must be reset on each bind.
        if (view == null) {
            view = _Inflater.inflate(R.layout.item_car_filter, inflateParents, false);
        }

        // The position is re-tagged on each bind because a recycled row may now stand for a
        // different car.
        view.setTag(position);

        TextView carName = (TextView) view.findViewById(R.id.name_car_filter);
        ImageView carImage = (ImageView) view.findViewById(R.id.image_car_filter);
        CheckBox carCheck = (CheckBox) view.findViewById(R.id.check_car_filter);
        TextView partnerName = (TextView) view.findViewById(R.id.partner_name);
        view.setOnClickListener(onClickListener);

        CarData car = _Cars.get(position);

        // The tag is set before setChecked. A listener left from an earlier binding then reads
        // this row's car, finds b equal to isChecked and returns early.
        carCheck.setTag(position);
        if (car.isChecked == true) {
            carCheck.setChecked(true);
        } else {
            carCheck.setChecked(false);
        }
        carName.setText(car.brand + " " + car.model);
        partnerName.setText(car.partnerName);
        CarImageCache.setCarImage(car.modelImageId, carImage);
        // The listener is replaced on every bind, so it always belongs to the current position.
        carCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            synchronized (_Locker) {
                CarData car1 = _Cars.get((Integer) compoundButton.getTag());
                String carId = (car1.brand + " " + car1.model + " " + car1.partnerName).replace("\"", "").replace(" ", "");
                // When a row tap caused the change, the tap handler has already updated the list
                // and the car.
                if (isToggledByRowTap == false){
                    // If nothing changed, such as during a rebind, the method returns before
                    // clearing the flag or refreshing the map.
                    if (b == car1.isChecked) return;
                    if (b == true) {
                        _CarsCheck.add(carId);
                        car1.isChecked = true;
                    } else {

                        _CarsCheck.remove(carId);
                        car1.isChecked = false;
                    }
                }
                // The flag is cleared once the pending row-tap change has been handled.
                isToggledByRowTap = false;
                _delegate.showCarsWithFilters(_CarsCheck);
            }
        });

        return view;
    }
}
