// Stand-in for the field-sales app's REST server, used for local runs and tests (no real server can be had here).
// It serves /public/api/<name> on 127.0.0.1 from a plain data file (users, retailers, distributors) and keeps
// everything the app saves in memory. Only the JDK's HttpServer and Gson are used.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubApiServer {
    private static final String PREFIX = "/public/api/";
    private static final Set<String> PATHS = Set.of("mobile-login", "mobile-logout", "get-details",
            "get-attendance-new", "sendattendance-new", "my-location", "get-outlet-detail-new", "saveoutletnew",
            "save-retailer", "retailers", "distributor-location", "save-tgt", "save-pjp-new", "last-pjp-plan",
            "monthly-pjp", "dist-meeting", "change-password");
    private static final Set<String> SHOP_STATUSES = Set.of("OPEN", "TEMPORARY_CLOSE", "PERMANENT_CLOSE");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("uuuu-MM-dd");
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LOOSE_DATE =
            DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private record Visit(LocalDate date, String photo) { }

    private record Attendance(LocalDateTime time, String type, String remarks) { }

    private record PjpDay(long id, LocalDate date, String distributorName, String distributorNumber,
                          String distributorLocation, String fosName, String dateId) { }

    private static final class Distributor {
        String id, owner, name, location, ftdPlan = "";
        long target, achieved;
        boolean planSaved;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataFile;

    // State, all guarded by this.
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> outlets = new ArrayList<>();
    private final List<Distributor> distributors = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();                 // token -> user mobile
    private final Map<String, List<Visit>> visits = new HashMap<>();            // outlet id -> visits
    private final Map<String, List<Attendance>> attendances = new HashMap<>();  // mobile -> attendances
    private final Map<String, TreeMap<LocalDate, PjpDay>> pjp = new HashMap<>(); // mobile -> date -> plan
    private final Map<String, byte[]> photos = new HashMap<>();                 // stored name -> bytes
    private long nextOutletId, nextPjpId, nextPhoto;

    private StubApiServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1:port, loads the data file and returns the running server. */
    public static StubApiServer start(int port, String dataFile) {
        try {
            return new StubApiServer(port, Paths.get(dataFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reloads the data file and forgets every saved visit, attendance, plan, photo and token. */
    public synchronized void reset() {
        load();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The bytes of a visit photo stored by saveoutletnew under the given file name, or null. */
    public synchronized byte[] visitPhoto(String fileName) {
        byte[] b = photos.get(fileName);
        return b == null ? null : b.clone();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/api-server/data.json";
        start(port, file);
        System.out.println("Stub API server on http://127.0.0.1:" + port + PREFIX);
    }

    // ---------------------------------------------------------------- data file

    private synchronized void load() {
        JsonObject root;
        try {
            root = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + dataFile, e);
        }
        users.clear();
        outlets.clear();
        distributors.clear();
        tokens.clear();
        visits.clear();
        attendances.clear();
        pjp.clear();
        photos.clear();
        nextPjpId = 1;
        nextPhoto = 1;
        long maxId = 1000;
        for (JsonElement e : array(root, "users")) users.add(strings(e));
        for (JsonElement e : array(root, "retailers")) {
            Map<String, String> o = strings(e);
            if (!SHOP_STATUSES.contains(g(o, "shop_status"))) o.put("shop_status", "OPEN");
            outlets.add(o);
            try {
                maxId = Math.max(maxId, Long.parseLong(g(o, "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids are fine, they just don't move the counter
            }
        }
        nextOutletId = maxId + 1;
        for (JsonElement e : array(root, "distributors")) {
            Map<String, String> m = strings(e);
            Distributor d = new Distributor();
            d.id = g(m, "id");
            d.owner = g(m, "owner");
            d.name = g(m, "distributor_name");
            d.location = g(m, "distributor_location");
            d.target = number(g(m, "mtd_tgt"));
            d.achieved = number(g(m, "mtd_ach"));
            distributors.add(d);
        }
    }

    private static JsonArray array(JsonObject root, String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A JSON object's fields as strings (numbers too); nulls are dropped, so they read as "". */
    private static Map<String, String> strings(JsonElement e) {
        Map<String, String> m = new LinkedHashMap<>();
        if (!e.isJsonObject()) return m;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonElement v = f.getValue();
            if (v.isJsonNull()) continue;
            m.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    private static long number(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String g(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
            if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!PATHS.contains(name)) {
                send(ex, 404, fail("Not found"));
                return;
            }
            JsonObject out;
            try {
                ApiRequest req = ApiRequest.parse(ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), body);
                out = dispatch(name, bearer(ex.getRequestHeaders().getFirst("Authorization")), req);
            } catch (RuntimeException e) {
                out = fail("Server error: " + e);
            }
            send(ex, 200, out);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static String bearer(String header) {
        if (header == null) return null;
        String h = header.trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = ok();
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject withData(JsonObject o, JsonElement data) {
        o.add("data", data);
        return o;
    }

    /** Copies the given fields of m into o, as strings ("" when missing). */
    private static JsonObject copy(JsonObject o, Map<String, String> m, String... keys) {
        for (String k : keys) o.addProperty(k, g(m, k));
        return o;
    }

    private static LocalDate parseDate(String s) {
        try {
            return LocalDate.parse(s.trim(), LOOSE_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized JsonObject dispatch(String name, String token, ApiRequest r) {
        if (name.equals("mobile-login")) return login(r);
        Map<String, String> user = token == null ? null : user(tokens.get(token));
        if (user == null) return fail("Invalid Token Occured");
        String me = g(user, "mobile");
        return switch (name) {
            case "mobile-logout" -> {
                tokens.remove(token);
                yield ok("Logged out successfully");
            }
            case "get-details" -> details(user);
            case "get-attendance-new" -> attendanceList(me);
            case "sendattendance-new" -> markAttendance(me, r);
            case "my-location" -> myLocation(user, r);
            case "get-outlet-detail-new" -> outletDetail(me, r);
            case "saveoutletnew" -> saveOutlet(me, r);
            case "save-retailer" -> saveRetailer(me, r);
            case "retailers" -> retailers(user);
            case "distributor-location" -> distributorList(me);
            case "save-tgt" -> saveTarget(me, r);
            case "save-pjp-new" -> savePjp(me, r);
            case "last-pjp-plan" -> lastPjp(me);
            case "monthly-pjp" -> pjpByDay(me, false);
            case "dist-meeting" -> pjpByDay(me, true);
            case "change-password" -> changePassword(user, r);
            default -> fail("Not found");
        };
    }

    private Map<String, String> user(String mobile) {
        if (mobile == null) return null;
        for (Map<String, String> u : users) if (g(u, "mobile").equals(mobile)) return u;
        return null;
    }

    private List<Map<String, String>> outletsOf(String mobile) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : outlets) if (g(o, "fos").equals(mobile)) list.add(o);
        return list;
    }

    private Map<String, String> outletOf(String mobile, String id) {
        for (Map<String, String> o : outletsOf(mobile)) if (g(o, "id").equals(id.trim())) return o;
        return null;
    }

    private static JsonObject userJson(Map<String, String> u) {
        return copy(new JsonObject(), u, "name", "mobile", "role");
    }

    private JsonObject login(ApiRequest r) {
        String mobile = r.get("mobile").trim();
        String password = r.get("password");
        if (mobile.isEmpty() || password.isEmpty()) return fail("Mobile and password are required");
        Map<String, String> u = user(mobile);
        if (u == null || !g(u, "password").equals(password)) return fail("Invalid mobile number or password");
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        JsonObject o = ok("Login successful");
        o.addProperty("token", token);
        return withData(o, userJson(u));
    }

    private JsonObject details(Map<String, String> user) {
        LocalDate today = LocalDate.now();
        boolean marked = attendances.getOrDefault(g(user, "mobile"), List.of()).stream()
                .anyMatch(a -> a.time().toLocalDate().equals(today));
        JsonObject att = new JsonObject();
        att.addProperty("attendance_status", marked ? "1" : "0");
        JsonObject o = withData(ok(), userJson(user));
        o.add("attendance", att);
        return o;
    }

    private JsonObject attendanceList(String me) {
        List<Attendance> list = new ArrayList<>(attendances.getOrDefault(me, List.of()));
        list.sort((a, b) -> b.time().compareTo(a.time()));
        JsonArray arr = new JsonArray();
        for (Attendance a : list) {
            JsonObject o = new JsonObject();
            o.addProperty("attendance_time", a.time().format(DATETIME));
            o.addProperty("attendance_type", a.type());
            o.addProperty("leave_type", a.type().equals("Leave") ? "Full Day" : "");
            o.addProperty("leave_shift", "");
            o.addProperty("remarks", a.remarks());
            o.addProperty("distributor_number", "");
            o.addProperty("selfie", "");
            o.addProperty("isLateAllowed", "0");
            o.addProperty("lateRemarks", "");
            o.addProperty("attendance_status", "1");
            arr.add(o);
        }
        return withData(ok(), arr);
    }

    private JsonObject markAttendance(String me, ApiRequest r) {
        String type = r.get("attendance_type").trim();
        if (!type.equals("Present") && !type.equals("Leave")) return fail("Please select Present or Leave");
        LocalDateTime now = LocalDateTime.now().withNano(0);
        List<Attendance> list = attendances.computeIfAbsent(me, k -> new ArrayList<>());
        if (list.stream().anyMatch(a -> a.time().toLocalDate().equals(now.toLocalDate()))) {
            return fail("Attendance already marked for today");
        }
        list.add(new Attendance(now, type, r.get("remarks")));
        return ok("Attendance marked successfully");
    }

    private boolean visitedBetween(String outletId, LocalDate from, LocalDate to) {
        for (Visit v : visits.getOrDefault(outletId, List.of())) {
            if (!v.date().isBefore(from) && !v.date().isAfter(to)) return true;
        }
        return false;
    }

    private JsonObject myLocation(Map<String, String> user, ApiRequest r) {
        LocalDate from = parseDate(r.get("from_date"));
        LocalDate to = parseDate(r.get("to_date"));
        if (from == null || to == null) return fail("Please select valid dates");
        boolean wantVisited = !r.get("visit_status").trim().equals("1");
        JsonArray arr = new JsonArray();
        for (Map<String, String> o : outletsOf(g(user, "mobile"))) {
            boolean visited = visitedBetween(g(o, "id"), from, to);
            if (visited != wantVisited) continue;
            JsonObject j = copy(new JsonObject(), o, "id", "retailer_name", "retailer_number", "retailer_area");
            j.addProperty("fos_name", g(user, "name"));
            copy(j, o, "distributor_name", "last_month_recharge", "last_month_dmt", "recharge_achievement",
                    "dmt_achievement");
            j.addProperty("status", visited ? "2" : "1");
            j.addProperty("Result", "");
            arr.add(j);
        }
        JsonObject list = new JsonObject();
        list.add("data", arr);
        JsonObject out = ok();
        out.addProperty("show_outlet", "show");
        out.add("outlets", list);
        return out;
    }

    private JsonObject outletDetail(String me, ApiRequest r) {
        Map<String, String> o = outletOf(me, r.get("id"));
        if (o == null) return fail("Outlet not found");
        JsonObject j = copy(new JsonObject(), o, "id", "retailer_name", "retailer_number");
        j.addProperty("valid_retailer_name", g(o, "shop_name"));
        copy(j, o, "retailer_address", "retailer_area", "retailer_state", "retailer_pincode", "whatsapp_number",
                "asm_reply", "recharge_target", "dmt_target", "daily_recharge", "daily_d_to_h",
                "current_lapu_balance", "recharge_achievement", "dmt_achievement", "last_month_recharge",
                "last_month_dmt", "shop_status");
        String photo = "";  // the photo of today's visit, as my-location counts visits by their date
        for (Visit v : visits.getOrDefault(g(o, "id"), List.of())) {
            if (v.date().equals(LocalDate.now())) photo = v.photo();
        }
        j.addProperty("visitImage", photo);
        return withData(ok(), j);
    }

    /** Copies each sent parameter into the outlet, under the name the app reads it back by. */
    private static void update(Map<String, String> o, ApiRequest r, String... fields) {
        for (String f : fields) {
            if (!r.has(f)) continue;
            String key = switch (f) {
                case "valid_retailer_name" -> "shop_name";
                case "daily_dto_h" -> "daily_d_to_h";
                default -> f;
            };
            o.put(key, r.get(f));
        }
    }

    private JsonObject saveOutlet(String me, ApiRequest r) {
        Map<String, String> o = outletOf(me, r.get("id"));
        if (o == null) return fail("Outlet not found");
        if (r.file == null || r.file.length == 0) return fail("Visit photo is required");
        String status = r.get("shop_status").trim().toUpperCase(Locale.ROOT);
        if (SHOP_STATUSES.contains(status)) o.put("shop_status", status);
        update(o, r, "valid_retailer_name", "retailer_address", "retailer_area", "retailer_state",
                "retailer_pincode", "asm_reply", "lat", "lng", "recharge_target", "dmt_target", "daily_recharge",
                "daily_dto_h", "current_lapu_balance", "whatsapp_number");
        String when = r.get("created_at_date").trim();
        LocalDate date = parseDate(when.split("[ T]")[0]);
        String photo = "visit_" + g(o, "id") + "_" + nextPhoto++ + ".jpg";
        photos.put(photo, r.file.clone());
        visits.computeIfAbsent(g(o, "id"), k -> new ArrayList<>()).add(new Visit(date == null ? LocalDate.now() : date, photo));
        return ok("Outlet visit saved successfully");
    }

    private JsonObject saveRetailer(String me, ApiRequest r) {
        for (String f : List.of("retailer_address", "retailer_area", "retailer_state", "retailer_pincode")) {
            if (r.get(f).isBlank()) return fail("Please fill all the required fields");
        }
        Map<String, String> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(nextOutletId++));
        o.put("fos", me);
        o.put("shop_name", r.get("shop_name"));
        update(o, r, "retailer_name", "retailer_number", "retailer_address", "retailer_area", "retailer_state",
                "retailer_pincode", "whatsapp_number", "recharge_target", "dmt_target", "daily_recharge",
                "daily_dto_h", "current_lapu_balance", "asm_reply", "lat", "lng");
        for (String f : List.of("last_month_recharge", "last_month_dmt", "recharge_achievement", "dmt_achievement")) {
            o.put(f, "0");
        }
        o.put("shop_status", "OPEN");
        outlets.add(o);
        return ok("Retailer added successfully");
    }

    private JsonObject retailers(Map<String, String> user) {
        Map<String, String> asm = user(user.get("asm"));
        JsonArray arr = new JsonArray();
        for (Map<String, String> o : outletsOf(g(user, "mobile"))) {
            JsonObject j = copy(new JsonObject(), o, "id", "shop_name", "retailer_name", "retailer_number",
                    "retailer_area", "retailer_state", "retailer_pincode", "whatsapp_number");
            j.addProperty("asm_name", asm == null ? "" : g(asm, "name"));
            j.addProperty("asm_number", asm == null ? "" : g(asm, "mobile"));
            copy(j, o, "daily_recharge", "daily_d_to_h");
            j.addProperty("status", visits.getOrDefault(g(o, "id"), List.of()).isEmpty() ? "1" : "2");
            arr.add(j);
        }
        return withData(ok(), arr);
    }

    private JsonObject distributorList(String me) {
        LocalDate today = LocalDate.now();
        long daysLeft = today.lengthOfMonth() - today.getDayOfMonth() + 1;
        JsonArray arr = new JsonArray();
        for (Distributor d : distributors) {
            if (!d.owner.equals(me)) continue;
            long remaining = d.target - d.achieved;
            JsonObject j = new JsonObject();
            j.addProperty("id", d.id);
            j.addProperty("distributor_name", d.name);
            j.addProperty("distributor_location", d.location);
            j.addProperty("mtd_tgt", String.valueOf(d.target));
            j.addProperty("mtd_ach", String.valueOf(d.achieved));
            j.addProperty("ach_percent", (d.target == 0 ? 0 : Math.round(d.achieved * 100.0 / d.target)) + "%");
            j.addProperty("ask_rate", String.valueOf(remaining <= 0 ? 0 : (remaining + daysLeft - 1) / daysLeft));
            j.addProperty("ftd_primary_plan", d.ftdPlan);
            j.addProperty("visit_status", d.planSaved ? "2" : "1");
            arr.add(j);
        }
        return withData(ok(), arr);
    }

    private JsonObject saveTarget(String me, ApiRequest r) {
        String id = r.get("id").trim();
        for (Distributor d : distributors) {
            if (d.id.equals(id) && d.owner.equals(me)) {
                if (r.has("distributor_location")) d.location = r.get("distributor_location");
                d.ftdPlan = r.get("ftd_primary_plan");
                d.planSaved = true;
                return ok("FTD plan saved successfully");
            }
        }
        return fail("Distributor not found");
    }

    private JsonObject savePjp(String me, ApiRequest r) {
        for (String f : List.of("distributor_name", "distributor_location", "distributor_number",
                "distributor_date", "dateID")) {
            if (r.get(f).isBlank()) return fail("All fields are required");
        }
        LocalDate date = parseDate(r.get("distributor_date"));
        if (date == null) return fail("All fields are required");
        pjp.computeIfAbsent(me, k -> new TreeMap<>()).put(date, new PjpDay(nextPjpId++, date,
                r.get("distributor_name"), r.get("distributor_number"), r.get("distributor_location"),
                r.get("fos_name"), r.get("dateID")));
        return ok("PJP plan saved successfully");
    }

    /** The user's PJP days of the current month, the plan the app shows, ascending. */
    private Iterable<PjpDay> thisMonthsPjp(String me) {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        return pjp.getOrDefault(me, new TreeMap<>()).subMap(first, first.plusMonths(1)).values();
    }

    private JsonObject lastPjp(String me) {
        JsonArray arr = new JsonArray();
        for (PjpDay p : thisMonthsPjp(me)) {
            JsonObject j = new JsonObject();
            j.addProperty("id", p.id());
            j.addProperty("distributor_name", p.distributorName());
            j.addProperty("distributor_number", p.distributorNumber());
            j.addProperty("distributor_address", p.distributorLocation());
            j.addProperty("last_date", p.date().format(DATE));
            j.addProperty("fos_name", p.fosName());
            j.addProperty("dateID", p.dateId());
            arr.add(j);
        }
        return withData(ok(""), arr);
    }

    /** monthly-pjp and dist-meeting: one entry per planned date, ascending. */
    private JsonObject pjpByDay(String me, boolean meeting) {
        JsonArray arr = new JsonArray();
        for (PjpDay p : thisMonthsPjp(me)) {
            JsonObject visit = new JsonObject();
            if (meeting) {
                visit.addProperty("d_name", p.distributorName());
            } else {
                visit.addProperty("distributor_name", p.distributorName());
                visit.addProperty("distributor_address", p.distributorLocation());
            }
            JsonArray list = new JsonArray();
            list.add(visit);
            JsonObject day = new JsonObject();
            day.addProperty("day", String.valueOf(p.date().getDayOfMonth()));
            day.addProperty("month", p.date().getMonthValue());
            day.add("visits", list);
            arr.add(day);
        }
        return withData(ok(), arr);
    }

    private JsonObject changePassword(Map<String, String> user, ApiRequest r) {
        String next = r.get("new-password");
        if (!g(user, "password").equals(r.get("current-password"))) return fail("Current password is incorrect");
        if (next.length() < 6) return fail("The new-password must be at least 6 characters.");
        if (!next.equals(r.get("new-password_confirmation"))) {
            return fail("The new-password confirmation does not match.");
        }
        user.put("password", next);
        return ok("Password changed successfully");
    }
}
