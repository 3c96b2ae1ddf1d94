/*
 * Holds one order's detailed summary: times, minutes, overrun, cost and run, plus its car, events
 * and payments in the nested Car, Event and Payment classes. OrderDetailsMapper.mapFromJson fills
 * it. That mapper uses optString without defaults, so a missing key becomes an empty string. The
 * placeholders such as "---" and "-,--" therefore only last on objects the mapper does not fill.
 */
package online.lanvavex.app.DataModels;

import java.util.ArrayList;

public class OrderDetails {

    //Fields from Json

    public String startDateTime = "---";

    public int driveMinutes;

    public String endDateTime = "---";

    public int freeBookMinutes;

    public String overrun = "---";

    public String overrunCost = "-,--";

    public int parkMinutes;

    public String totalCost = "---";

    public String totalRun = "---";

    /**
     * The mapper always assigns a freshly built list here and in payments, so after mapping
     * neither is null, though either may be empty.
     */
    public ArrayList<Event> events = new ArrayList<>();

    public ArrayList<Payment> payments = new ArrayList<>();

    public Car car;

    public static class Payment {
        public String bonusesAmount = "-,--";

        public String cardAmount = "-,--";

        public String dateTime = "---";

        public String description = "---";

    }

    public static class Event {
        public String carTicket = "";

        public String dateTime = "---";

        public String dateTimeValue = "";

        public String eventType = "";

        public int eventTypeValue;

        public double lat;

        public double lon;

        public String periodCost = "-,--";

        public String rate = "-,--";

        /**
         * This is an integer, separate from the formatted rate text above, and comes from its own
         * "rateInKops" key.
         */
        public int rateInKops;

        public String rateName = "";

        public int timeDelta;

        public int timeDeltaSeconds;
    }

    public static class Car {

        public String brand = "";

        public String color = "";

        public String licencePlate = "";

        public String model = "";

        public String modelImageId = "";

    }

}
