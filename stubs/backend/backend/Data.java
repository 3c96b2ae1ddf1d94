// Stands in for the operator's car-sharing server (see Backend.java): the state it keeps. The fields
// named in data.json are read from it at start; the transient ones are what the server adds while it
// runs. Money is in kopecks, rates in kopecks per minute, distances in km, times in epoch ms.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Data {
    JsonObject branding;
    JsonObject zones;
    JsonArray places;
    JsonArray fuelStations;
    /** The brand's own item of the drawer menu, its name by language. */
    JsonObject customMenu;
    /** Texts of the operator's documents by the path of their page. */
    JsonObject documents;
    Rules rules;
    List<Car> cars;
    List<Rate> perMinuteRates;
    List<Pack> ratePacks;
    List<Multiplier> rateMultipliers;
    List<Customer> customers;
    /** Customers of the old database, which a sign-in by SMS code may import. */
    List<Customer> oldDatabase;
    List<Voucher> vouchers;
    List<Voucher> promoCodes;

    static class Rules {
        long freeBookSeconds, freeInspectSeconds;
        double refuelBelowPercent;
        String fuelCardNumber, fuelCardPin, refuelingDescription;
    }

    static class Car {
        String id, brand, model, color, regNumber, transmissionType, modelImageId, fuelType;
        double lat, lon;
        /** Fuel in percent of the tank, the tank in litres, the consumption in litres per 100 km. */
        double fuel, tank, consumption;
        List<String> rates;
        JsonObject bluetooth;
        List<Damage> damages = new ArrayList<>();
        transient Order order;
    }

    static class Damage {
        String troubleType = "", creationDate = "";
        /** A photo the client uploaded; damages from data.json are drawn from their trouble type. */
        transient byte[] photo;
    }

    static class Rate {
        String id, name;
        long bookRate, driveRate, parkRate, overrunCostPerKm;
        int fromHour, toHour, runIncluded;
    }

    static class Pack {
        String id, name;
        long costInKops, overrunCostPerKm;
        int minutesIncluded, runIncluded;
    }

    static class Multiplier {
        String id, displayName, description;
        double factor = 1;
        boolean isReadOnly, active;
    }

    static class Customer {
        String id, name = "", surname = "", patronymic = "", email = "", phone = "", password = "",
                promoCode = "", accessLevel = "";
        long balanceKops;
        boolean validated, blocked;
        List<Card> cards = new ArrayList<>();
        JsonArray organizations = new JsonArray();
        /** Ids of the rate multipliers switched on; null until the server gives the defaults. */
        Set<String> multipliers;
        transient Order order;
        /** Finished orders, the newest first. */
        transient List<Order> history = new ArrayList<>();
        transient Set<String> pushTokens = new HashSet<>();
    }

    static class Card {
        String id, bankName, lastDigits;
        int cardType;
        boolean isDefault;
    }

    static class Voucher {
        String code;
        long bonus;
        boolean used;
    }

    static class Order {
        String id;
        Car car;
        Pack pack;
        int runIncluded;
        long overrunPerKm, end, total, bonusesUsed, toPay;
        double runKm;
        boolean started;
        List<Event> events = new ArrayList<>();

        Event last() {
            return events.get(events.size() - 1);
        }
    }

    static class Event {
        String state, rateName;
        long time, rateKops;
        double lat, lon;
    }

    static class Sms {
        String code;
        long issued, expires;
        int attempts;
    }
}
