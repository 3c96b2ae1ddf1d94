package online.lanvavex.app.presentation.presenter

import io.reactivex.functions.Consumer
import online.lanvavex.app.DataModels.CarData
import online.lanvavex.app.utils.NullableWrapper

/**
 * Hands each selection, or its clearing, to the map view.
 */
class SelectedCarConsumer(private val mapPresenter: MapPresenter) : Consumer<NullableWrapper<CarData>> {
    override fun accept(wrapper: NullableWrapper<CarData>) {
        mapPresenter.viewState.setSelectedCar(wrapper.value)
    }
}
