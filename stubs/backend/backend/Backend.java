// Stands in for the operator's car-sharing server, which commands the cars and is not rebuilt: a small
// HTTP server on the JDK's com.sun.net.httpserver that answers every call of the client
// (data/net/BackendService.java, BackendServiceKt.kt, WebClient.java) in the form the client parses,
// from its own state, and the operator's web pages the client opens. The starting state is read from
// data.json beside this file. SMS codes, captcha texts and restored passwords it issues are written to
// stdout. Billing is not rebuilt: no card is ever added or charged.
// Run: java -cp target/test-classes:<gson jar> backend.Backend [port, 0 = any] [data file]
package backend;

import backend.Data.Car;
import backend.Data.Card;
import backend.Data.Customer;
import backend.Data.Damage;
import backend.Data.Event;
import backend.Data.Multiplier;
import backend.Data.Order;
import backend.Data.Pack;
import backend.Data.Rate;
import backend.Data.Sms;
import backend.Data.Voucher;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each request is handled under this object's lock, as are the test readers smsCode,
 * lastCaptchaText, password and pushTokens, so they never interleave with the maps and the Data
 * loaded by start; start must run before any of them, since data stays null until then. handle
 * turns the exchange into a Req and gives a request whose sessid cookie names no known session a
 * new random sessid, mapped to nobody until a sign-in stores a customer id. route then answers the
 * calls that need no customer, returns 401 when the session has none, and serves the customer's
 * calls, those ending in an id matched by path prefix. Parse and number errors become 400, others
 * 500.
 */
public class Backend implements HttpHandler {
    public static final String DEFAULT_DATA = "stubs/backend/data.json";
    private static final List<String> STATES = Arrays.asList("Book", "Inspect", "Drive", "Park", "Finish");
    private static final String RESTORE_FORM = "<h1>Password restore</h1><form method=\"post\"><p>E-mail: "
            + "<input type=\"email\" name=\"email\"></p><p><button type=\"submit\">Send a new password</button></p></form>";
    private static final List<String> DOCUMENTS =
            Arrays.asList("passportScan1", "passportScan2", "driversLicence1", "driversLicence2", "driversSelfie");

    private final String dataFile;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private Data data;
    private int nextOrderId = 1001;
    /** sessid → id of the signed-in customer, or null while nobody is signed in. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Phone (digits) → the SMS code last issued for it. */
    private final Map<String, Sms> smsCodes = new HashMap<>();
    /** Phone → end of the ban after too many wrong codes. */
    private final Map<String, Long> penalties = new HashMap<>();
    /** sessid → the phone whose code confirmed a number with no customer: its import sends the code field cleared. */
    private final Map<String, String> confirmedPhones = new HashMap<>();
    /** captcha_key → captcha text; a key works once. */
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptcha;

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 1 ? args[1] : DEFAULT_DATA);
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on http://127.0.0.1:" + port);
    }

    public Backend() {
        this(DEFAULT_DATA);
    }

    public Backend(String dataFile) {
        this.dataFile = dataFile;
    }

    /** Reads the data file and listens on 127.0.0.1; returns the bound port. */
    public int start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last issued for a phone number (digits only), as a person reads it from the log. */
    public synchronized String smsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** The text of the last captcha drawn, as a person reads it from the image. */
    public synchronized String lastCaptchaText() {
        return lastCaptcha;
    }

    /** A customer's password, as a person reads a restored one from the log. */
    public synchronized String password(String email) {
        return byEmail(email).password;
    }

    /** The push tokens registered for a customer's devices, as the operator sends pushes to them. */
    public synchronized Set<String> pushTokens(String email) {
        for (Customer c : data.customers) if (c.email.equals(email)) return new HashSet<>(c.pushTokens);
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private static class Req {
        String method, path, type, sid;
        Map<String, String> query = new HashMap<>(), cookies = new HashMap<>();
        byte[] body;
        HttpExchange exchange;
    }

    private static class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Resp resp;
        Req r = new Req();
        try {
            r.exchange = exchange;
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath();
            if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
            r.type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            r.query = split(exchange.getRequestURI().getRawQuery(), "&", true);
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Arrays.<String>asList())) {
                r.cookies.putAll(split(header, ";", false));
            }
            r.body = readAll(exchange.getRequestBody());
            r.sid = r.cookies.get("sessid");
            if (r.sid == null || !sessions.containsKey(r.sid)) {
                r.sid = token(16);
                sessions.put(r.sid, null);
                exchange.getResponseHeaders().add("Set-Cookie", "sessid=" + r.sid + "; Path=/; HttpOnly");
            }
            resp = route(r, customer(sessions.get(r.sid)));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            resp = fail(400, "Malformed request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            resp = fail(500, "Server error: " + e);
        }
        log(r.method + " " + exchange.getRequestURI() + " → " + resp.status);
        exchange.getResponseHeaders().set("Content-Type", resp.type);
        exchange.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        if (resp.body.length > 0) exchange.getResponseBody().write(resp.body);
        exchange.close();
    }

    private Resp route(Req r, Customer c) throws IOException {
        switch (r.method + " " + r.path) {
            case "GET /branding/settings":
                return ok(data.branding);
            case "GET /api/cars": {
                JsonArray cars = new JsonArray();
                for (Car car : data.cars) if (car.order == null) cars.add(car(car));
                return ok(obj("cars", cars));
            }
            case "GET /api/markers": {
                JsonArray places = new JsonArray();
                for (JsonElement place : data.places) {
                    JsonObject p = place.getAsJsonObject().deepCopy();
                    p.addProperty("Lat", Math.round(p.get("Lat").getAsDouble() * 600000));
                    p.addProperty("Lon", Math.round(p.get("Lon").getAsDouble() * 600000));
                    places.add(p);
                }
                return ok(places);
            }
            case "GET /api/zones":
                return ok(data.zones);
            case "GET /api/fuelstations/list":
                return ok(obj("FuelStations", data.fuelStations));
            case "GET /api/rates/perminute/current": {
                Car car = car(r.query.get("carId"));
                return car == null ? fail(404, "No such car") : ok(obj("rate", rate(currentRate(car), factor(c))));
            }
            case "GET /settings/custommenu": {
                JsonObject menu = data.customMenu.deepCopy(), names = data.customMenu.getAsJsonObject("name");
                String lang = r.query.getOrDefault("lang", "");
                menu.add("name", names.get(names.has(lang) ? lang : "en"));
                return ok(obj("menu", menu));
            }
            case "GET /captcha/image":
                return captcha(r);
            case "POST /profile/smstoken":
                return smsToken(r);
            case "POST /profile/signin":
                return signIn(r, false);
            case "POST /profile/signin/import":
                return signIn(r, true);
            case "POST /sign-up":
                return signUp(r);
            case "POST /profile/userinfo":
                return ok(session(c));
            case "POST /profile/signout":
                sessions.put(r.sid, null);
                return ok(new JsonObject());
            case "POST /admin/customer/potential":
                log("potential client: " + json(r));
                return ok(new JsonObject());
            case "POST /firebase/iidtoken/remove":
                for (Customer each : data.customers) each.pushTokens.remove(str(json(r), "InstanceId"));
                return ok(new JsonObject());
            case "GET /payments/card":
                return new Resp(200, "text/html; charset=utf-8", ("<html><body><p>Bank cards cannot be attached here:"
                        + " this server stands in for the operator's and has no billing.</p></body></html>").getBytes(UTF_8));
            case "GET /Content/profile/index.html":
                return page(RESTORE_FORM);
            case "POST /Content/profile/index.html": {
                Customer owner = byEmail(split(new String(r.body, UTF_8), "&", true).getOrDefault("email", "").trim());
                if (owner == null) return page("<p>There is no customer with this e-mail.</p>" + RESTORE_FORM);
                owner.password = token(4);
                log("new password for " + owner.email + ": " + owner.password);
                return page("<p>A new password has been sent to your e-mail.</p>");
            }
            case "GET /profile/act": {
                Customer owner = customer(sessions.get(r.query.get("sessid")));
                if (owner == null) return fail(401, "Please sign in");
                Order o = owner.order;
                if (o == null) return fail(400, "You have no booked car");
                return page("<h1>Acceptance act, order " + o.id + "</h1><p>Car: " + o.car.brand + " " + o.car.model + ", "
                        + o.car.color + "</p><p>Registration number: " + o.car.regNumber + "</p><p>Start: " + date(o.events.get(0).time) + "</p>");
            }
        }
        if (r.method.equals("GET") && data.documents.has(r.path)) {
            return page("<p>" + data.documents.get(r.path).getAsString() + "</p>");
        }
        if (r.method.equals("GET") && r.path.startsWith("/api/images/")) {
            for (Car car : data.cars) {
                if (r.path.equals("/api/images/" + car.modelImageId)) return new Resp(200, "image/png", png(car.brand + " " + car.model, 320, 180));
            }
            return fail(404, "No such image");
        }
        if (c == null) return fail(401, "Please sign in");
        switch (r.method + " " + r.path) {
            case "GET /profile/personaldata":
                return ok(obj("fio", obj("name", c.name, "surname", c.surname, "patronymic", c.patronymic,
                        "email", c.email, "mobilePhoneNumber", "+" + c.phone, "ownPromoCode", c.promoCode)));
            case "POST /profile/personaldata/password": {
                String password = str(json(r), "password");
                if (password.isEmpty()) return fail(400, "Enter a new password");
                c.password = password;
                return ok(new JsonObject());
            }
            case "POST /firebase/iidtoken":
                c.pushTokens.add(str(json(r), "InstanceId"));
                return ok(new JsonObject());
            case "POST /api/rent":
                return rent(r, c);
            case "POST /api/park":
                return park(r, c);
            case "POST /api/horn":
                if (c.order == null) return ok(booking(c, false, "You have no booked car"));
                log("horn: car " + c.order.car.regNumber + " beeps");
                return ok(booking(c, true, "The car beeps"));
            case "POST /api/finishRent":
                return finishRent(r, c);
            case "POST /api/inspect":
                return inspect(c);
            case "GET /api/startRefueling":
                return startRefueling(r, c);
            case "GET /api/rates":
                return rates(c);
            case "POST /api/switchRateMultiplierUsage": {
                Multiplier m = null;
                for (Multiplier each : data.rateMultipliers) if (each.id.equals(r.query.get("rateMultiplierId"))) m = each;
                if (m == null) return fail(404, "No such rate option");
                if (m.isReadOnly) return fail(400, "This rate option cannot be changed");
                multipliers(c).remove(m.id);
                if ("true".equals(r.query.get("active"))) c.multipliers.add(m.id);
                return ok(user(c));
            }
            case "GET /profile/orders":
                return orders(r, c);
            case "GET /profile/bankcards": {
                JsonArray rows = new JsonArray();
                for (Card card : c.cards) {
                    rows.add(obj("Id", card.id, "BankName", card.bankName, "BankCardNumberLastDigits", card.lastDigits,
                            "CardType", card.cardType, "IsDefaultCard", card.isDefault));
                }
                return ok(obj("rows", rows));
            }
            case "GET /payments/paymentUrl":
                return new Resp(200, "text/plain; charset=utf-8", paymentUrl(r).getBytes(UTF_8));
            case "PUT /profile/card":
            case "POST /profile/card3ds":
                return fail(402, "The card was not added: payments are not available");
            case "POST /profile/makezerobalance":
                return c.balanceKops >= 0 ? ok(obj("result", "Ok"))
                        : fail(402, "The debt was not paid: payments are not available");
            case "POST /voucher":
                return voucher(r, c);
        }
        String[] segments = r.path.split("/");
        String last = segments[segments.length - 1];
        if (r.method.equals("POST") && r.path.startsWith("/api/book/")) return book(r, c, last);
        if (r.method.equals("GET") && r.path.startsWith("/profile/orders/")) return orderDetails(c, last);
        if (r.method.equals("DELETE") && r.path.startsWith("/profile/card/")
                || r.method.equals("POST") && r.path.startsWith("/profile/card/makedefault/")) {
            Card card = null;
            for (Card each : c.cards) if (each.id.equals(last)) card = each;
            if (card == null) return fail(404, "No such card");
            if (r.method.equals("DELETE")) {
                c.cards.remove(card);
                if (card.isDefault && !c.cards.isEmpty()) c.cards.get(0).isDefault = true;
            } else {
                for (Card each : c.cards) each.isDefault = each == card;
            }
            return ok(obj("result", "ok"));
        }
        if (r.method.equals("GET") && r.path.startsWith("/gallery/") && segments.length == 4) {
            Car car = car(segments[2]);
            int index = Integer.parseInt(last);
            if (car == null || index >= car.damages.size()) return fail(404, "No such image");
            Damage damage = car.damages.get(index);
            return damage.photo != null ? new Resp(200, "image/jpeg", damage.photo)
                    : new Resp(200, "image/png", png(damage.troubleType, 320, 240));
        }
        return fail(404, "Not found: " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in, captcha and registration

    private Resp captcha(Req r) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) text.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        String key = token(8);
        captchas.put(key, text.toString());
        lastCaptcha = text.toString();
        log("captcha " + key + ": " + text);
        r.exchange.getResponseHeaders().add("Set-Cookie", "captcha_key=" + key + "; Path=/");
        return new Resp(200, "image/png", png(text.toString(), 200, 70));
    }

    private boolean captchaSolved(Req r, String text) {
        String expected = captchas.remove(String.valueOf(r.cookies.get("captcha_key")));
        return expected != null && expected.equalsIgnoreCase(text.trim());
    }

    private Resp smsToken(Req r) {
        JsonObject body = json(r);
        String phone = digits(str(body, "PhoneNumber"));
        JsonObject auth = data.branding.getAsJsonObject("authentication");
        long now = System.currentTimeMillis();
        if (phone.isEmpty()) return fail(400, "Enter the phone number");
        if (auth.get("useCaptchaOnSignIn").getAsBoolean() && !captchaSolved(r, str(body, "Captcha"))) {
            return fail(400, "The captcha text is wrong");
        }
        Long banned = penalties.get(phone);
        if (banned != null && banned > now) return fail(400, "Too many wrong codes: try again in " + (banned - now) / 1000 + " s");
        long delay = auth.get("smsAuthCodeSubsequentCreationDelaySeconds").getAsLong();
        long lifetime = auth.get("smsAuthCodeLifetimeSeconds").getAsLong();
        Sms sms = smsCodes.get(phone);
        if (sms != null && now < sms.issued + delay * 1000) {
            return fail(400, "A new code can be sent in " + (sms.issued + delay * 1000 - now) / 1000 + " s");
        }
        sms = new Sms();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.issued = now;
        sms.expires = now + lifetime * 1000;
        smsCodes.put(phone, sms);
        log("SMS code for +" + phone + ": " + sms.code);
        return ok(obj("validForSeconds", lifetime, "cantRecreateTokenForSeconds", delay, "hasReachedMaxAttemptsCount", false));
    }

    /** Null when the code is the one issued for the phone, else the client's loginResult for it. */
    private String checkCode(String phone, String code) {
        JsonObject auth = data.branding.getAsJsonObject("authentication");
        long now = System.currentTimeMillis();
        Long banned = penalties.get(phone);
        if (banned != null && banned > now) return "MaxNumberOfAttemptsExceeded";
        Sms sms = smsCodes.get(phone);
        if (sms == null) return "Rejected";
        if (now > sms.expires) {
            smsCodes.remove(phone);
            return "CodeHasExpired";
        }
        if (sms.code.equals(code)) return null;
        if (++sms.attempts < auth.get("maxSmsAuthCodeSubmissionsAttempts").getAsInt()) return "Rejected";
        smsCodes.remove(phone);
        penalties.put(phone, now + auth.get("maxNumberOfAttemptsExceededPenaltyTimeSeconds").getAsLong() * 1000);
        return "MaxNumberOfAttemptsExceeded";
    }

    private Resp signIn(Req r, boolean importing) {
        JsonObject body = json(r);
        if (!body.has("PhoneNumber")) {
            String login = str(body, "email").trim(), password = str(body, "password");
            Customer c = null;
            for (Customer each : data.customers) {
                if (login.contains("@") ? each.email.equalsIgnoreCase(login) : each.phone.equals(digits(login))) c = each;
            }
            // The client reads a rejected sign-in as a session that is not logged in (SessionRepositoryImpl.signIn)
            if (c == null || password.isEmpty() || !password.equals(c.password)) return ok(session(null));
            if (c.blocked) return fail(400, "The account is blocked");
            sessions.put(r.sid, c.id);
            return ok(session(c));
        }
        String phone = digits(str(body, "PhoneNumber"));
        Customer c = byPhone(data.customers, phone), old = byPhone(data.oldDatabase, phone);
        String result = importing && phone.equals(confirmedPhones.get(r.sid)) ? null : checkCode(phone, str(body, "SmsCode"));
        JsonObject out = new JsonObject();
        if (result == null) {
            if (c == null && importing && old != null) {
                data.oldDatabase.remove(old);
                c = register(old, 0);
                log("imported customer " + c.id + " from the old database");
            }
            if (c == null) {
                result = "UserNotFound";
                out.addProperty("canImport", old != null);
                confirmedPhones.put(r.sid, phone);
            } else if (c.blocked) {
                result = "UserBlocked";
            } else {
                result = "LoggedIn";
                smsCodes.remove(phone);
                sessions.put(r.sid, c.id);
                out = session(c);
            }
        }
        out.addProperty("loginResult", result);
        return ok(out);
    }

    private Resp signUp(Req r) {
        Map<String, byte[]> parts = multipart(r);
        JsonObject model = parts.containsKey("model") ? parse(new String(parts.get("model"), UTF_8)) : new JsonObject();
        String phone = digits(str(model, "mobilePhoneNumber")), email = str(model, "email").trim();
        String promo = str(model, "promoCode").trim();
        if (data.branding.getAsJsonObject("settings").get("useCaptchaOnSignUp").getAsBoolean()
                && !captchaSolved(r, str(model, "captcha"))) {
            return fail(400, "The captcha text is wrong");
        }
        if (str(model, "name").isEmpty() || str(model, "surname").isEmpty() || phone.isEmpty()) {
            return fail(400, "Enter your name, surname and phone number");
        }
        for (Customer each : data.customers) {
            if (each.phone.equals(phone) || !email.isEmpty() && each.email.equalsIgnoreCase(email)) {
                return fail(400, "A customer with this phone number or e-mail is already registered");
            }
        }
        if (!str(model, "password").equals(str(model, "passwordConfirmation"))) return fail(400, "The passwords do not match");
        if (!parts.keySet().containsAll(DOCUMENTS)) return fail(400, "Attach the photos of your passport and driving licence");
        long bonus = 0;
        if (!promo.isEmpty()) {
            JsonObject bonuses = data.branding.getAsJsonObject("bonuses");
            Voucher code = null;
            for (Voucher each : data.promoCodes) if (!each.used && each.code.equalsIgnoreCase(promo)) code = each;
            Customer friend = null;
            for (Customer each : data.customers) if (each.promoCode.equalsIgnoreCase(promo)) friend = each;
            if (code != null) {
                code.used = true;
                bonus = code.bonus;
            } else if (friend != null) {
                bonus = bonuses.get("signupBonus").getAsLong();
                friend.balanceKops += bonuses.get("friendsBonus").getAsLong() * 100;
            } else {
                return fail(400, "There is no such promo code");
            }
        }
        Customer c = new Customer();
        c.name = str(model, "name");
        c.surname = str(model, "surname");
        c.patronymic = str(model, "patronymic");
        c.email = email;
        c.phone = phone;
        c.password = str(model, "password");
        c = register(c, bonus);
        c.validated = false;
        sessions.put(r.sid, c.id);
        log("registered customer " + c.id + " (+" + phone + ")");
        return ok(new JsonObject());
    }

    private Customer register(Customer c, long bonus) {
        c.id = "c" + (data.customers.size() + 1);
        c.validated = true;
        c.balanceKops = bonus * 100;
        c.promoCode = token(3).toUpperCase(Locale.ROOT);
        data.customers.add(c);
        return c;
    }

    // ---------------------------------------------------------------------------------------------
    // Booking and renting

    private Resp book(Req r, Customer c, String carId) {
        Car car = car(carId);
        String organization = r.query.get("organizationId");
        if (car == null) return fail(404, "No such car");
        if (c.order != null) return ok(booking(c, false, "You already have a booked car"));
        if (car.order != null) return ok(booking(c, false, "The car is already taken"));
        if (c.blocked) return ok(booking(c, false, "The account is blocked"));
        boolean allowed = organization == null;
        for (JsonElement each : c.organizations) allowed |= str(each.getAsJsonObject(), "id").equals(organization);
        if (!allowed) return ok(booking(c, false, "You cannot book for this organization"));
        if (c.cards.isEmpty()) {
            JsonObject out = booking(c, false, "Attach a bank card to book a car");
            out.getAsJsonObject("response").addProperty("paymentUrl", paymentUrl(r));
            return ok(out);
        }
        Order o = new Order();
        o.id = String.valueOf(nextOrderId++);
        o.car = car;
        o.runIncluded = currentRate(car).runIncluded;
        o.overrunPerKm = currentRate(car).overrunCostPerKm;
        c.order = o;
        car.order = o;
        event(c, "Book");
        return ok(booking(c, true, "The car is booked"));
    }

    private Resp inspect(Customer c) {
        String state = c.order == null ? "" : c.order.last().state;
        if (!state.equals("Book") && !state.equals("Inspect")) return ok(booking(c, false, "Only a booked car can be inspected"));
        if (state.equals("Book")) event(c, "Inspect");
        JsonObject out = booking(c, true, "The car is open for inspection");
        JsonArray images = new JsonArray();
        for (int i = 0; i < c.order.car.damages.size(); i++) {
            Damage damage = c.order.car.damages.get(i);
            images.add(obj("url", "/gallery/" + c.order.car.id + "/" + i, "original", true, "order", i,
                    "creationDate", damage.creationDate, "troubleType", damage.troubleType));
        }
        out.add("galleryImages", images);
        return ok(out);
    }

    /** Starts the rent of the booked car on a per-minute rate or the given pack, or resumes a parked one. */
    private Resp rent(Req r, Customer c) {
        Order o = c.order;
        String packId = r.query.containsKey("ratePackId") ? r.query.get("ratePackId") : "";
        if (o == null) return ok(booking(c, false, "You have no booked car"));
        if (o.last().state.equals("Drive")) return ok(booking(c, false, "The rent is already running"));
        if (!o.last().state.equals("Park")) {
            if (!packId.isEmpty()) {
                for (Pack each : data.ratePacks) if (each.id.equals(packId)) o.pack = each;
                if (o.pack == null) return ok(booking(c, false, "There is no such rate"));
                o.runIncluded = o.pack.runIncluded;
                o.overrunPerKm = o.pack.overrunCostPerKm;
            }
            o.started = true;
            addDamages(r, o.car);
        }
        event(c, "Drive");
        return ok(booking(c, true, "The car is open, have a good trip"));
    }

    private Resp park(Req r, Customer c) {
        if (c.order == null || !c.order.last().state.equals("Drive")) return ok(booking(c, false, "Only a running rent can be parked"));
        drive(r, c.order);
        event(c, "Park");
        return ok(booking(c, true, "The car is parked"));
    }

    /** Ends the rent, or cancels a booking: bills the order, adds it to the history and frees the car. */
    private Resp finishRent(Req r, Customer c) {
        Order o = c.order;
        if (o == null) return ok(booking(c, false, "You have no booked car"));
        if (o.last().state.equals("Drive")) drive(r, o);
        if (o.started && !inZone(o.car.lon, o.car.lat)) return ok(booking(c, false, "The rent can be ended only inside the zone"));
        addDamages(r, o.car);
        event(c, "Finish");
        o.end = o.last().time;
        long[] bill = bill(o, o.end);
        o.total = bill[TOTAL];
        o.bonusesUsed = Math.min(Math.max(c.balanceKops, 0), o.total);
        o.toPay = o.total - o.bonusesUsed;
        c.balanceKops -= o.total;
        c.history.add(0, o);
        c.order = null;
        o.car.order = null;
        int started = 0;
        for (Order each : c.history) if (each.started) started++;
        log("order " + o.id + " finished: " + money(o.total) + ", of it unpaid " + money(o.toPay));
        JsonObject out = booking(c, true, "The rent is over");
        out.add("rideReport", obj("bonusesUsedInKops", o.bonusesUsed, "driveMinutes", bill[DRIVE_MIN], "parkMinutes", bill[PARK_MIN],
                "totalInKops", o.total, "totalToPay", o.toPay, "overrunCost", bill[OVERRUN], "overrun", Math.round(overrunKm(o) * 10) / 10.0,
                "totalOrdersCount", c.history.size(), "startedOrdersCount", started, "totalRun", Math.round(o.runKm * 10) / 10.0,
                "driveTotalInKops", bill[DRIVE], "parkTotalInKops", bill[PARK]));
        return ok(out);
    }

    private Resp startRefueling(Req r, Customer c) {
        String state = c.order == null ? "" : c.order.last().state;
        if (!state.equals("Drive") && !state.equals("Park")) {
            return ok(obj("response", obj("isSuccess", false, "userMessage", "Refuelling is possible during a rent", "description", "")));
        }
        if (state.equals("Drive")) drive(r, c.order);
        Car car = c.order.car;
        if (car.fuel >= data.rules.refuelBelowPercent) {
            return ok(obj("response", obj("isSuccess", false, "userMessage", "The car does not need fuel yet", "description", "")));
        }
        return ok(obj("response", obj("isSuccess", true, "userMessage", "", "description", data.rules.refuelingDescription,
                "fuelingCardNumber", data.rules.fuelCardNumber, "fuelingCardPin", data.rules.fuelCardPin,
                "fuelingType", car.fuelType, "fuelingVolume", Math.round(car.tank * (100 - car.fuel) / 100))));
    }

    /** A new state of the customer's order from now on, at the car's place, with the rate of that state. */
    private void event(Customer c, String state) {
        Order o = c.order;
        Rate rate = currentRate(o.car);
        Event e = new Event();
        e.state = state;
        e.time = System.currentTimeMillis();
        e.lat = o.car.lat;
        e.lon = o.car.lon;
        e.rateName = rate.name;
        long kops = state.equals("Drive") ? rate.driveRate : state.equals("Park") ? rate.parkRate : rate.bookRate;
        e.rateKops = state.equals("Finish") ? 0 : Math.round(kops * factor(c));
        o.events.add(e);
        log("order " + o.id + ", car " + o.car.regNumber + ": " + state);
    }

    /** While driving the customer is in the car: the car moves to the place the client reports. */
    private void drive(Req r, Order o) {
        if (!r.query.containsKey("lat") || !r.query.containsKey("lon")) return;
        double lat = Double.parseDouble(r.query.get("lat")), lon = Double.parseDouble(r.query.get("lon"));
        double dLat = Math.toRadians(lat - o.car.lat), dLon = Math.toRadians(lon - o.car.lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(o.car.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        double km = 12742 * Math.asin(Math.sqrt(a));
        o.runKm += km;
        o.car.fuel = Math.max(0, o.car.fuel - km * o.car.consumption / o.car.tank);
        o.car.lat = lat;
        o.car.lon = lon;
    }

    /** Photos sent with a car report (file_1, file_2 …) join the car's gallery of existing damage. */
    private void addDamages(Req r, Car car) {
        for (Map.Entry<String, byte[]> part : multipart(r).entrySet()) {
            if (!part.getKey().startsWith("file_")) continue;
            Damage damage = new Damage();
            damage.creationDate = date(System.currentTimeMillis());
            damage.photo = part.getValue();
            car.damages.add(damage);
        }
    }

    private boolean inZone(double lon, double lat) {
        return inside(data.zones.getAsJsonArray("rent_end"), lon, lat) && !inside(data.zones.getAsJsonArray("rent_end_bad"), lon, lat);
    }

    private static boolean inside(JsonArray zones, double x, double y) {
        for (JsonElement zone : zones) {
            JsonArray points = zone.getAsJsonObject().getAsJsonArray("points");
            boolean in = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                double xi = points.get(i).getAsJsonArray().get(0).getAsDouble(), yi = points.get(i).getAsJsonArray().get(1).getAsDouble();
                double xj = points.get(j).getAsJsonArray().get(0).getAsDouble(), yj = points.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) in = !in;
            }
            if (in) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Billing of an order: per started minute at the rate each state began with; booking and
    // inspection are free for their first seconds; a pack covers its minutes of driving and parking.

    private static final int BOOK = 0, DRIVE = 1, PARK = 2, OVERRUN = 3, TOTAL = 4, DRIVE_MIN = 5, PARK_MIN = 6, PERIODS = 7;

    /** The parts of the bill above, then the cost of each event's period. */
    private long[] bill(Order o, long now) {
        long[] bill = new long[PERIODS + o.events.size()];
        long packLeft = o.pack == null ? 0 : o.pack.minutesIncluded;
        for (int i = 0; i < o.events.size(); i++) {
            Event e = o.events.get(i);
            long millis = (i + 1 < o.events.size() ? o.events.get(i + 1).time : now) - e.time;
            long cost = 0;
            if (e.state.equals("Book") || e.state.equals("Inspect")) {
                long free = e.state.equals("Book") ? data.rules.freeBookSeconds : data.rules.freeInspectSeconds;
                cost = minutes(millis - free * 1000) * e.rateKops;
                bill[BOOK] += cost;
            } else if (e.state.equals("Drive") || e.state.equals("Park")) {
                long minutes = minutes(millis), covered = Math.min(minutes, packLeft);
                packLeft -= covered;
                cost = (minutes - covered) * e.rateKops;
                boolean drive = e.state.equals("Drive");
                bill[drive ? DRIVE : PARK] += cost;
                bill[drive ? DRIVE_MIN : PARK_MIN] += minutes;
                if (o.pack != null && o.events.get(i - 1).state.matches("Book|Inspect")) cost += o.pack.costInKops;
            }
            bill[PERIODS + i] = cost;
        }
        bill[OVERRUN] = Math.round(overrunKm(o) * o.overrunPerKm);
        bill[TOTAL] = bill[BOOK] + bill[DRIVE] + bill[PARK] + bill[OVERRUN] + (o.pack == null ? 0 : o.pack.costInKops);
        return bill;
    }

    /** Started minutes. */
    private static long minutes(long millis) {
        return millis <= 0 ? 0 : (millis + 59999) / 60000;
    }

    private static double overrunKm(Order o) {
        return Math.max(0, o.runKm - o.runIncluded);
    }

    // ---------------------------------------------------------------------------------------------
    // Rates, history, vouchers

    private Rate currentRate(Car car) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Rate first = null;
        for (Rate rate : data.perMinuteRates) {
            if (!car.rates.contains(rate.id)) continue;
            if (first == null) first = rate;
            if (rate.fromHour <= rate.toHour ? hour >= rate.fromHour && hour < rate.toHour : hour >= rate.fromHour || hour < rate.toHour) {
                return rate;
            }
        }
        return first;
    }

    private Resp rates(Customer c) {
        if (c.order == null) return fail(400, "Book a car first");
        JsonArray perMinute = new JsonArray(), packs = new JsonArray();
        for (Rate rate : data.perMinuteRates) if (c.order.car.rates.contains(rate.id)) perMinute.add(rate(rate, factor(c)));
        for (Pack p : data.ratePacks) {
            packs.add(obj("id", p.id, "name", p.name, "costFormatted", money(p.costInKops), "costInKops", p.costInKops,
                    "minutesIncluded", p.minutesIncluded, "overrunCostPerKm", p.overrunCostPerKm,
                    "overrunCostPerKmFormatted", money(p.overrunCostPerKm), "runIncluded", p.runIncluded));
        }
        return ok(obj("perMinuteRates", perMinute, "ratePacks", packs));
    }

    private static JsonObject rate(Rate rate, double factor) {
        long book = Math.round(rate.bookRate * factor), drive = Math.round(rate.driveRate * factor), park = Math.round(rate.parkRate * factor);
        return obj("id", rate.id, "name", rate.name, "bookRate", book, "bookRateFormmated", money(book),
                "driveRate", drive, "driveRateFormmated", money(drive), "parkRate", park, "parkRateFormmated", money(park),
                "fromHour", rate.fromHour, "toHour", rate.toHour, "overrunCostPerKm", rate.overrunCostPerKm,
                "overrunCostPerKmFormmated", money(rate.overrunCostPerKm), "runIncluded", rate.runIncluded);
    }

    private Resp orders(Req r, Customer c) {
        int offset = Integer.parseInt(r.query.getOrDefault("page", "0")), count = Integer.parseInt(r.query.getOrDefault("count", "8"));
        long from = day(r.query.get("dateFrom"), Long.MIN_VALUE), to = day(r.query.get("dateTo"), Long.MAX_VALUE - 86400000L) + 86400000L;
        JsonArray rows = new JsonArray();
        for (Order o : c.history) {
            long start = o.events.get(0).time;
            if (start < from || start >= to || offset-- > 0) continue;
            if (rows.size() == count) break;
            rows.add(obj("Id", o.id, "BookDateTime", date(start), "CarRegNumber", o.car.regNumber,
                    "Duration", minutes(o.end - start) + " min", "EndDateTime", date(o.end),
                    "TotalCost", o.total / 100.0, "TotalRun", Math.round(o.runKm * 10) / 10.0));
        }
        return ok(obj("data", obj("rows", rows)));
    }

    private Resp orderDetails(Customer c, String id) {
        Order o = null;
        for (Order each : c.history) if (each.id.equals(id)) o = each;
        if (o == null) return fail(404, "No such order");
        long[] bill = bill(o, o.end);
        JsonArray events = new JsonArray(), payments = new JsonArray();
        for (int i = 0; i < o.events.size(); i++) {
            Event e = o.events.get(i);
            long seconds = ((i + 1 < o.events.size() ? o.events.get(i + 1).time : o.end) - e.time) / 1000;
            events.add(obj("eventType", e.state, "eventTypeValue", STATES.indexOf(e.state), "dateTime", date(e.time),
                    "dateTimeValue", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(e.time)),
                    "lat", e.lat, "lon", e.lon, "periodCost", e.state.equals("Finish") ? "null" : money(bill[PERIODS + i]),
                    "rate", money(e.rateKops), "rateInKops", e.rateKops, "rateName", e.rateName,
                    "timeDelta", seconds / 60, "timeDeltaSeconds", seconds % 60, "carTicket", o.pack == null ? "" : o.pack.id));
        }
        if (o.total > 0) {
            payments.add(obj("bonusesAmount", money(o.bonusesUsed), "cardAmount", "", "dateTime", date(o.end), "description",
                    o.toPay > 0 ? money(o.toPay) + " not paid by card (payments are not available): added to the debt" : "Paid from the balance"));
        }
        return ok(obj("bookDateTime", date(o.events.get(0).time), "endDateTime", date(o.end),
                "driveMinutes", bill[DRIVE_MIN], "parkMinutes", bill[PARK_MIN], "freeBookMinutes", data.rules.freeBookSeconds / 60,
                "overrun", km(overrunKm(o)), "overrunCost", money(bill[OVERRUN]), "totalCost", money(o.total), "totalRun", km(o.runKm),
                "car", obj("brand", o.car.brand, "color", o.car.color, "licencePlate", o.car.regNumber, "model", o.car.model,
                        "modelImageId", o.car.modelImageId),
                "events", events, "payments", payments));
    }

    private Resp voucher(Req r, Customer c) {
        String code = str(json(r), "code").trim();
        Voucher voucher = null;
        for (Voucher each : data.vouchers) if (code.length() == 9 && each.code.equalsIgnoreCase(code)) voucher = each;
        if (voucher == null) return fail(400, "There is no such voucher");
        if (voucher.used) return fail(400, "The voucher has already been used");
        voucher.used = true;
        c.balanceKops += voucher.bonus * 100;
        return ok(obj("balance", rub(c.balanceKops), "enrollBonuses", String.valueOf(voucher.bonus)));
    }

    // ---------------------------------------------------------------------------------------------
    // The client's shared objects: SessionData, UserData, OrderData, CarData, CarBookingResponse

    private JsonObject session(Customer c) {
        JsonObject session = obj("isLoggedIn", c != null);
        if (c != null) session.add("user", user(c));
        return session;
    }

    private JsonObject user(Customer c) {
        JsonArray multipliers = new JsonArray();
        for (Multiplier m : data.rateMultipliers) {
            multipliers.add(obj("id", m.id, "active", multipliers(c).contains(m.id), "displayName", m.displayName,
                    "description", m.description, "isReadOnly", m.isReadOnly));
        }
        JsonObject user = obj("id", c.id, "customerIsBlocked", c.blocked, "isValidatedBySecurity", c.validated,
                "customersBalance", rub(c.balanceKops), "email", c.email, "promoCode", c.promoCode, "hasBankCard", !c.cards.isEmpty(),
                "name", (c.name + " " + c.surname).trim(), "accessLevel", c.accessLevel, "freeInspectSeconds", data.rules.freeInspectSeconds,
                "ratesMultipliers", multipliers, "allowedOrganizations", c.organizations,
                "useRatesMultipliers", data.branding.getAsJsonObject("settings").get("useRatesMultipliers").getAsBoolean());
        Order o = c.order;
        if (o == null) return user;
        Event e = o.last();
        long[] bill = bill(o, System.currentTimeMillis());
        long duration = (System.currentTimeMillis() - e.time) / 1000;
        long free = e.state.equals("Book") ? data.rules.freeBookSeconds : e.state.equals("Inspect") ? data.rules.freeInspectSeconds : 0;
        user.add("order", obj("state", e.state, "stateDuration", duration, "rate", duration < free ? "0,0" : money(e.rateKops),
                "totalCost", money(bill[TOTAL]), "freeBookSeconds", data.rules.freeBookSeconds,
                "freeInspectSeconds", data.rules.freeInspectSeconds, "car", car(o.car),
                "overrunPriceFor1Km", money(o.overrunPerKm), "overrunCost", String.valueOf(o.overrunPerKm / 100.0),
                "overrunCostValue", bill[OVERRUN], "overrunForCurrentOrderInKm", (int) overrunKm(o)));
        if (o.pack != null) {
            long rentStart = 0;
            for (int i = o.events.size() - 1; i >= 0; i--) if (o.events.get(i).state.equals("Drive")) rentStart = o.events.get(i).time;
            user.add("carTicket", obj("ratePackId", o.pack.id, "validUntil", date(rentStart + o.pack.minutesIncluded * 60000L),
                    "runIncluded", o.pack.runIncluded, "overrunCostPerKmInKops", o.pack.overrunCostPerKm));
        }
        return user;
    }

    private static JsonObject car(Car car) {
        return obj("Id", car.id, "Brand", car.brand, "Model", car.model, "Color", car.color, "RegNumber", car.regNumber,
                "TransmissionType", car.transmissionType, "ModelImageId", car.modelImageId, "Lat", car.lat, "Lon", car.lon,
                "FuelLevel", Math.round(car.fuel), "FuelDistance", Math.round(car.fuel * car.tank / car.consumption),
                "bluetooth", car.bluetooth);
    }

    private JsonObject booking(Customer c, boolean success, String message) {
        return obj("response", obj("code", success ? 0 : 1, "isSuccess", success, "userMessage", message), "user", user(c));
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private Customer customer(String id) {
        for (Customer c : data.customers) if (c.id.equals(id)) return c;
        return null;
    }

    private Customer byEmail(String email) {
        for (Customer c : data.customers) if (!email.isEmpty() && c.email.equalsIgnoreCase(email)) return c;
        return null;
    }

    private static Customer byPhone(List<Customer> customers, String phone) {
        for (Customer c : customers) if (c.phone.equals(phone)) return c;
        return null;
    }

    private Car car(String id) {
        for (Car car : data.cars) if (car.id.equals(id)) return car;
        return null;
    }

    /** The ids of the rate multipliers the customer has on; at first those data.json marks active. */
    private Set<String> multipliers(Customer c) {
        if (c.multipliers == null) {
            c.multipliers = new HashSet<>();
            for (Multiplier m : data.rateMultipliers) if (m.active) c.multipliers.add(m.id);
        }
        return c.multipliers;
    }

    private double factor(Customer c) {
        double factor = 1;
        if (c != null) for (Multiplier m : data.rateMultipliers) if (multipliers(c).contains(m.id)) factor *= m.factor;
        return factor;
    }

    /** This server's own card-binding page, in the form the client's CloudPayments branch reads (publicId=…&). */
    private static String paymentUrl(Req r) {
        return "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/payments/card?publicId=stand-in&system=cloudpayments";
    }

    private static Resp ok(JsonElement json) {
        return new Resp(200, "application/json; charset=utf-8", json.toString().getBytes(UTF_8));
    }

    /** A plain page of this server's own: documents, the acceptance act, the password restore form. */
    private static Resp page(String body) {
        return new Resp(200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    /** The client's error form: a non-2xx status with {"message": …}. */
    private static Resp fail(int status, String message) {
        return new Resp(status, "application/json; charset=utf-8", obj("message", message).toString().getBytes(UTF_8));
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else if (value != null) o.addProperty(key, value.toString());
        }
        return o;
    }

    private static JsonObject parse(String text) {
        JsonElement json = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The body as a JSON object; lenient, since the client sends {code: "…"} to /voucher. */
    private static JsonObject json(Req r) {
        return parse(new String(r.body, UTF_8));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String digits(String text) {
        return text.replaceAll("\\D", "");
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = r.type.indexOf("boundary=");
        if (!r.type.startsWith("multipart/") || at < 0) return parts;
        String boundary = "--" + r.type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(r.body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(ISO_8859_1));
        }
        return parts;
    }

    private static Map<String, String> split(String text, String separator, boolean decode) throws IOException {
        Map<String, String> pairs = new HashMap<>();
        if (text == null) return pairs;
        for (String pair : text.split(separator)) {
            String[] kv = pair.trim().split("=", 2);
            if (kv[0].isEmpty()) continue;
            String value = kv.length > 1 ? kv[1] : "";
            pairs.put(kv[0], decode ? URLDecoder.decode(value, "UTF-8") : value);
        }
        return pairs;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private String token(int bytes) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < bytes; i++) token.append(String.format("%02x", random.nextInt(256)));
        return token.toString();
    }

    /** Text drawn black on white, with a few grey strokes (the captcha, the pictures of car models and of known damage). */
    private byte[] png(String text, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.GRAY);
        for (int i = 0; i < 6; i++) g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(height / 2, width / (text.length() + 1))));
        g.drawString(text, (width - g.getFontMetrics().stringWidth(text)) / 2, (height + g.getFontMetrics().getAscent()) / 2 - 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Kopecks as the client shows rubles: "0,0" (the free booking mark), "2,5", "3,45". */
    private static String money(long kops) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("0.0#", symbols).format(kops / 100.0);
    }

    /** Kopecks as rubles the client parses as a number (customersBalance, voucher balance). */
    private static String rub(long kops) {
        return String.valueOf(kops / 100.0);
    }

    private static String km(double km) {
        return String.format(Locale.ROOT, "%.1f", km);
    }

    private static String date(long time) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(time));
    }

    /** Start of a day given as dd.MM.yyyy, or the fallback when none is given. */
    private static long day(String text, long fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : new SimpleDateFormat("dd.MM.yyyy").parse(text).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
