/*
 * Robolectric tests that carry a car through a rent on the map screen: booking, inspection,
 * choosing a rate, the car report, driving, parking and ending, checked both on screen and in the
 * order state the server returns through order() and standIn. The private helpers chain in a fixed
 * order: inspect starts the trip and opens the inspection, inspectFine accepts the car and waits
 * for the rate list, pick taps a row, and rent or rentOnPack sign the report and wait for the
 * drive status, so every one of them needs a car already booked with book. Some tests stop the
 * backend, reset positions with locateAt, or use Robolectric's Bluetooth shadows to stand for the
 * car's hardware.
 */
package online.lanvavex.app.Activities;

import static online.lanvavex.app.Activities.MapScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import online.lanvavex.app.AttachBankCardActivity;
import online.lanvavex.app.CorporateTrip.CorporateTripDialogFragment;
import online.lanvavex.app.ExistingDamage.DamageFragment;
import online.lanvavex.app.ExistingDamage.ExistingDamageDialogFragment;
import online.lanvavex.app.InspectCar.InspectCarFragment;
import online.lanvavex.app.InspectCar.InspectConditionFragment;
import online.lanvavex.app.RateSelector.RateSelectDialogFragment;
import online.lanvavex.app.RejectCar.RejectCarDialog;
import online.lanvavex.app.StandInServer;
import online.lanvavex.app.presentation.activity.CarReportDialogFragment;
import online.lanvavex.app.presentation.activity.RefuelingActivity;
import ru.matreshcar.app.R;

/** Booking, inspecting, renting and ending the rent of a car on the map screen (J16 to J23). */
@RunWith(RobolectricTestRunner.class)
public class MapRentTest {
    @Rule
    public StandInServer server = new StandInServer();

    /** Start the trip on the booked car's card and open it for inspection: the inspection's choice. */
    private static InspectConditionFragment inspect(MapActivity map) {
        // Needs the booked car's card: its open/close button starts the trip and shows
        // InspectCarFragment, whose open button leads on to the condition choice.
        click(map, R.id.buttonOpenCloseCar);
        click(fragment(map, InspectCarFragment.class).getView().findViewById(R.id.open_btn));
        // The condition fragment appears only after the server answers, so it is awaited before
        // being returned.
        StandInServer.await(() -> fragment(map, InspectConditionFragment.class) != null);
        return fragment(map, InspectConditionFragment.class);
    }

    /** The car is fine: the rate list, once the stand-in's rates are in. */
    private static ListView inspectFine(MapActivity map) {
        // Accepting the car opens the RateSelectDialogFragment; its list is returned only after
        // rates have loaded.
        click(inspect(map).getView().findViewById(R.id.button_inspect_ok));
        return rates(fragment(map, RateSelectDialogFragment.class));
    }

    private static ListView rates(RateSelectDialogFragment dialog) {
        ListView rates = dialog.getView().findViewById(R.id.listRates);
        // The adapter stays empty until the server's rates arrive; callers index rows right after
        // this, so an empty list would make them fail.
        StandInServer.await(() -> rates.getAdapter().getCount() > 0);
        return rates;
    }

    private static void pick(ListView rates, int position) {
        // Builds the row's view from the adapter and clicks it with the position used as both
        // position and id, then idle() before the caller checks anything.
        rates.performItemClick(rates.getAdapter().getView(position, null, rates), position, position);
        idle();
    }

    /** From the booked card to a running rent on a per-minute rate with a clean car report. */
    private static void rent(MapActivity map) {
        // Row 0 is a per-minute rate, so no pack purchase has to be confirmed before the car
        // report.
        pick(inspectFine(map), 0);
        click(fragment(map, CarReportDialogFragment.class).getView().findViewById(R.id.report_button));
        awaitStatus(map, R.string.drive_label);
    }

    /** From the rate list to a running rent on the stand-in's "2 hours" pack with a clean car report. */
    private static void rentOnPack(MapActivity map, ListView rates) {
        // Row 2 is the first pack after the car's per-minute rates; picking it raises a purchase
        // confirmation that is accepted through its positive button before the report.
        pick(rates, 2);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(fragment(map, CarReportDialogFragment.class).getView().findViewById(R.id.report_button));
        awaitStatus(map, R.string.drive_label);
    }

    /**
     * Searches only the parent's child fragment manager and returns the first fragment of the
     * type, or null; used for the pages inside the damage dialog.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void bookingShowsTheBookedCarsCardAndTheStandInHoldsTheBooking() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-2");
        assertEquals("Kia Rio", text(map, R.id.car_model_text));
        assertEquals(map.getString(R.string.start_rent), text(map, R.id.buttonOpenCloseCar));
        assertEquals(map.getString(R.string.finish_book), text(map, R.id.buttonFinishRent));
        assertEquals(View.GONE, map.findViewById(R.id.buttonBookTheCar).getVisibility());
        // The free-time text is compared by its start, built from the string resource with an
        // empty argument, since the remaining time keeps changing.
        StandInServer.await(() -> text(map, R.id.time_lost_textView).startsWith(map.getString(R.string.free_time_left, "")));
        JsonObject order = order();
        assertEquals("Book", order.get("state").getAsString());
        assertEquals("car-2", order.getAsJsonObject("car").get("Id").getAsString());
    }

    /** A rotation while the booking's or the rate pack's confirmation is open brings it back with its text; its button then closes it. */
    @Test
    public void confirmationsOpenWhileTheMapIsRecreatedComeBackWithTheirText() throws Exception {
        MapActivity first = signedIn(server);
        tapCar(first, "car-2");
        click(first, R.id.buttonBookTheCar);
        // Recreating the activity as a rotation would replaces the MapActivity, so the new
        // instance is fetched and the confirmation looked up again by its tag.
        controller.recreate();
        MapActivity map = controller.get();
        View confirmation = fragment(map, "bookDialog").getView();
        assertEquals(map.getString(R.string.car_booking_confirmation), text(confirmation, R.id.dialog_message));
        click(confirmation.findViewById(R.id.dialog_ok));
        // The OK button dismisses the restored confirmation, so no fragment with that tag remains.
        assertNull(fragment(map, "bookDialog"));

        book(map, "car-2");
        // Picking the pack shows its buy confirmation, held by a DialogFragment tagged CUSTOM
        // DIALOG; after recreation its dialog must show the same message.
        pick(inspectFine(map), 2);
        controller.recreate();
        android.app.Dialog buy = ((DialogFragment) fragment(controller.get(), "CUSTOM DIALOG")).getDialog();
        assertEquals(map.getString(R.string.rate_pack_buy_confirmation), text(buy.findViewById(android.R.id.content), android.R.id.message));
    }

    @Test
    public void aCustomerOfAnOrganizationBooksForIt() throws Exception {
        // Signing in as the organization's customer before launch makes booking show the choice
        // between a private trip and the organization.
        server.signIn("corp@carsharing.example", StandInServer.PASSWORD);
        MapActivity map = open(server.launchApp());
        tapCar(map, "car-4");
        click(map, R.id.buttonBookTheCar);
        RecyclerView rows = fragment(map, CorporateTripDialogFragment.class).getView().findViewById(R.id.corporateTripContainer);
        assertEquals(map.getString(R.string.private_trip), text(rows.getChildAt(0), R.id.corporateTripRowTitle));
        assertEquals("Stand-in Logistics", text(rows.getChildAt(1), R.id.corporateTripRowTitle));
        // Row 1 is the organization; tapping its title books the car without the usual
        // confirmation and the order at the server names car-4.
        click(rows.getChildAt(1).findViewById(R.id.corporateTripRowTitle));
        awaitStatus(map, R.string.book_label);
        assertEquals("car-4", order().getAsJsonObject("car").get("Id").getAsString());
    }

    @Test
    public void bookingWithoutABankCardLeadsToAttachingOne() throws Exception {
        MapActivity map = signedIn(server);
        // Both bank cards are deleted at the server after the map opened, so the booking is
        // refused for want of a card.
        standIn("DELETE", "/profile/card/card-1");
        standIn("DELETE", "/profile/card/card-2");
        tapCar(map, "car-2");
        click(map, R.id.buttonBookTheCar);
        click(fragment(map, "bookDialog").getView().findViewById(R.id.dialog_ok));
        StandInServer.await(() -> alertMessage().equals("Attach a bank card to book a car"));
        yes();
        assertNotNull(next(map, AttachBankCardActivity.class));
        // After the refusal the server holds no order.
        assertNull(order());
    }

    @Test
    public void bookingWhileTheServerCannotBeReachedSaysTheCarCouldNotBeBooked() throws Exception {
        MapActivity map = signedIn(server);
        tapCar(map, "car-2");
        click(map, R.id.buttonBookTheCar);
        View ok = fragment(map, "bookDialog").getView().findViewById(R.id.dialog_ok);
        // The server goes once the confirmation shows: the failures of the card's own requests come after it
        server.backend.stop();
        click(ok);
        StandInServer.await(() -> alertMessage().equals(map.getString(R.string.book_failed)));
        // The book button is shown again after the failure, so the customer can retry.
        assertEquals(View.VISIBLE, map.findViewById(R.id.buttonBookTheCar).getVisibility());
    }

    @Test
    public void cancellingTheBookingInTheRateListEndsTheOrderFreeOfCharge() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-3");
        inspectFine(map);
        // Cancel in the rate list asks for confirmation under the tag cancelConfirmation; only its
        // OK ends the order.
        click(fragment(map, RateSelectDialogFragment.class).getView().findViewById(R.id.buttonCancel));
        click(fragment(map, "cancelConfirmation").getView().findViewById(R.id.dialog_ok));
        Intent summary = next(map, OrderCompleteActivity.class);
        assertNull(order());
        OrderCompleteActivity done = Robolectric.buildActivity(OrderCompleteActivity.class, summary).setup().get();
        // The summary shows the order as free because only booking and inspection happened.
        assertEquals("0.0 ₽", text(done, R.id.textRentTotalCost));
        assertEquals(View.VISIBLE, map.findViewById(R.id.buttonBookTheCar).getVisibility());
    }

    @Test
    public void aDamagedCarIsReportedOnTheDamagePagesAndTheRentStartsWithTheReport() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-1");
        InspectConditionFragment inspection = inspect(map);
        // The documents row shows support contacts: two string resources joined by a newline, the
        // first filled with the phone number the server supplies.
        click(inspection.getView().findViewById(R.id.subtitle3));
        assertEquals(map.getString(R.string.check_documents_message, "88000000000") + "\n"
                + map.getString(R.string.check_documents_telegram, map.getString(R.string.supportPhoneNumber)), alertMessage());
        // The negative button closes that alert so the inspection can go on.
        answer(DialogInterface.BUTTON_NEGATIVE);
        click(inspection.getView().findViewById(R.id.button_inspect_fail));
        ExistingDamageDialogFragment damage = fragment(map, ExistingDamageDialogFragment.class);
        ViewPager pager = damage.getView().findViewById(R.id.existingDamagePager);
        // The stand-in's two pictures of known damage, then the report, then the rates
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(map.getString(R.string.checkout_existing_damages), text(damage.getView(), R.id.existingDamageTitle));
        // The first DamageFragment page shows one of the damage pictures, which loads
        // asynchronously.
        ImageView picture = child(damage, DamageFragment.class).getView().findViewById(R.id.damageImage);
        StandInServer.await(() -> picture.getDrawable() != null);

        // Two taps on next pass both picture pages and reach the RejectCarDialog report page.
        click(damage.getView().findViewById(R.id.existingDamageNext));
        click(damage.getView().findViewById(R.id.existingDamageNext));
        View report = child(damage, RejectCarDialog.class).getView();
        click(report.findViewById(R.id.rejectCarDirty));
        // Choosing to call the operator and confirming starts a dial intent with the support
        // number.
        click(report.findViewById(R.id.rejectCarOperator));
        yes();
        assertEquals("tel:88000000000", shadowOf(map).getNextStartedActivity().getData().toString());

        // The next tap reaches the rate page; its list is found among the damage dialog's
        // children, not on the map.
        click(damage.getView().findViewById(R.id.existingDamageNext));
        pick(rates(child(damage, RateSelectDialogFragment.class)), 0);
        awaitStatus(map, R.string.drive_label);
        // Once the rent runs the whole damage dialog is gone and the server reports the order as
        // Drive.
        assertNull(fragment(map, ExistingDamageDialogFragment.class));
        assertEquals("Drive", order().get("state").getAsString());
    }

    @Test
    public void inspectingAFineCarAndPickingARatePackStartsTheRentOnThePack() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-1");
        ListView rates = inspectFine(map);
        // Per-minute rates of the car, then the packs
        assertEquals(4, rates.getAdapter().getCount());
        // Not before the acceptance act is accepted
        click(fragment(map, RateSelectDialogFragment.class).getView().findViewById(R.id.admission_act_switcher));
        // With the acceptance-act switch turned off, picking a rate shows a toast and the order
        // stays in Inspect at the server.
        pick(rates, 0);
        assertEquals(map.getString(R.string.need_act_signing_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Inspect", order().get("state").getAsString());
        // Turning the switch back on lets the same list start the rent on the pack.
        click(fragment(map, RateSelectDialogFragment.class).getView().findViewById(R.id.admission_act_switcher));
        rentOnPack(map, rates);
        assertEquals(map.getString(R.string.park_car), text(map, R.id.buttonOpenCloseCar));
        JsonObject user = standIn("POST", "/profile/userinfo").getAsJsonObject("user");
        assertEquals("Drive", user.getAsJsonObject("order").get("state").getAsString());
        // The server's car ticket names the pack picked as row 2, which confirms which row was
        // pack-2h.
        assertEquals("pack-2h", user.getAsJsonObject("carTicket").get("ratePackId").getAsString());
    }

    /** A subscriber's rent starts at the inspection's OK: once, with no rate to pick. */
    @Test
    public void aSubscriberStartsTheRentOnceAtTheInspectionsOk() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-2");
        // As after a booking whose answer carried the customer's car ticket
        map.mMapPresenter.isAbonement = true;
        click(inspect(map).getView().findViewById(R.id.button_inspect_ok));
        awaitStatus(map, R.string.drive_label);
        // No rate list and no car report appear for a subscriber; the rent goes straight to
        // driving.
        assertNull(fragment(map, RateSelectDialogFragment.class));
        assertNull(fragment(map, CarReportDialogFragment.class));
    }

    @Test
    public void parkingHornAndResumingChangeTheRentAtTheStandIn() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-2");
        rent(map);
        // While driving this button asks to park; while parked the same button asks to resume, as
        // the second tap below shows.
        click(map, R.id.buttonOpenCloseCar);
        assertEquals(map.getString(R.string.confirm_park_car), alertMessage());
        yes();
        awaitStatus(map, R.string.park_label);
        assertEquals(map.getString(R.string.park_ok), alertMessage());
        assertEquals("Park", order().get("state").getAsString());

        // While parked the second button is the horn; while driving it becomes refueling, as the
        // refueling tests check.
        assertEquals(map.getString(R.string.horn), text(map, R.id.buttonBeepHorn));
        click(map, R.id.buttonBeepHorn);
        StandInServer.await(() -> alertMessage().equals(map.getString(R.string.horn_ok)));

        click(map, R.id.buttonOpenCloseCar);
        assertEquals(map.getString(R.string.confirm_resume_rent), alertMessage());
        yes();
        awaitStatus(map, R.string.drive_label);
        assertEquals("Drive", order().get("state").getAsString());
    }

    /**
     * A phone with Bluetooth LE and the rented car in reach of it: Robolectric's shadows of the
     * adapter, the scanner and the GATT connection play the car.
     */
    @Test
    public void theBluetoothButtonAsksForLocationThenLooksForTheRentedCar() throws Exception {
        // The Bluetooth LE feature is declared before the map opens, so the map finds the phone
        // able to use it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MapActivity map = signedIn(server);
        View button = map.findViewById(R.id.bluetooth_control_container);
        book(map, "car-2");
        // No code to open the car with before the rent
        assertEquals(View.GONE, button.getVisibility());
        rent(map);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(map.getString(R.string.bluetooth_connect), text(map, R.id.bluetooth_label));

        click(button);
        // The permission answer is delivered by calling the callback directly, with request code 1
        // and both location permissions denied; the map must then show the location error.
        map.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shows(map, map.getString(R.string.location_permission_error)));

        // Fine location is now granted, so the next tap can go on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(button);
        // The car advertises the service the app scans for (a complete list of 128-bit UUIDs)
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:44:55");
        UUID service = UUID.fromString("0ab50001-c2ce-c4ab-e711-33990eca5ef9");
        // Builds an 18-byte advertisement: a length byte of 17 (the type byte plus 16 UUID bytes),
        // the complete 128-bit service UUID list type, then the UUID in little-endian order, low
        // 64 bits first, as BLE advertising lays it out.
        ByteBuffer advertised = ByteBuffer.allocate(18).put((byte) 17).put((byte) ScanRecord.DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE)
                .order(ByteOrder.LITTLE_ENDIAN).putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        // The scan result for the car's address carries that record, an RSSI of -50 and a
        // timestamp of 0; the tap that follows moves the label to connecting.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(car, ScanRecord.parseFromBytes(advertised.array()), -50, 0));
        click(button);
        assertEquals(map.getString(R.string.bluetooth_connecting), text(map, R.id.bluetooth_label));

        // The car's service: the app writes its commands, each kept here, and reads the status, doors open
        List<byte[]> commands = new ArrayList<>();
        // The command characteristic records every value written to it; ArrayList.add returns
        // true, so the stored value is always passed on to super.setValue as well.
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(UUID.fromString("0ab50002-c2ce-c4ab-e711-33990eca5ef9"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                return commands.add(value) && super.setValue(value);
            }
        };
        BluetoothGattCharacteristic status = new BluetoothGattCharacteristic(UUID.fromString("0ab50003-c2ce-c4ab-e711-33990eca5ef9"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        status.setValue(new byte[]{0});
        BluetoothGattService carService = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        carService.addCharacteristic(command);
        carService.addCharacteristic(status);
        // The connect attempt created a GATT for the car's device; its first one is given the
        // car's service and told the connection is up, which brings the open/close label.
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(car).getBluetoothGatts().get(0));
        gatt.addDiscoverableService(carService);
        gatt.notifyConnection(car.getAddress());
        idle();
        assertEquals(map.getString(R.string.bluetooth_open_close_car), text(map, R.id.bluetooth_label));
        click(button);
        // With the status byte still 0 the tap gives the close-the-doors error instead of writing
        // a command.
        assertEquals(map.getString(R.string.bluetooth_error_close_doors), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Doors closed: the app's next status request, a second on, reads it; the tap writes the car's code, then asks the status
        status.setValue(new byte[]{4});
        // Advancing the main looper by one second lets the app's periodic status read pick up the
        // new value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Writes from before are dropped so only this tap's commands are compared.
        commands.clear();
        click(button);
        // Gson writes each byte array as a JSON array of numbers, so the expected text is the
        // server's Bluetooth code followed by [1]; were the code [7,8], the expected string would
        // read [[7,8],[1]].
        assertEquals("[" + order().getAsJsonObject("car").getAsJsonObject("bluetooth").get("code") + ",[1]]", new Gson().toJson(commands));
    }

    @Test
    public void theRefuelingButtonWhileDrivingShowsTheFuelCardForTheCar() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-2");
        rent(map);
        // While driving, the horn button turns into the refueling button.
        assertEquals(map.getString(R.string.refueling), text(map, R.id.buttonBeepHorn));
        click(map, R.id.buttonBeepHorn);
        RefuelingActivity refueling = Robolectric.buildActivity(RefuelingActivity.class, next(map, RefuelingActivity.class)).setup().get();
        // The fuel card loads from the server, so its number is awaited before the PIN and fuel
        // type are checked.
        StandInServer.await(() -> text(refueling, R.id.card_number).equals("7000 1234 5678 9012"));
        assertEquals("4321", text(refueling, R.id.pin_code));
        assertEquals("AI-92", text(refueling, R.id.fuel_type));
    }

    @Test
    public void onARatePackTheRefuelingScreenClosesTheCar() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-1");
        rentOnPack(map, inspectFine(map));
        click(map, R.id.buttonBeepHorn);
        RefuelingActivity refueling = Robolectric.buildActivity(RefuelingActivity.class, next(map, RefuelingActivity.class)).setup().get();
        // On a pack the refueling screen's button closes the car; the test waits for the progress
        // dialog to close before checking the label, toast and the Park state.
        click(refueling, R.id.open_close_car_button);
        StandInServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(refueling.getString(R.string.open_the_car_refueling), text(refueling, R.id.open_close_car_button));
        assertEquals(refueling.getString(R.string.park_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("Park", order().get("state").getAsString());
    }

    @Test
    public void endingTheRentOpensTheTripSummaryWithTheCostTheStandInComputed() throws Exception {
        MapActivity map = signedIn(server);
        book(map, "car-2");
        rent(map);
        click(map, R.id.buttonFinishRent);
        assertEquals(map.getString(R.string.finish_rent_confirmation), alertMessage());
        yes();
        Intent summary = next(map, OrderCompleteActivity.class);
        assertNull(order());
        // The newest trip is read from the first page of the orders with a count of 1, then its
        // details by Id to get the cost the server computed.
        JsonObject trip = standIn("GET", "/profile/orders?page=0&count=1").getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        JsonObject details = standIn("GET", "/profile/orders/" + trip.get("Id").getAsString());
        OrderCompleteActivity done = Robolectric.buildActivity(OrderCompleteActivity.class, summary).setup().get();
        // Booking and inspection are free and nothing was parked: the trip costs its driving
        assertEquals(details.get("totalCost").getAsString().replace(',', '.') + " ₽", text(done, R.id.orderCompleteDrivePrice));
        // After the end the rent status panel is hidden on the map.
        assertEquals(View.GONE, map.findViewById(R.id.layoutRentStatus).getVisibility());
    }

    /**
     * Driven 57 km out of town the car cannot be left there; driven back it is nearly empty, so the
     * end asks about the low-fuel penalty, and the summary bills the run beyond what the rate includes.
     */
    @Test
    public void theRentEndsOnlyInTheZoneAndALowTankAsksAboutThePenaltyFirst() throws Exception {
        // The rent starts at this position; moving the latitude to 56.3 below puts the device
        // outside the zone for the first end attempt.
        locateAt(55.7887, 49.1221);
        MapActivity map = signedIn(server);
        book(map, "car-2");
        rent(map);
        locateAt(56.3, 49.1221);
        click(map, R.id.buttonFinishRent);
        yes();
        // The server refuses the end outside the zone and the order stays in Drive.
        StandInServer.await(() -> alertMessage().equals("The rent can be ended only inside the zone"));
        assertEquals("Drive", order().get("state").getAsString());

        locateAt(55.7887, 49.1221);
        click(map, R.id.buttonFinishRent);
        yes();
        // Back in the zone the end first asks about the low-fuel penalty; accepting it opens the
        // summary with the overrun price and a distance in km.
        StandInServer.await(() -> alertMessage().equals(map.getString(R.string.penalty_dialog_message)));
        yes();
        OrderCompleteActivity done = Robolectric.buildActivity(OrderCompleteActivity.class, next(map, OrderCompleteActivity.class)).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.orderCompleteOverrunPrice).getVisibility());
        assertTrue(text(done, R.id.orderCompleteOverrunDistance).endsWith(" km"));
        assertNull(order());
    }
}
