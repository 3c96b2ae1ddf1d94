/*
 * Dagger members injector for BluetoothStateReceiver: injectMembers takes one
 * CarBluetoothController from the provider on each call and assigns it to the receiver's
 * mCarBluetoothController field through the static helper, which can also be called directly with
 * a controller.
 */
package online.lanvavex.app.data.carBluetooth;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BluetoothStateReceiver_MembersInjector
    implements MembersInjector<BluetoothStateReceiver> {
  private final Provider<CarBluetoothController> mCarBluetoothControllerProvider;

  public BluetoothStateReceiver_MembersInjector(
      Provider<CarBluetoothController> mCarBluetoothControllerProvider) {
    this.mCarBluetoothControllerProvider = mCarBluetoothControllerProvider;
  }

  @Override
  public void injectMembers(BluetoothStateReceiver instance) {
    injectMCarBluetoothController(instance, mCarBluetoothControllerProvider.get());
  }

  public static void injectMCarBluetoothController(
      BluetoothStateReceiver instance, CarBluetoothController mCarBluetoothController) {
    instance.mCarBluetoothController = mCarBluetoothController;
  }
}
