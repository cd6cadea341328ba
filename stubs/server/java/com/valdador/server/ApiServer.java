/*
 * Stand-in for the app's REST server: a small working replacement, run in-process on 127.0.0.1
 * for the tests and the start command. It serves the calls in rest/valdador from its data file
 * (api-data.json) and keeps what the users do in memory.
 */
package com.valdador.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * An HTTP JSON server bound to loopback that routes each request by method and path to an
 * in-memory account store and a fixed product catalogue read from JSON; callers can inspect the
 * public users and passwordResets fields to see what requests changed.
 */
public class ApiServer implements HttpHandler {

    /**
     * Port used by the no-argument start.
     */
    public static final int PORT = 8089;

    private static final Gson GSON = new Gson();

    /**
     * Users by lower-case e-mail.
     */
    public final Map<String, User> users = new LinkedHashMap<>();

    /**
     * E-mails a password reset was asked for, in order.
     */
    public final List<String> passwordResets = new ArrayList<>();

    /**
     * Catalogue, preferences, Facebook accounts and update versions, parsed once at start;
     * requests read it but never change it.
     */
    private final Data data;
    private final HttpServer http;
    /**
     * Per-request state: handle sets segments from the method and path, and each matching is call
     * replaces args with the wildcard segments; handle is synchronized, so one request at a time
     * uses them.
     */
    private String[] segments, args;

    /**
     * On port 8089 with the data of the api-data.json resource.
     */
    public static ApiServer start() {
        try {
            // Reads the data file from the classpath as UTF-8 and starts on PORT; an I/O failure
            // is rethrown unchecked.
            return start(PORT, new String(ApiServer.class.getResourceAsStream("/api-data.json").readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ApiServer start(int port, String dataJson) {
        try {
            // Gson fills Data by matching field names to JSON keys; binding the port can fail with
            // an IOException, rethrown unchecked.
            return new ApiServer(port, GSON.fromJson(dataJson, Data.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ApiServer(int port, Data data) throws IOException {
        this.data = data;
        // Backlog 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The root context catches every path, so all routing happens in answer.
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        // Delay 0 stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        // Stays 200 unless answer throws.
        int status = 200;
        Object answer;
        try {
            // Joining method and path before splitting makes the method segment 0, so "GET" +
            // "/product/0123" gives ["GET", "product", "0123"]; split drops trailing empty
            // strings, so "/user/" still matches "GET/user".
            segments = (exchange.getRequestMethod() + exchange.getRequestURI().getPath()).split("/");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // An empty or blank body becomes an empty object, so text returns null for every key
            // instead of the parser failing.
            answer = answer(exchange, body.trim().isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class));
        } catch (Failure f) {
            status = f.status;
            answer = f.body;
        } catch (RuntimeException e) {
            status = 400;
            answer = errors("V", String.valueOf(e.getMessage()));
        }
        // Every answer is serialized as JSON, so a plain String answer goes out as a quoted JSON
        // string.
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // No kept-alive connections, so a client outlives a stopped server without stale sockets.
        exchange.getResponseHeaders().set("Connection", "close");
        // The exact byte count is sent as the content length before the body is written.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object answer(HttpExchange exchange, JsonObject in) {
        // Routes tried before the token lookup need no access-token header; routes are tried in
        // the order of these if blocks.
        if (is("POST/users")) {
            String email = text(in, "email"), password = text(in, "password");
            if (users.containsKey(email.toLowerCase()))
                throw new Failure(400, errors("D", "This e-mail address is already registered."));
            User user = add(email, password, text(in, "firstName"), text(in, "lastName"), false);
            return userModel(user, "REGISTERED");
        }
        if (is("POST/login")) {
            // String.valueOf turns a missing e-mail into the lookup key "null" instead of
            // throwing.
            User user = users.get(String.valueOf(text(in, "email")).toLowerCase());
            if (user == null)
                throw new Failure(400, errors("H", "No account with this e-mail."));
            // Accounts created through Facebook have no password, so a password login for them
            // fails with J.
            if (user.password == null || !user.password.equals(text(in, "password")))
                throw new Failure(400, errors("J", "Wrong password."));
            return userModel(user, "LOGGED_IN");
        }
        // Only tokens listed in the data file are accepted: a new e-mail is registered
        // (REGISTERED), an existing password account is linked the first time (CONNECTED), and
        // later calls give LOGGED_IN.
        if (is("POST/facebook-login")) {
            String token = text(in, "accessToken");
            for (Facebook account : data.facebookAccounts) {
                if (account.accessToken.equals(token)) {
                    User user = users.get(account.email.toLowerCase());
                    if (user == null)
                        return userModel(add(account.email, null, account.firstName, account.lastName, true), "REGISTERED");
                    String status = user.facebook ? "LOGGED_IN" : "CONNECTED";
                    user.facebook = true;
                    return userModel(user, status);
                }
            }
            throw new Failure(400, errors("K", "Facebook access token not accepted."));
        }
        if (is("PUT/password")) {
            String email = text(in, "email");
            if (email == null || !users.containsKey(email.toLowerCase()))
                throw new Failure(400, errors("H", "No account with this e-mail."));
            // Records the address as sent, not lower-cased.
            passwordResets.add(email);
            return status(0, "A password reset e-mail is on its way.");
        }
        if (is("GET/app/update")) {
            String platform = null;
            // Parses the raw query by hand: for "platform=android&v=2", substring(9) skips
            // "platform=" and gives "android", and a repeated key keeps the last value; with no
            // query, String.valueOf gives the text "null", so no pair matches and platform stays
            // null.
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&"))
                if (pair.startsWith("platform="))
                    platform = pair.substring(9);
            Map<String, String> update = data.updates.get(platform);
            if (update == null)
                throw new Failure(404, errors("N", "No version for this platform."));
            return map("version", update.get("version"), "type", update.get("type"), "platform", platform);
        }

        // Routes below need the access-token header to equal a user's token; a missing header
        // matches no one.
        User user = null;
        for (User u : users.values())
            if (u.token.equals(exchange.getRequestHeaders().getFirst("access-token")))
                user = u;
        if (user == null)
            throw new Failure(401, segments.length > 1 && segments[1].equals("jawbone") ? status(1, "Unknown access token.") : errors("A", "Unknown access token."));

        if (is("GET/user"))
            return userModel(user, null);
        if (is("DELETE/user")) {
            users.remove(user.email.toLowerCase());
            return status(0, "Account deleted.");
        }
        if (is("GET/product/*")) {
            Product product = product(args[0]);
            // Removing before inserting at 0 keeps each gtin once in history, newest first.
            user.history.remove(product.gtin);
            user.history.add(0, product.gtin);
            // basic supplies gtin, goodForYou, name, brand and the average rate; the putAll below
            // replaces brand with an object holding the name.
            Map<String, Object> model = basic(product, user);
            List<Double> rates = rates(product.gtin);
            Double userRate = user.ratings.get(product.gtin);
            List<Map<String, Object>> alternatives = alternatives(product, user);
            // userRate is the user's own rating truncated to an int (4.5 gives 4), or 0 when
            // unrated; rateCount counts the users who rated the product; at most 3 alternatives
            // are embedded.
            model.putAll(map("brand", map("name", product.brand), "servingsPerContainer", product.servingsPerContainer,
                    "servingSize", product.servingSize, "flags", product.flags, "nutritionFacts", product.nutritionFacts,
                    "ingredients", product.ingredients, "rateCount", rates.size(), "userRate", userRate == null ? 0 : userRate.intValue(),
                    "favorite", user.favorites.contains(product.gtin), "alternatives", alternatives.subList(0, Math.min(3, alternatives.size()))));
            return model;
        }
        if (is("GET/triggers/*")) {
            Product product = product(args[0]);
            List<Object> triggers = new ArrayList<>();
            // Only the user's selected preferences give triggers, in data-file order; Non-GMO is
            // judged by the product flag and reported as "GMO", the others by which of their words
            // occur in the ingredients.
            for (Preference preference : data.preferences) {
                if (!user.preferences.contains(preference.id))
                    continue;
                if (preference.name.equals("Non-GMO")) {
                    triggers.add(map("preferenceName", "GMO", "goodForYou", product.flags.contains("Non-GMO") ? "good" : "up_to_you", "notForYouTriggers", new ArrayList<>()));
                } else {
                    List<String> found = found(preference, product);
                    triggers.add(map("preferenceName", preference.name, "goodForYou", found.isEmpty() ? "good" : "not_good", "notForYouTriggers", found));
                }
            }
            return map("triggers", triggers);
        }
        if (is("GET/alternatives/*/*/*")) {
            List<Map<String, Object>> alternatives = alternatives(product(args[0]), user);
            // args are gtin, offset and count, both clamped to the list: with 5 alternatives,
            // offset 3 and count 10 give from 3 and to 5, so items 3 and 4; a negative count gives
            // an empty page.
            int from = (int) Math.min(Math.max(0, Long.parseLong(args[1])), alternatives.size());
            int to = (int) Math.min(Math.max(from, from + Long.parseLong(args[2])), alternatives.size());
            return map("alternatives", alternatives.subList(from, to));
        }
        if (is("GET/favorites"))
            return map("favourites", basics(user.favorites, user));
        if (is("POST/favorites")) {
            Product product = product(text(in, "gtin"));
            // Adding an existing favorite changes nothing; a new one goes first.
            if (!user.favorites.contains(product.gtin))
                user.favorites.add(0, product.gtin);
            return map("favourites", basics(user.favorites, user));
        }
        if (is("DELETE/favorite/*")) {
            if (!user.favorites.remove(args[0]))
                throw new Failure(404, errors("N", "Not a favorite."));
            // This route answers with a bare string rather than an object.
            return "Removed from favorites.";
        }
        if (is("GET/history"))
            return map("history", basics(user.history, user));
        // PUT replaces the selection, then falls through to the GET check below, so both answer
        // with the full list; a missing preferences array ends as a 400 through handle's catch.
        if (is("PUT/preferences"))
            select(user.preferences, data.preferences, in.getAsJsonArray("preferences"));
        if (is("GET/preferences") || is("PUT/preferences"))
            return map("preferences", preferences(data.preferences, user.preferences));
        // Same replace-then-list pattern for preference requests.
        if (is("PUT/preference-requests"))
            select(user.preferenceRequests, data.preferenceRequests, in.getAsJsonArray("preferenceRequests"));
        if (is("GET/preference-requests") || is("PUT/preference-requests"))
            return map("preferenceRequests", preferences(data.preferenceRequests, user.preferenceRequests));
        if (is("POST/ratings")) {
            Product product = product(text(in, "gtin"));
            JsonElement rate = in.get("rate");
            // A rate must be above 0 and at most 5; a non-numeric rate throws in getAsDouble and
            // also ends as a 400.
            if (rate == null || rate.isJsonNull() || rate.getAsDouble() <= 0 || rate.getAsDouble() > 5)
                throw new Failure(400, errors("V", "A rate is more than 0 and at most 5 stars."));
            // A second rating by the same user replaces the first; the reply averages all users'
            // ratings, so 4 and 5 give 4.5.
            user.ratings.put(product.gtin, rate.getAsDouble());
            return map("rate", average(rates(product.gtin)));
        }
        if (is("POST/jawbone")) {
            String code = text(in, "code");
            if (code == null || code.isEmpty())
                throw new Failure(400, errors("V", "No Jawbone UP code."));
            // Only the presence of the stored code counts as connected.
            user.jawbone = code;
            return status(0, "Connected to Jawbone UP.");
        }
        // Both routes need a linked account and otherwise answer 401 with status code 2.
        if (is("DELETE/jawbone") || is("GET/jawbone/send/*")) {
            if (user.jawbone == null)
                throw new Failure(401, status(2, "Not connected to Jawbone UP."));
            // is changes args only on a match, so this second check, which fails for the send
            // route, leaves args[0] as that route's gtin.
            if (is("DELETE/jawbone")) {
                user.jawbone = null;
                return status(0, "Disconnected from Jawbone UP.");
            }
            Product product = product(args[0]);
            // Each send appends, so the same gtin can be logged more than once.
            user.jawboneLog.add(product.gtin);
            return status(0, product.name + " logged to your UP account.");
        }
        if (is("POST/androids")) {
            // Keyed by registration id, so registering the same id again replaces its MAC address.
            user.devices.put(text(in, "registrationId"), text(in, "mac"));
            return status(0, "Device registered.");
        }
        if (is("DELETE/android/*")) {
            if (user.devices.remove(args[0]) == null)
                throw new Failure(404, errors("N", "No such device."));
            return status(0, "Device unregistered.");
        }
        // Any method and path not matched above, with a valid token, is 404.
        throw new Failure(404, errors("N", "Not found."));
    }

    /**
     * Whether the request is this route ("METHOD/path", * for any one segment); the * segments go
     * to args.
     */
    private boolean is(String route) {
        String[] parts = route.split("/");
        if (parts.length != segments.length)
            return false;
        List<String> found = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("*"))
                found.add(segments[i]);
            else if (!parts[i].equals(segments[i]))
                return false;
        }
        args = found.toArray(new String[0]);
        return true;
    }

    private User add(String email, String password, String firstName, String lastName, boolean facebook) {
        User user = new User();
        user.email = email;
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        user.facebook = facebook;
        // A random token per account, the value clients send as access-token; user.email keeps the
        // case given while the map key is lower-cased.
        user.token = UUID.randomUUID().toString();
        users.put(email.toLowerCase(), user);
        return user;
    }

    private Product product(String gtin) {
        // Linear search over the catalogue; an unknown gtin aborts the request with 404 N.
        for (Product product : data.products)
            if (product.gtin.equals(gtin))
                return product;
        throw new Failure(404, errors("N", "Unknown product."));
    }

    /**
     * The preference's words that occur in the ingredients, ignoring case.
     */
    private static List<String> found(Preference preference, Product product) {
        List<String> found = new ArrayList<>();
        // A plain substring test, so the word "milk" also matches "buttermilk".
        for (String word : preference.words)
            if (product.ingredients.toLowerCase().contains(word.toLowerCase()))
                found.add(word);
        return found;
    }

    private String goodForYou(Product product, User user) {
        // Blank ingredients give "up_to_you" before any preference is checked.
        if (product.ingredients.trim().isEmpty())
            return "up_to_you";
        for (Preference preference : data.preferences) {
            // One matching selected preference is enough for "not_good": Non-GMO when the product
            // lacks the Non-GMO flag, the others when any of their words is found.
            if (user.preferences.contains(preference.id) && (preference.name.equals("Non-GMO")
                    ? !product.flags.contains("Non-GMO") : !found(preference, product).isEmpty()))
                return "not_good";
        }
        return "good";
    }

    private List<Double> rates(String gtin) {
        List<Double> rates = new ArrayList<>();
        // One value per user who rated the gtin; deleting a user drops its ratings from every
        // average.
        for (User user : users.values())
            if (user.ratings.containsKey(gtin))
                rates.add(user.ratings.get(gtin));
        return rates;
    }

    private static double average(List<Double> rates) {
        double sum = 0;
        for (double rate : rates)
            sum += rate;
        // An empty list averages to 0 rather than dividing by zero.
        return rates.isEmpty() ? 0 : sum / rates.size();
    }

    private Map<String, Object> basic(Product product, User user) {
        return map("gtin", product.gtin, "goodForYou", goodForYou(product, user), "name", product.name,
                "brand", product.brand, "rate", average(rates(product.gtin)));
    }

    private List<Map<String, Object>> basics(List<String> gtins, User user) {
        List<Map<String, Object>> basics = new ArrayList<>();
        for (String gtin : gtins)
            basics.add(basic(product(gtin), user));
        return basics;
    }

    /**
     * Other products of the category that are good for the user, best rated first.
     */
    private List<Map<String, Object>> alternatives(Product product, User user) {
        List<Map<String, Object>> alternatives = new ArrayList<>();
        // other != product compares identity, which works because both come from the same
        // catalogue list.
        for (Product other : data.products)
            if (other != product && other.category.equals(product.category) && goodForYou(other, user).equals("good"))
                alternatives.add(basic(other, user));
        // Sorts by descending average rate; List.sort is stable, so equal rates keep catalogue
        // order.
        alternatives.sort(Comparator.comparingDouble(a -> -(double) a.get("rate")));
        return alternatives;
    }

    private static List<Object> preferences(List<Preference> all, Set<Integer> selected) {
        List<Object> list = new ArrayList<>();
        for (Preference preference : all)
            list.add(map("id", preference.id, "name", preference.name, "selected", selected.contains(preference.id)));
        return list;
    }

    /**
     * Replaces the selection with the given ids that name one of all.
     */
    private static void select(Set<Integer> selection, List<Preference> all, JsonArray ids) {
        // Clearing first makes this a replacement; ids that name no preference are dropped, and
        // duplicates collapse in the set.
        selection.clear();
        for (JsonElement id : ids)
            for (Preference preference : all)
                if (preference.id == id.getAsInt())
                    selection.add(preference.id);
    }

    private static Map<String, Object> userModel(User user, String loginStatus) {
        // The Jawbone code is exposed only as a boolean.
        return map("email", user.email, "token", user.token, "firstName", user.firstName, "lastName", user.lastName,
                "jawbone", user.jawbone != null, "loginStatus", loginStatus);
    }

    private static String text(JsonObject in, String key) {
        JsonElement value = in.get(key);
        // Missing keys and JSON null give null; a non-primitive value makes getAsString throw,
        // ending as a 400.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, Object> errors(String code, String message) {
        List<Object> errors = new ArrayList<>();
        // Error bodies have the shape {"errors": [{"code", "message"}]} with a single entry.
        errors.add(map("code", code, "message", message));
        return map("errors", errors);
    }

    /**
     * A BasicResponse body.
     */
    private static Map<String, Object> status(int code, String message) {
        return map("status", map("code", code, "message", message));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        // Arguments alternate key and value; LinkedHashMap keeps them in argument order, which
        // becomes the field order in the JSON.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * A signed-up user and what the server recorded for it.
     */
    public static class User {
        /**
         * token is the access-token value; password is null for accounts created through Facebook.
         */
        public String email, password, firstName, lastName, token;
        /** Signed up or connected through Facebook. */
        public boolean facebook;
        /** The code of the linked Jawbone UP account; null when not linked. */
        public String jawbone;
        /** Selected preference ids and preference request ids. */
        public final Set<Integer> preferences = new TreeSet<>(), preferenceRequests = new TreeSet<>();
        /** Gtins, newest first; jawboneLog in the order sent. */
        public final List<String> favorites = new ArrayList<>(), history = new ArrayList<>(), jawboneLog = new ArrayList<>();
        /** The user's ratings by gtin. */
        public final Map<String, Double> ratings = new HashMap<>();
        /** Registered devices: registration id to MAC address. */
        public final Map<String, String> devices = new LinkedHashMap<>();
    }

    /**
     * An answer other than 200, with its body.
     */
    private static class Failure extends RuntimeException {
        /**
         * The HTTP status and body that handle sends in place of the 200 answer.
         */
        final int status;
        final Object body;

        Failure(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * Gson fills these fields from the data JSON, matching field names to keys.
     */
    private static class Data {
        List<Product> products;
        List<Preference> preferences, preferenceRequests;
        List<Facebook> facebookAccounts;
        /** Latest version and update type by platform. */
        Map<String, Map<String, String>> updates;
    }

    private static class Product {
        /**
         * These initializers are defaults for products whose JSON omits the fields, so a product
         * without ingredients reads as blank.
         */
        String gtin, name, brand, category, ingredients = "", servingsPerContainer, servingSize;
        List<String> flags = new ArrayList<>();
        List<Map<String, String>> nutritionFacts = new ArrayList<>();
    }

    private static class Preference {
        int id;
        String name;
        List<String> words = new ArrayList<>();
    }

    private static class Facebook {
        /**
         * A Facebook login whose token equals accessToken signs in, or creates, the account for
         * email.
         */
        String accessToken, email, firstName, lastName;
    }
}
