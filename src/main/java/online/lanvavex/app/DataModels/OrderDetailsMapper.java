/*
 * Turns an order-details JSON object into an OrderDetails. Top-level scalars are copied first.
 * Then the required "car" object and the "events" and "payments" arrays are each read in their own
 * try block. A missing or malformed section is logged and leaves that part at its default, and
 * mapping still goes on with the next section.
 */
package online.lanvavex.app.DataModels;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsMapper {

    /**
     * The json argument must be non-null. Scalar keys read with optString or optInt become "" or 0
     * when absent.
     */
    public static OrderDetails mapFromJson(JSONObject json) {
        OrderDetails orderDetails = new OrderDetails();

        // The start time comes from the "bookDateTime" key, not a "startDateTime" key.
        orderDetails.startDateTime = json.optString("bookDateTime");
        orderDetails.driveMinutes = json.optInt("driveMinutes");
        orderDetails.endDateTime = json.optString("endDateTime");
        orderDetails.freeBookMinutes = json.optInt("freeBookMinutes");
        orderDetails.overrun = json.optString("overrun");
        orderDetails.overrunCost = json.optString("overrunCost");
        orderDetails.parkMinutes = json.optInt("parkMinutes");
        orderDetails.totalCost = json.optString("totalCost");
        orderDetails.totalRun = json.optString("totalRun");

        OrderDetails.Car car = new OrderDetails.Car();
        // getJSONObject throws when "car" is absent or is not an object. The catch logs it, and
        // the car keeps its empty-string defaults.
        try {
            JSONObject carJson = json.getJSONObject("car");
            car.brand = carJson.optString("brand");
            car.color = carJson.optString("color");
            car.licencePlate = carJson.optString("licencePlate");
            car.model = carJson.optString("model");
            car.modelImageId = carJson.optString("modelImageId");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("lanvavex", OrderDetailsMapper.class.getSimpleName() + " can't mapFromJson car data");
        }
        // The car is assigned even after a failure, so orderDetails.car is never null.
        orderDetails.car = car;

        ArrayList<OrderDetails.Event> eventList = new ArrayList<>();
        try {
            // getJSONArray throws when "events" is absent or is not an array. The catch then
            // leaves eventList empty.
            JSONArray eventsJson = json.getJSONArray("events");
            for (int i = 0; i < eventsJson.length(); i++) {
                JSONObject eventJson = eventsJson.optJSONObject(i);
                OrderDetails.Event event = new OrderDetails.Event();
                event.carTicket = eventJson.optString("carTicket");
                event.dateTime = eventJson.optString("dateTime");
                event.dateTimeValue = eventJson.optString("dateTimeValue");
                event.eventType = eventJson.optString("eventType");
                event.eventTypeValue = eventJson.optInt("eventTypeValue");
                // optDouble gives NaN when "lat" or "lon" is missing, so a missing coordinate
                // shows up as NaN rather than 0.
                event.lat = eventJson.optDouble("lat");
                event.lon = eventJson.optDouble("lon");
                event.periodCost = eventJson.optString("periodCost");
                event.rate = eventJson.optString("rate");
                event.rateInKops = eventJson.optInt("rateInKops");
                event.rateName = eventJson.optString("rateName");
                event.timeDelta = eventJson.optInt("timeDelta");
                event.timeDeltaSeconds = eventJson.optInt("timeDeltaSeconds");
                eventList.add(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("lanvavex", OrderDetailsMapper.class.getSimpleName() + " can't mapFromJson events data");
        }
        // If an exception happens partway through the loop, the events mapped before it are still
        // kept.
        orderDetails.events = eventList;

        ArrayList<OrderDetails.Payment> paymentList = new ArrayList<>();
        try {
            // Payments follow the same pattern as events. A missing "payments" array yields an
            // empty list, and the Log.w message names which section failed.
            JSONArray paymentsJson = json.getJSONArray("payments");
            for (int i = 0; i < paymentsJson.length(); i++) {
                JSONObject paymentJson = paymentsJson.optJSONObject(i);
                OrderDetails.Payment payment = new OrderDetails.Payment();
                payment.bonusesAmount = paymentJson.optString("bonusesAmount");
                payment.cardAmount = paymentJson.optString("cardAmount");
                payment.dateTime = paymentJson.optString("dateTime");
                payment.description = paymentJson.optString("description");
                paymentList.add(payment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("lanvavex", OrderDetailsMapper.class.getSimpleName() + " can't mapFromJson payments data");
        }
        orderDetails.payments = paymentList;

        return orderDetails;
    }
}
