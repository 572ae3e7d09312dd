// Stand-in for the app's backend server (a small local replacement, not the real service):
// one HTTP server answering every endpoint the app calls, with the real work done on in-memory
// state and the content read from the JSON files of the data directory (system property
// "stub.data", default "stubs/server/data").
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths are matched after dropping a leading "study_new" or "main" segment (the path parts of
 * the app's Retrofit and plain-HTTP base URLs), a "v1" segment, repeated slashes and case, so
 * "/study_new/v1/api/getPracticeTest", "/v1/api/getPracticeTest", "//api/getpracticetest" and
 * "/main/api/getbadgeslist" all reach their handler.
 */
public final class StubServer {

    static final ObjectMapper JSON = new ObjectMapper();
    static final JsonNodeFactory F = JsonNodeFactory.instance;
    static final String PLACES_KEY = "stub-places-api-key";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Content content;
    private final Store store = new Store();

    private StubServer(HttpServer http, ExecutorService pool, Content content) {
        this.http = http;
        this.pool = pool;
        this.content = content;
    }

    // ------------------------------------------------------------------ public API

    /** Starts on 127.0.0.1:port (0 = a free port), content from the "stub.data" directory. */
    public static StubServer start(int port) throws IOException {
        Content content = new Content(Path.of(System.getProperty("stub.data", "stubs/server/data")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer s = new StubServer(http, pool, content);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last sign-up / e-mail OTP "sent" to this address, or null. */
    public String lastOtp(String email) {
        synchronized (store) {
            return store.lastOtp.get(Store.key(email));
        }
    }

    /** The last password-reset verification code "sent" to this address, or null. */
    public String lastVerificationCode(String email) {
        synchronized (store) {
            return store.resetCodes.get(Store.key(email));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Stand-in server serving on " + s.url());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ------------------------------------------------------------------ plumbing

    /** A reply: HTTP status, JSON body (enveloped unless raw), session token for the header. */
    private record Reply(int http, JsonNode body, String token, byte[] bytes, String type) { }

    /** Ends a request with an error reply. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, code, typeCode;

        Fail(int http, int code, int typeCode, String message) {
            super(message);
            this.http = http;
            this.code = code;
            this.typeCode = typeCode;
        }
    }

    /** Error the user should see (errorTypeCode 1). */
    private static Fail userError(int code, String message) {
        return new Fail(200, code, 1, message);
    }

    /** Error not meant for display (errorTypeCode 2). */
    private static Fail error(int code, String message) {
        return new Fail(200, code, 2, message);
    }

    private final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        JsonNode json;
        String token;        // valid session token to send back
        Store.User user;

        Req(HttpExchange ex, String path, Map<String, String> query, byte[] body) {
            this.ex = ex;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        JsonNode json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.isEmpty()) {
                    json = F.objectNode();
                } else {
                    try {
                        json = JSON.readTree(s);
                    } catch (IOException e) {
                        throw userError(3207, "The request could not be read.");
                    }
                    if (json == null || !json.isObject()) json = F.objectNode();
                }
            }
            return json;
        }

        /** Body field, name matched without regard to case; null when absent or null. */
        JsonNode field(String name) {
            JsonNode j = json();
            if (j.has(name)) return j.get(name).isNull() ? null : j.get(name);
            for (Iterator<String> it = j.fieldNames(); it.hasNext(); ) {
                String f = it.next();
                if (f.equalsIgnoreCase(name)) return j.get(f).isNull() ? null : j.get(f);
            }
            return null;
        }

        String str(String name) {
            JsonNode n = field(name);
            return n == null ? null : n.asText();
        }

        String required(String name) {
            String s = str(name);
            if (s == null || s.isBlank()) throw userError(3207, "Please enter " + name + ".");
            return s.trim();
        }

        int num(String name, int def) {
            JsonNode n = field(name);
            if (n == null) return def;
            if (n.isNumber()) return n.asInt();
            try {
                return Integer.parseInt(n.asText().trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long lng(String name, long def) {
            JsonNode n = field(name);
            if (n == null) return def;
            if (n.isNumber()) return n.asLong();
            try {
                return Long.parseLong(n.asText().trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean bool(String name) {
            JsonNode n = field(name);
            if (n == null) return false;
            if (n.isBoolean()) return n.asBoolean();
            String s = n.asText().trim();
            return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
        }

        String headerToken() {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            if (h == null) return null;
            h = h.trim();
            if (h.regionMatches(true, 0, "Bearer ", 0, 7)) h = h.substring(7).trim();
            return h.isEmpty() ? null : h;
        }

        /** Session user or null (no error). */
        Store.User optUser() {
            if (user != null) return user;
            String t = headerToken();
            if (t == null) return null;
            Integer id = store.sessions.get(t);
            if (id == null) return null;
            user = store.usersById.get(id);
            if (user != null) token = t;
            return user;
        }

        /** Session user; HTTP 455 for a deleted account, HTTP 401 for a missing/unknown token. */
        Store.User user() {
            Store.User u = optUser();
            if (u != null) return u;
            String t = headerToken();
            if (t != null && store.deletedTokens.contains(t)) throw new Fail(455, 455, 2, "Account deleted");
            throw new Fail(401, 401, 2, "Session expired");
        }
    }

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            // A target such as "//api/x" parses as an authority ("api") and a path: keep both.
            java.net.URI uri = ex.getRequestURI();
            String path = normalize((uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req(ex, path, query, body);
            synchronized (store) {
                reply = route(r);
            }
        } catch (Fail f) {
            reply = new Reply(f.http, envelope(f.code, f.typeCode, f.typeCode == 1 ? "User" : "Server", f.getMessage(), null), null, null, null);
        } catch (Exception e) {
            reply = new Reply(500, envelope(1010, 2, "Server", String.valueOf(e), null), null, null, null);
        }
        try {
            byte[] out = reply.bytes != null ? reply.bytes : JSON.writeValueAsBytes(reply.body);
            ex.getResponseHeaders().set("Content-Type", reply.type != null ? reply.type : "application/json; charset=utf-8");
            if (reply.token != null) ex.getResponseHeaders().set("Authorization", reply.token);
            ex.sendResponseHeaders(reply.http, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    static String normalize(String rawPath) {
        String p = URLDecoder.decode(rawPath == null ? "" : rawPath, StandardCharsets.UTF_8);
        List<String> segs = new ArrayList<>();
        for (String s : p.split("/")) if (!s.isEmpty()) segs.add(s.toLowerCase());
        if (!segs.isEmpty() && (segs.get(0).equals("study_new") || segs.get(0).equals("main"))) segs.remove(0);
        if (!segs.isEmpty() && segs.get(0).equals("v1")) segs.remove(0);
        return String.join("/", segs);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            q.put(k.toLowerCase(), v);
        }
        return q;
    }

    static ObjectNode envelope(int code, int typeCode, String type, String message, JsonNode data) {
        ObjectNode env = F.objectNode();
        ObjectNode st = env.putObject("responseStatus");
        st.put("statusCode", code);
        st.put("errorTypeCode", typeCode);
        st.put("errorType", type);
        st.put("message", message);
        env.set("responseData", data == null ? F.nullNode() : data);
        return env;
    }

    private static Reply ok(Req r, JsonNode data) {
        return new Reply(200, envelope(0, 0, "", "", data), r.token, null, null);
    }

    private static Reply okToken(String token, JsonNode data) {
        return new Reply(200, envelope(0, 0, "", "", data), token, null, null);
    }

    private static Reply raw(Req r, JsonNode body) {
        return new Reply(200, body, r.token, null, null);
    }

    // ------------------------------------------------------------------ routes

    private Reply route(Req r) {
        String p = r.path;
        if (p.startsWith("uploads/")) return download(r);
        if (content.isMedia(p)) return media();
        switch (p) {
            // account
            case "api/login": return login(r);
            case "api/signup": return signUp(r);
            case "api/sendemailotp": return sendEmailOtp(r);
            case "api/verifyemailotp": return verifyEmailOtp(r);
            case "api/usergoogleaccountexist": return googleAccountExist(r);
            case "api/googlesignin": return googleSignIn(r);
            case "api/sendvarificationcode": case "api/sendverificationcode": return sendVerificationCode(r);
            case "api/resetpassword": return resetPassword(r);
            case "api/changepassword": return changePassword(r);
            case "api/deleteuseraccount": return deleteAccount(r);
            case "api/logout": return logout(r);
            case "api/getmarketingdata": return getMarketing(r);
            case "api/updatemarketingdata": return updateMarketing(r);
            case "api/ismarketingdataupdted": case "api/ismarketingdataupdated": return isMarketingUpdated(r);
            case "api/sendfeedbackmail": return feedback(r);
            // content
            case "api/gethomescreendata": return homeData(r);
            case "api/tilesdata": return tiles(r);
            case "api/gettopicsbysectioncode": return topics(r);
            case "api/getchecklisttips": return checklistTips(r);
            case "test_countries.json": return raw(r, content.countries.deepCopy());
            case "api/getpracticetestlistbysectioncode": return testList(r);
            case "api/getpracticetest": return practiceTest(r);
            case "api/getpracticetestmasterdata": case "api/getpracticetestmaster": return masterData(r);
            case "api/getquizbytopicid": return quiz(r);
            case "api/getexercisesbysectionid": return exercisesBySection(r);
            case "api/getarenalist": return arenaList(r);
            case "api/getexerciselist": return exerciseList(r);
            // user data
            case "api/addbookmark": return addBookmark(r);
            case "api/getbookmarklist": return bookmarkList(r);
            case "api/removebookmark": return removeBookmark(r);
            case "api/getquizbookmark": return quizBookmark(r);
            case "api/savetestrecord": case "api/savepracticetestrecord": return saveTestRecord(r);
            case "api/gettestrecord": case "api/gettestrecords": return testRecords(r);
            case "api/savewritingans": case "api/savewritingtestrecord": return saveWriting(r);
            case "api/getwritingans": return writingAnswers(r);
            case "api/uploadspekingaudio": return uploadSpeaking(r);
            case "api/getspekingaudio": return speakingAttempts(r);
            case "api/testreminderdata": return testReminder(r);
            case "api/getbadgeslist": return badgeList(r);
            case "api/savebadgerecord": return saveBadge(r);
            case "api/practicaltestpayment": return payment(r);
            case "api/saveblogcount": case "api/blogcount": return blogCount(r);
            default:
                throw new Fail(404, 404, 2, "No such endpoint: /" + p);
        }
    }

    // ---- account

    private ObjectNode userData(Store.User u) {
        ObjectNode d = F.objectNode();
        d.put("userId", u.id);
        d.put("name", u.name);
        d.put("emailId", u.email);
        d.put("googlePlacesApiKey", PLACES_KEY);
        return d;
    }

    private ObjectNode loginData(Store.User u) {
        ObjectNode d = userData(u);
        ArrayNode idx = d.putArray("indexes");
        u.blogIndexes.forEach(idx::add);
        return d;
    }

    private Reply login(Req r) {
        String email = r.required("emailId");
        String password = r.str("password");
        Store.User u = registeredUser(email);
        if (!Store.checkPassword(u, password)) throw userError(3202, "The e-mail address or password is incorrect.");
        if (!u.verified) {
            // a fresh code so the verify screen that follows has one to check
            store.lastOtp.put(Store.key(email), Store.sixDigits());
            throw userError(3236, "Please verify your e-mail address. We have sent you a code.");
        }
        return okToken(store.newSession(u), loginData(u));
    }

    private Reply signUp(Req r) {
        String email = r.required("emailId");
        String name = r.required("name");
        String password = r.required("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw userError(3207, "Please enter a valid e-mail address.");
        if (password.length() < 6) throw userError(3209, "The password must have at least 6 characters.");
        if (store.user(email) != null) throw userError(3203, "An account with this e-mail address already exists.");
        Store.User u = store.create(name, email);
        Store.setPassword(u, password);
        store.lastOtp.put(Store.key(email), Store.sixDigits());   // the sign-up mail
        return okToken(store.newSession(u), userData(u));
    }

    /** The account of this e-mail address; 3201 when there is none. */
    private Store.User registeredUser(String email) {
        Store.User u = store.user(email);
        if (u == null) throw userError(3201, "No account is registered with this e-mail address.");
        return u;
    }

    private Reply sendEmailOtp(Req r) {
        String email = r.required("emailId");
        registeredUser(email);
        String otp = Store.sixDigits();
        store.lastOtp.put(Store.key(email), otp);
        ObjectNode d = F.objectNode();
        d.put("otpsent", true);
        d.put("otp", otp);
        return ok(r, d);
    }

    private Reply verifyEmailOtp(Req r) {
        String email = r.str("email") != null ? r.str("email") : r.required("emailId");
        Store.User u = registeredUser(email);
        String expected = store.lastOtp.get(Store.key(email));
        long given = r.lng("otp", -1);
        if (expected == null || given != Long.parseLong(expected)) throw userError(3204, "The code is not correct. Please try again.");
        store.lastOtp.remove(Store.key(email));
        u.verified = true;
        return okToken(store.newSession(u), userData(u));
    }

    private Reply googleAccountExist(Req r) {
        String email = r.required("emailId");
        ObjectNode d = F.objectNode();
        d.put("accountExist", store.user(email) != null);
        return ok(r, d);
    }

    private Reply googleSignIn(Req r) {
        String email = r.required("emailId");
        r.required("idToken");
        Store.User u = store.user(email);
        if (u == null) {
            String name = r.str("name");
            u = store.create(name == null || name.isBlank() ? email : name.trim(), email);
        }
        u.google = true;
        u.verified = true;   // the Google account vouches for the address
        return okToken(store.newSession(u), loginData(u));
    }

    private Reply sendVerificationCode(Req r) {
        String email = r.required("emailId");
        registeredUser(email);
        String code = Store.sixDigits();
        store.resetCodes.put(Store.key(email), code);
        ObjectNode d = F.objectNode();
        d.put("verificationCodeSent", true);
        d.put("verificationCode", code);
        return ok(r, d);
    }

    private Reply resetPassword(Req r) {
        String email = r.required("emailId");
        String code = r.required("passToken");
        String password = r.required("password");
        Store.User u = registeredUser(email);
        if (!code.equals(store.resetCodes.get(Store.key(email)))) throw userError(3206, "The verification code is not correct.");
        if (password.length() < 6) throw userError(3209, "The password must have at least 6 characters.");
        store.resetCodes.remove(Store.key(email));
        Store.setPassword(u, password);
        ObjectNode d = F.objectNode();
        d.put("passwordUpdated", true);
        return ok(r, d);
    }

    private Reply changePassword(Req r) {
        Store.User u = r.user();
        String oldPassword = r.str("oldPassword");
        String newPassword = r.required("newPassword");
        if (!Store.checkPassword(u, oldPassword)) throw userError(3205, "The current password is not correct.");
        if (newPassword.length() < 6) throw userError(3209, "The password must have at least 6 characters.");
        Store.setPassword(u, newPassword);
        ObjectNode d = F.objectNode();
        d.put("passwordUpdated", true);
        return ok(r, d);
    }

    private Reply deleteAccount(Req r) {
        Store.User u = r.user();
        store.delete(u);
        ObjectNode d = F.objectNode();
        d.put("userDeleted", true);
        return okToken(null, d);
    }

    private Reply logout(Req r) {
        String t = r.headerToken();
        if (t != null) store.sessions.remove(t);
        ObjectNode d = F.objectNode();
        d.put("isLoggedOut", true);
        return okToken(null, d);
    }

    private Reply getMarketing(Req r) {
        Store.User u = r.user();
        ObjectNode d = F.objectNode();
        d.put("isMarketing", u.isMarketing);
        d.put("isBookedTest", u.isBookedTest);
        d.put("testDate", u.testDate);
        d.put("bookingDate", u.bookingDate);
        d.put("testType", u.testType);
        d.put("countryName", u.countryName);
        return ok(r, d);
    }

    private Reply updateMarketing(Req r) {
        Store.User u = r.user();
        u.isMarketing = r.bool("marketing");
        u.isBookedTest = r.bool("bookedTest");
        u.testDate = r.lng("testDate", 0);
        u.bookingDate = r.lng("bookingDate", 0);
        u.testType = r.str("testType");
        u.countryName = r.str("countryName");
        u.marketingUpdated = true;
        ObjectNode d = F.objectNode();
        d.put("updatedMarketingData", true);
        return ok(r, d);
    }

    private Reply isMarketingUpdated(Req r) {
        Store.User u = r.user();
        ObjectNode d = F.objectNode();
        d.put("updatedMarketingData", u.marketingUpdated);
        return ok(r, d);
    }

    private Reply feedback(Req r) {
        Store.User u = r.user();
        int rate = r.num("appRate", -1);
        if (rate < 0 || rate > 5) throw userError(3207, "Please rate the app from 1 to 5.");
        ObjectNode f = F.objectNode();
        f.put("appRate", rate);
        f.put("futureSurvey", r.num("futureSurvey", 0));
        f.put("time", System.currentTimeMillis());
        u.feedback.add(f);
        ObjectNode d = F.objectNode();
        d.put("mailSent", true);
        return ok(r, d);
    }

    // ---- content

    private Reply homeData(Req r) {
        Store.User u = r.optUser();
        ObjectNode d = F.objectNode();
        ArrayNode home = Content.copyArray(content.home.path("homeScreenData"));
        if (u != null && !u.reminders.isEmpty()) {
            ArrayNode rem = F.arrayNode();
            for (ObjectNode m : u.reminders.values()) {
                ObjectNode x = rem.addObject();
                x.put("city", m.path("city").asText(null));
                x.put("specking", m.path("speaking").asBoolean());
                x.put("testDate", m.path("testDateTime").asLong());
                x.put("testLocation", m.path("testLocation").asText(null));
            }
            for (JsonNode t : home) if ("WELCOME".equals(t.path("fileType").asText())) ((ObjectNode) t).set("testRemainderModels", rem);
        }
        d.set("homeScreenData", home);
        d.set("sideMenuData", Content.copyArray(content.home.path("sideMenuData")));
        return ok(r, d);
    }

    private Reply tiles(Req r) {
        r.optUser();
        String parent = r.query.getOrDefault("tilesperentid", r.query.get("tilesparentid"));
        JsonNode t = content.home.path("tiles").path(parent == null ? "" : parent.trim());
        if (!t.isArray()) t = content.home.path("tiles").path("default");
        return ok(r, Content.copyArray(t));
    }

    private Reply topics(Req r) {
        r.optUser();
        int section = r.num("sectionCode", 0);
        return ok(r, Content.copyArray(content.topics.path(Integer.toString(section))));
    }

    private Reply checklistTips(Req r) {
        r.optUser();
        ArrayNode out = F.arrayNode();
        JsonNode ids = r.field("checklistId");
        List<String> wanted = new ArrayList<>();
        if (ids != null && ids.isArray()) ids.forEach(i -> wanted.add(i.asText()));
        else if (ids != null) wanted.add(ids.asText());
        if (wanted.isEmpty()) content.tips.fieldNames().forEachRemaining(wanted::add);
        for (String id : wanted) {
            JsonNode t = content.tips.path(id.trim());
            if (t.isObject()) out.add(t.deepCopy());
        }
        return ok(r, out);
    }

    private boolean purchased(Store.User u, JsonNode test, String type) {
        if (test.path("free").asBoolean()) return true;
        if (u == null) return false;
        String m = test.path("masterId").asText();
        if (type == null) return u.purchases.contains(m + ":general") || u.purchases.contains(m + ":academic");
        return u.purchases.contains(m + ":" + type);
    }

    private static String typeOf(String t) {
        if (t == null || t.isBlank()) return null;
        String s = t.trim().toLowerCase();
        if (s.startsWith("acad") || s.equals("1")) return "academic";
        return "general";
    }

    private boolean attempted(Store.User u, int testSectionId) {
        if (u == null) return false;
        for (Store.Record rec : u.records) if (rec.testSectionId() == testSectionId) return true;
        return u.writing.containsKey(testSectionId) || u.speaking.containsKey(testSectionId);
    }

    private Store.User userFromBodyOrSession(Req r) {
        Store.User u = r.optUser();
        if (u == null) u = store.usersById.get(r.num("userId", -1));
        return u;
    }

    private Reply testList(Req r) {
        Store.User u = r.optUser();
        int section = r.num("sectionCode", 0);
        ArrayNode out = F.arrayNode();
        for (JsonNode t : content.testList(section)) {
            ObjectNode o = out.addObject();
            int tsid = t.path("testSectionId").asInt();
            o.put("testDetailId", t.path("testDetailId").asInt());
            o.put("practiceTestName", t.path("practiceTestName").asText());
            o.put("isAttempted", attempted(u, tsid));
            o.put("isLive", t.path("isLive").asInt());
            o.put("isTestPurchased", purchased(u, t, null));
            o.put("isTestPurchasedForGeneral", purchased(u, t, "general"));
            o.put("isTestPurchasedForAcademic", purchased(u, t, "academic"));
            o.put("masterId", t.path("masterId").asInt());
            o.put("testSectionId", tsid);
        }
        return ok(r, out);
    }

    private JsonNode requireTest(Req r, String sectionIdField) {
        JsonNode t = content.findTest(r.num(sectionIdField, 0), r.num("testDetailId", 0), r.num("sectionCode", 0));
        if (t == null) throw error(3208, "No such practice test.");
        return t;
    }

    private Reply practiceTest(Req r) {
        r.optUser();
        JsonNode t = requireTest(r, "testSectionId");
        JsonNode c = content.testContent(t);
        ObjectNode d = F.objectNode();
        d.put("testTime", c.path("testTime").asInt());
        d.put("testName", t.path("practiceTestName").asText());
        d.put("instructionUrl", c.path("instructionUrl").asText(null));
        d.put("mediaCount", c.path("mediaCount").asInt());
        d.put("isImageAvailable", c.path("isImageAvailable").asInt());
        d.set("modelQuestionAnswer", c.has("modelQuestionAnswer") ? c.get("modelQuestionAnswer").deepCopy() : F.nullNode());
        d.set("questionParts", Content.copyArray(c.path("questionParts")));
        return ok(r, d);
    }

    private Reply masterData(Req r) {
        Store.User u = userFromBodyOrSession(r);
        String masterId = r.required("masterId");
        JsonNode m = content.master(masterId);
        if (m == null) throw error(3208, "No such product.");
        String type = typeOf(r.str("practiceTestType"));
        ObjectNode d = F.objectNode();
        d.put("heading", m.path("heading").asText());
        d.set("benefits", Content.copyArray(m.path("benefits")));
        d.put("productId", m.path("productId").asText());
        d.put("note", m.path("note").asText());
        d.put("alreadyPurchased", u != null && (type == null
                ? u.purchases.contains(masterId + ":general") || u.purchases.contains(masterId + ":academic")
                : u.purchases.contains(masterId + ":" + type)));
        return ok(r, d);
    }

    /** Quiz in the TestResponse shape, or (vocabulary: section 4, topic 0) in the practice-test shape. */
    private ObjectNode quizData(JsonNode q, boolean practiceShape) {
        ObjectNode d = F.objectNode();
        if (practiceShape) {
            d.put("testTime", q.path("testTime").asInt(0));
            d.put("testName", q.path("testName").asText());
            d.put("instructionUrl", q.path("instructionUrl").asText(null));
            d.put("mediaCount", 0);
            d.put("isImageAvailable", 0);
        } else {
            d.put("testId", q.path("testId").asInt());
            d.put("testName", q.path("testName").asText());
            d.put("instructionUrl", q.path("instructionUrl").asText(null));
        }
        d.set("questionParts", Content.copyArray(q.path("questionParts")));
        return d;
    }

    private Reply quiz(Req r) {
        r.optUser();
        int section = r.num("sectionCode", 0);
        int topic = r.num("topicId", 0);
        int exercise = r.num("exerciseId", 0);
        JsonNode q = content.findQuiz(section, topic, exercise);
        return ok(r, quizData(q, section == 4 && topic == 0));
    }

    private ArrayNode arenas(Store.User u) {
        ArrayNode out = F.arrayNode();
        for (JsonNode a : content.vocab.path("arenas")) {
            ObjectNode ao = out.addObject();
            ao.put("arenaId", a.path("arenaId").asText());
            ao.put("arenaName", a.path("arenaName").asText());
            ArrayNode levels = ao.putArray("levels");
            boolean previousPassed = true;
            for (JsonNode l : a.path("levels")) {
                ObjectNode lo = levels.addObject();
                lo.put("isLevelLock", !previousPassed);
                lo.put("levelId", l.path("levelId").asInt());
                lo.put("levelName", l.path("levelName").asText());
                lo.set("exercises", exercises(u, l));
                previousPassed = levelPassed(u, l);
            }
        }
        return out;
    }

    private ArrayNode exercises(Store.User u, JsonNode level) {
        ArrayNode ex = F.arrayNode();
        for (JsonNode e : level.path("exercises")) {
            ObjectNode eo = ex.addObject();
            int id = e.path("exerciseId").asInt();
            eo.put("highestScore", u == null ? -1 : u.vocabBest.getOrDefault(id, -1));
            eo.put("exerciseId", id);
            eo.put("passingScore", e.path("passingScore").asInt());
            eo.put("name", e.path("name").asText());
        }
        return ex;
    }

    private boolean levelPassed(Store.User u, JsonNode level) {
        if (u == null) return false;
        for (JsonNode e : level.path("exercises")) {
            if (u.vocabBest.getOrDefault(e.path("exerciseId").asInt(), -1) < e.path("passingScore").asInt()) return false;
        }
        return true;
    }

    private Reply exercisesBySection(Req r) {
        Store.User u = r.optUser();
        if (u == null) {
            try {
                u = store.usersById.get(Integer.parseInt(r.query.getOrDefault("userid", "-1")));
            } catch (NumberFormatException ignored) { }
        }
        return ok(r, arenas(u));
    }

    private Reply arenaList(Req r) {
        Store.User u = userFromBodyOrSession(r);
        ObjectNode d = F.objectNode();
        d.set("arenaList", arenas(u));
        return ok(r, d);
    }

    private Reply exerciseList(Req r) {
        Store.User u = userFromBodyOrSession(r);
        int levelId = r.num("levelId", 0);
        for (JsonNode a : content.vocab.path("arenas"))
            for (JsonNode l : a.path("levels"))
                if (l.path("levelId").asInt() == levelId) {
                    ObjectNode d = F.objectNode();
                    d.set("exerciseList", exercises(u, l));
                    return ok(r, d);
                }
        throw error(3208, "No such level.");
    }

    // ---- bookmarks

    private static ObjectNode bookmarkView(ObjectNode b) {
        ObjectNode o = F.objectNode();
        for (String k : new String[] {"bookmarkId", "bookmarkType", "sectionCode", "titleName", "urlPath", "partName", "topicId", "howToUseUrl"}) {
            // an address the bookmark doesn't have is left out, not sent as ""
            if ((k.endsWith("Url") || k.equals("urlPath")) && b.path(k).asText("").isEmpty()) continue;
            o.set(k, b.get(k));
        }
        return o;
    }

    private Reply addBookmark(Req r) {
        Store.User u = r.user();
        ObjectNode b = F.objectNode();
        String url = r.str("urlName");
        b.put("bookmarkType", url != null && !url.isBlank() ? "html" : "quiz");
        b.put("sectionCode", r.num("sectionCode", 0));
        b.put("titleName", r.str("setName"));
        b.put("urlPath", url);
        b.put("partName", r.str("partName"));
        b.put("topicId", r.num("topicId", 0));
        b.put("howToUseUrl", r.str("howToUseUrl"));
        b.put("testDetailId", r.num("testDetailId", 0));
        ObjectNode existing = null;
        for (ObjectNode x : u.bookmarks) {
            ObjectNode y = x.deepCopy();
            y.remove("bookmarkId");
            if (y.equals(b)) existing = x;
        }
        if (existing == null) {
            b.put("bookmarkId", store.nextBookmarkId++);
            u.bookmarks.add(b);
            existing = b;
        }
        ObjectNode d = F.objectNode();
        d.put("bookmarkId", existing.get("bookmarkId").asInt());
        ArrayNode ids = d.putArray("bookmarkIdList");
        u.bookmarks.forEach(x -> ids.add(x.get("bookmarkId").asInt()));
        return ok(r, d);
    }

    private Reply bookmarkList(Req r) {
        Store.User u = r.user();
        ArrayNode out = F.arrayNode();
        u.bookmarks.forEach(b -> out.add(bookmarkView(b)));
        return ok(r, out);
    }

    private ObjectNode findBookmark(Store.User u, int id) {
        for (ObjectNode b : u.bookmarks) if (b.get("bookmarkId").asInt() == id) return b;
        throw userError(3208, "This bookmark no longer exists.");
    }

    private Reply removeBookmark(Req r) {
        Store.User u = r.user();
        ObjectNode b = findBookmark(u, r.num("bookmarkId", -1));
        u.bookmarks.remove(b);
        ObjectNode d = F.objectNode();
        d.put("bookmarkRemoved", true);
        d.put("bookmarkId", b.get("bookmarkId").asInt());
        return ok(r, d);
    }

    private Reply quizBookmark(Req r) {
        Store.User u = r.user();
        ObjectNode b = findBookmark(u, r.num("bookmarkId", -1));
        int section = b.path("sectionCode").asInt();
        // the app bookmarks a quiz set with its test id as testDetailId (a vocabulary bookmark may name the exercise)
        JsonNode q = content.findQuizByTestId(b.path("testDetailId").asInt());
        if (q == null) q = content.findQuiz(section, b.path("topicId").asInt(), section == 4 ? b.path("testDetailId").asInt() : 0);
        ObjectNode d = quizData(q, false);
        // grammar and vocabulary screens open the first set: narrow to the bookmarked one; a
        // section quiz comes whole, as its screen finds the bookmarked set itself
        String setName = b.path("titleName").asText(null);
        if (setName != null && (section == 3 || section == 4)) {
            for (JsonNode part : q.path("questionParts"))
                for (JsonNode set : part.path("questionSets"))
                    if (setName.equals(set.path("setName").asText())) {
                        ObjectNode p = ((ObjectNode) part).deepCopy();
                        p.putArray("questionSets").add(set.deepCopy());
                        d.putArray("questionParts").add(p);
                        return ok(r, d);
                    }
        }
        return ok(r, d);
    }

    // ---- test records, writing and speaking

    private Reply saveTestRecord(Req r) {
        Store.User u = r.user();
        int exerciseId = r.num("exerciseId", 0);
        ObjectNode d = F.objectNode();
        if (exerciseId > 0) return saveVocabRecord(r, u, exerciseId);
        int tsid = r.num("testSectionId", 0) > 0 ? r.num("testSectionId", 0) : r.num("testDetailId", 0);
        JsonNode t = content.findTest(tsid, 0, 0);
        if (t == null) throw error(3208, "No such practice test.");
        int section = content.sectionOf(t);
        JsonNode c = content.testContent(t);
        int score = Math.max(0, r.num("score", 0));
        int outOf = 0;
        JsonNode answers = r.field("answers");
        if (section == 1 || section == 8) {
            var key = Content.answerKey(c, true);
            outOf = key.size();
            if (answers != null) score = Content.score(key, answers);
            score = Math.min(score, outOf);
        }
        u.records.add(new Store.Record(section, t.path("testSectionId").asInt(), score, outOf, System.currentTimeMillis()));
        if (section == 2) u.speakingNewAttempt.add(t.path("testSectionId").asInt());
        d.put("isLevelUnlocked", false);
        d.put("testRecord", score);
        d.put("allexerciseCompleted", false);
        d.put("lastLevel", false);
        d.put("requiredPercentageText", outOf > 0 ? score + "/" + outOf : "");
        return ok(r, d);
    }

    private Reply saveVocabRecord(Req r, Store.User u, int exerciseId) {
        JsonNode[] found = content.findExercise(exerciseId);
        if (found == null) throw error(3208, "No such exercise.");
        JsonNode arena = found[0], level = found[1], exercise = found[2];
        int score = Math.max(0, r.num("score", 0));
        JsonNode answers = r.field("answers");
        if (answers != null) score = Content.score(Content.answerKey(content.findQuiz(4, 0, exerciseId), false), answers);
        u.vocabBest.merge(exerciseId, score, Math::max);
        u.records.add(new Store.Record(4, exerciseId, score, 0, System.currentTimeMillis()));
        boolean passedNow = levelPassed(u, level);
        JsonNode levels = arena.path("levels");
        boolean last = levels.size() > 0 && levels.get(levels.size() - 1) == level;
        ObjectNode d = F.objectNode();
        d.put("isLevelUnlocked", passedNow);
        d.put("testRecord", u.vocabBest.get(exerciseId));
        d.put("allexerciseCompleted", passedNow);
        d.put("lastLevel", last);
        d.put("requiredPercentageText", "Score at least " + exercise.path("passingScore").asInt()
                + " in every exercise of this level to unlock the next level.");
        return ok(r, d);
    }

    private Reply testRecords(Req r) {
        Store.User u = r.user();
        int section = r.num("sectionCode", 0);
        ArrayNode out = F.arrayNode();
        int n = 0;
        for (JsonNode t : content.testList(section)) {
            n++;
            Store.Record latest = null;
            for (Store.Record rec : u.records) if (rec.testSectionId() == t.path("testSectionId").asInt()) latest = rec;
            if (latest == null) continue;
            ObjectNode o = out.addObject();
            o.put("testNumber", n);
            o.put("testName", t.path("practiceTestName").asText());
            o.put("testScore", latest.score());
        }
        return ok(r, out);
    }

    private int sectionIdOf(Req r) {
        int id = r.num("testSectionId", 0);
        if (id <= 0) id = r.num("testDetailsId", 0);
        if (id <= 0) id = r.num("testDetailId", 0);
        return id;
    }

    private Reply saveWriting(Req r) {
        Store.User u = r.user();
        int tsid = sectionIdOf(r);
        JsonNode t = content.findTest(tsid, 0, 0);
        if (t == null) throw error(3208, "No such practice test.");
        List<String> answers = new ArrayList<>();
        JsonNode a = r.field("answer");
        if (a != null && a.isArray()) a.forEach(x -> answers.add(x.asText()));
        else if (a != null) answers.add(a.asText());
        if (answers.isEmpty()) throw userError(3207, "Please write an answer.");
        u.writing.computeIfAbsent(tsid, k -> new ArrayList<>()).add(answers);
        ObjectNode d = F.objectNode();
        d.put("ansSaved", true);
        return ok(r, d);
    }

    private Reply writingAnswers(Req r) {
        Store.User u = r.user();
        int tsid = sectionIdOf(r);
        JsonNode t = content.findTest(tsid, 0, 0);
        if (t == null) throw error(3208, "No such practice test.");
        ObjectNode d = F.objectNode();
        d.set("questionParts", Content.copyArray(content.testContent(t).path("questionParts")));
        ArrayNode at = d.putArray("attempates");
        int n = 0;
        for (List<String> answers : u.writing.getOrDefault(tsid, List.of())) {
            ObjectNode o = at.addObject();
            o.put("attempt", ++n);
            ArrayNode ta = o.putArray("taskAns");
            answers.forEach(ta::add);
        }
        return ok(r, d);
    }

    private Reply uploadSpeaking(Req r) {
        Store.User u = r.user();
        int tsid = 0;
        try {
            tsid = Integer.parseInt(r.query.getOrDefault("testdetailsid", "0").trim());
        } catch (NumberFormatException ignored) { }
        JsonNode t = content.findTest(tsid, 0, 0);
        if (t == null) throw error(3208, "No such practice test.");
        String partName = r.query.getOrDefault("partname", "Part 1").trim();
        String ctype = r.ex.getRequestHeaders().getFirst("Content-Type");
        byte[] audio = Multipart.file(ctype, r.body);
        if (audio == null || audio.length == 0) throw userError(3207, "No recording was received.");
        List<Map<String, String>> attempts = u.speaking.computeIfAbsent(tsid, k -> new ArrayList<>());
        Map<String, String> current = attempts.isEmpty() ? null : attempts.get(attempts.size() - 1);
        boolean submissionStarted = u.speakingNewAttempt.remove(tsid);   // set by the save-record call
        if (current == null || submissionStarted || current.containsKey(partName)) {
            current = new java.util.LinkedHashMap<>();
            attempts.add(current);
        }
        String file = "u" + u.id + "-t" + tsid + "-a" + attempts.size() + "-" + partName.replaceAll("[^A-Za-z0-9]", "") + "-" + (store.nextUploadId++) + ".3gp";
        store.uploads.put(file, audio);
        current.put(partName, "uploads/" + file);
        ObjectNode d = F.objectNode();
        d.put("uploaded", true);
        d.put("attempt", attempts.size());
        d.put("partName", partName);
        d.put("ansUrl", "uploads/" + file);
        d.put("size", audio.length);
        return raw(r, d);
    }

    private Reply download(Req r) {
        r.user();
        String file = r.path.substring("uploads/".length());
        byte[] b = null;
        for (Map.Entry<String, byte[]> e : store.uploads.entrySet()) if (e.getKey().equalsIgnoreCase(file)) b = e.getValue();
        if (b == null) throw new Fail(404, 404, 2, "No such file");
        return new Reply(200, null, r.token, b, "audio/3gpp");
    }

    /**
     * A test's audio, which the app downloads before the test starts: MPEG-1 Layer III frames of
     * silence (mono, 32 kHz, 32 kbit/s, 36 ms each), four seconds of them.
     */
    private static Reply media() {
        byte[] frame = new byte[144];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x18;
        frame[3] = (byte) 0xC0;
        byte[] audio = new byte[frame.length * 112];
        for (int i = 0; i < audio.length; i += frame.length) System.arraycopy(frame, 0, audio, i, frame.length);
        return new Reply(200, null, null, audio, "audio/mpeg");
    }

    private Reply speakingAttempts(Req r) {
        Store.User u = r.user();
        int tsid = sectionIdOf(r);
        JsonNode t = content.findTest(tsid, 0, 0);
        if (t == null) throw error(3208, "No such practice test.");
        JsonNode c = content.testContent(t);
        ObjectNode d = F.objectNode();
        d.set("questionParts", Content.copyArray(c.path("questionParts")));
        ArrayNode models = d.putArray("speckingAttemptModels");
        int n = 0;
        for (Map<String, String> attempt : u.speaking.getOrDefault(tsid, List.of())) {
            ObjectNode o = models.addObject();
            o.put("attempt", ++n);
            ArrayNode ans = o.putArray("speckingAnsModel");
            attempt.forEach((part, url) -> ans.addObject().put("ansUrl", url).put("partName", part));
        }
        d.set("modelQuestionAnswer", c.has("modelQuestionAnswer") ? c.get("modelQuestionAnswer").deepCopy() : F.nullNode());
        return ok(r, d);
    }

    // ---- reminders, badges, payments, blog

    private Reply testReminder(Req r) {
        Store.User u = r.user();
        long when = r.lng("testDateTime", 0);
        if (when <= 0) throw userError(3207, "Please choose your test date.");
        ObjectNode m = F.objectNode();
        m.put("city", r.str("city"));
        m.put("speaking", r.bool("speaking"));
        m.put("testDateTime", when);
        m.put("testLocation", r.str("testLocation"));
        u.reminders.put(r.bool("speaking"), m);
        ObjectNode d = F.objectNode();
        d.put("savedData", true);
        return ok(r, d);
    }

    private Reply badgeList(Req r) {
        Store.User u = r.user();
        ObjectNode d = F.objectNode();
        d.set("listOfBadges", Content.copyArray(content.badges.path("listOfBadges")));
        ArrayNode mine = d.putArray("userBadgeRecord");
        u.badges.forEach((id, name) -> mine.addObject().put("badgeId", id).put("badgeName", name));
        return ok(r, d);
    }

    private Reply saveBadge(Req r) {
        Store.User u = r.user();
        int id = r.num("badgeId", -1);
        String name = null;
        for (JsonNode b : content.badges.path("listOfBadges")) if (b.path("badgeId").asInt() == id) name = b.path("badgeName").asText();
        if (name == null) throw error(3208, "No such badge.");
        u.badges.putIfAbsent(id, name);
        ObjectNode d = F.objectNode();
        d.put("badgeSaved", true);
        return ok(r, d);
    }

    private Reply payment(Req r) {
        Store.User u = r.user();
        String masterId = r.required("masterId");
        JsonNode m = content.master(masterId);
        if (m == null) throw error(3208, "No such product.");
        String productId = r.str("productId");
        if (productId != null && !productId.isBlank() && !productId.trim().equals(m.path("productId").asText()))
            throw userError(3211, "The purchase does not match this test.");
        if (r.str("purchaseToken") == null || r.str("purchaseToken").isBlank())
            throw userError(3207, "The purchase could not be confirmed.");
        String type = typeOf(r.str("practiceTestType"));
        if (type == null) {
            u.purchases.add(masterId.trim() + ":general");
            u.purchases.add(masterId.trim() + ":academic");
        } else {
            u.purchases.add(masterId.trim() + ":" + type);
        }
        ObjectNode rec = ((ObjectNode) r.json()).deepCopy();
        rec.put("savedAt", System.currentTimeMillis());
        u.payments.add(rec);
        ObjectNode d = F.objectNode();
        d.put("productId", m.path("productId").asText());
        d.put("savePayment", true);
        return ok(r, d);
    }

    private Reply blogCount(Req r) {
        Store.User u = r.user();
        int index = r.num("index", -1);
        if (index < 0) throw userError(3207, "Missing blog index.");
        u.blogIndexes.add(index);
        ObjectNode d = F.objectNode();
        d.put("saved", true);
        d.put("count", u.blogIndexes.size());
        return ok(r, d);
    }
}
