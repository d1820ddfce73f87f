/*
 * Fitbit's calls are handled before any token lookup and no Authorization header is read, so they
 * succeed with no credentials at all. Fitbit's Web API refuses such a call with 401: a data call
 * needs a valid bearer token, and its token endpoint needs the app's client credentials.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a small HTTP server on loopback (a free port) with an in-memory
 * store. Every service method of the app's Retrofit service is one endpoint, found by the last
 * segment of the request path (the method's name). Answers have the shape the app reads:
 * {@code {"code":"0","msg":"success","data":...}}, or a code and the server's message:
 * <ul>
 * <li>{@code 10000} token missing or no longer valid,</li>
 * <li>{@code 1001} wrong or expired e-mail code, {@code 1002} e-mail already registered,
 * {@code 1003} wrong password, {@code 1004} no such account, {@code 1005} bad request,
 * {@code 1006} no such record, {@code 1007} no such device.</li>
 * </ul>
 * The caller's account is found from the {@code token} header (or a {@code token} in the body).
 * Fitbit's calls (its OAuth "token" endpoint too) answer plain Fitbit-shaped JSON ({@link #fitbitLogs()} lists the logs); point their host here with
 * {@code RetrofitUrlManager.getInstance().redirectHost("api.fitbit.com", server.baseUrl())}.
 * <p>
 * API for tests and the start command:
 * <pre>
 * BackendServer server = BackendServer.start();   // listening
 * server.baseUrl();                               // "http://127.0.0.1:PORT/"
 * server.lastCodeFor("a@b.example");              // the last e-mail code sent to that address
 * server.stop();
 * </pre>
 */
public final class BackendServer {
    private static final String FITBIT_HOST = "api.fitbit.com";

    private final HttpServer http;
    private final Store store = new Store();

    private BackendServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BackendServer server = new BackendServer(http);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Newer firmware for a model: the version check offers it, with the file's address. */
    public void offerFirmware(String model, String firmwareVer, String otaPath) {
        JsonObject offer = new JsonObject();
        offer.addProperty("firmware_ver", firmwareVer);
        offer.addProperty("ota_path", otaPath);
        synchronized (store) {
            store.firmware.put(model, offer);
        }
    }

    /**
     * A manual (PDF) for a model in a language (as "en"): the device's manual list answers it for
     * that model, at the file's address; the first language offered for a model is its default.
     */
    public void offerManual(String model, String language, String filePath) {
        JsonObject offer = new JsonObject();
        offer.addProperty("model", model);
        offer.addProperty("shorthand", language);
        offer.addProperty("file_path", filePath);
        offer.addProperty("version", 1);
        synchronized (store) {
            JsonArray offers = store.manuals.computeIfAbsent(model, m -> new JsonArray());
            offer.addProperty("is_default", offers.size() == 0 ? 1 : 0);
            offers.add(offer);
        }
    }

    /**
     * Support answers an account's feedback thread: the reply joins the thread's messages, and the
     * thread is marked replied and unread (is_replied 1, is_checked 1) until the app reads it. The
     * reply's data_id, or null for no such thread of that account.
     */
    public String replyFeedback(long uid, String threadId, String content) {
        synchronized (store) {
            JsonObject thread = store.feedbacks.get(threadId);
            if (thread == null || thread.get("uid").getAsLong() != uid) {
                return null;
            }
            JsonObject reply = new JsonObject();
            String replyId = UUID.randomUUID().toString().replace("-", "");
            reply.addProperty("data_id", replyId);
            reply.addProperty("feedback_data_id", threadId);
            reply.addProperty("uid", uid);
            reply.addProperty("platform_type", 2);
            reply.addProperty("msg_type", 0);
            reply.addProperty("content", content);
            reply.addProperty("picture_url", "");
            reply.addProperty("feedback_time", System.currentTimeMillis() / 1000);
            reply.addProperty("created_at", Store.now());
            thread.getAsJsonArray("messages").add(reply);
            thread.addProperty("is_replied", 1);
            thread.addProperty("is_checked", 1);
            return replyId;
        }
    }

    /** Serves content at "files/" + name (a firmware file, say); its address. */
    public String serveFile(String name, byte[] content) {
        synchronized (store) {
            store.files.put(name, content);
        }
        return baseUrl() + "files/" + name;
    }

    /**
     * Offers a language's texts (a JSON object of text name -> text) in the configs' lang, served
     * as "files/lang/" + code + ".json"; the offer takes this version.
     */
    public void offerTranslation(int langVer, String code, String name, String texts) {
        serveFile("lang/" + code + ".json", texts.getBytes(StandardCharsets.UTF_8));
        JsonObject file = Store.obj("code", code);
        file.addProperty("name", name);
        file.addProperty("filename", code + ".json");
        synchronized (store) {
            if (store.lang == null) {
                store.lang = Store.obj("lang_list", new JsonArray());
            }
            store.lang.addProperty("lang_ver", langVer);
            store.lang.addProperty("url", baseUrl() + "files/lang/");
            store.lang.getAsJsonArray("lang_list").add(file);
        }
    }

    /** The host whose requests the app should send here for Fitbit's calls. */
    public static String fitbitHost() {
        return FITBIT_HOST;
    }

    /** The last code sent to this e-mail address, or null. */
    public String lastCodeFor(String email) {
        synchronized (store) {
            return store.codes.get(email);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The token header of each file request ("files/..."), null where none came, oldest first. */
    public java.util.List<String> fileTokens() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.fileTokens);
        }
    }

    /** The weight and body-fat logs Fitbit's calls received, oldest first. */
    public java.util.List<JsonObject> fitbitLogs() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.fitbitLogs);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                synchronized (store) {
                    store.fileTokens.add(exchange.getRequestHeaders().getFirst("token"));
                    answer = store.files.get(path.substring("/files/".length()));
                }
                type = "application/octet-stream";
                if (answer == null) {
                    status = 404;
                    answer = new byte[0];
                }
            } else {
                String method = path.substring(path.lastIndexOf('/') + 1);
                Request request = Request.read(exchange);
                Object result;
                synchronized (store) {
                    result = store.handle(method, request, baseUrl());
                }
                if (result instanceof Integer) {
                    status = (Integer) result;
                    answer = new byte[0];
                } else {
                    answer = result.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** One request: its token header and its fields (JSON, form or multipart). */
    static final class Request {
        String token;
        JsonObject body = new JsonObject();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request();
            request.token = exchange.getRequestHeaders().getFirst("token");
            byte[] bytes = readAll(exchange.getRequestBody());
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(bytes, StandardCharsets.UTF_8);
            if (contentType.startsWith("multipart/")) {
                Multipart.parse(bytes, contentType, request.body, request.files);
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } else if (!text.trim().isEmpty()) {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    request.body = json.getAsJsonObject();
                }
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            if (request.token == null && request.body.has("token") && request.body.get("token").isJsonPrimitive()) {
                request.token = request.body.get("token").getAsString();
            }
            return request;
        }

        String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long num(String name) {
            String s = str(name);
            try {
                return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonArray datas() {
            JsonElement e = body.get("datas");
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The in-memory data and the work of each endpoint. */
    static final class Store {
        final Gson gson = new Gson();
        final Random random = new Random();
        final Map<Long, JsonObject> accounts = new LinkedHashMap<>();
        final Map<Long, String> passwords = new HashMap<>();
        final Map<String, Long> tokens = new HashMap<>();
        final Map<String, Long> refreshTokens = new HashMap<>();
        final Map<String, String> codes = new HashMap<>();
        final Map<String, String> verifyTokens = new HashMap<>();
        final Map<String, Boolean> verified = new HashMap<>();
        final Map<String, Long> resetTokens = new HashMap<>();
        final Map<Long, JsonObject> users = new LinkedHashMap<>();
        final Map<String, JsonObject> weights = new LinkedHashMap<>();
        final Map<String, JsonObject> heights = new LinkedHashMap<>();
        final Map<String, JsonObject> rulers = new LinkedHashMap<>();
        final Map<String, JsonObject> impedances = new LinkedHashMap<>();
        final Map<String, JsonObject> balances = new LinkedHashMap<>();
        final Map<String, JsonObject> hrs = new LinkedHashMap<>();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Map<Long, JsonObject> binds = new LinkedHashMap<>();
        final Map<String, JsonObject> settings = new LinkedHashMap<>();
        final Map<String, JsonObject> feedbacks = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, JsonObject> deviceUsers = new HashMap<>();
        final Map<String, JsonObject> firmware = new HashMap<>();
        final Map<String, JsonArray> manuals = new HashMap<>();
        final Map<String, Long> fitbitTokens = new HashMap<>();
        final java.util.List<JsonObject> fitbitLogs = new java.util.ArrayList<>();
        final java.util.List<String> fileTokens = new java.util.ArrayList<>();
        long nextUid = 1001;
        long nextSuid = 2001;
        long nextId = 1;

        Object handle(String method, Request r, String baseUrl) {
            switch (method) {
                // accounts
                case "sendEmailCode": return sendEmailCode(r);
                case "register": return register(r);
                case "login": return login(r);
                case "loginByCode": return loginByCode(r);
                case "checkEmailCode": return checkEmailCode(r);
                case "thirdLogin": return thirdLogin(r);
                case "refreshToken": return refreshToken(r);
                case "getVerifyCode": return getVerifyCode(r);
                case "verifyCode": return verifyCode(r);
                case "resetPassword": return resetPassword(r);
                case "resetAccount": return resetAccount(r);
                case "getConfigs": return ok(configs());
                case "getOpenAuthInfo": return ok(obj("content", "<h3>Open auth agreement " + r.str("id") + "</h3><p>Partner "
                        + r.str("id") + " reads the account's measurements once the user agrees.</p>"));
                // Fitbit
                case "token": return fitbitOAuthToken(r);
                case "revokeFitbitToken": return fitbitRevoke(r);
                case "getFitbitTokenStatus": return fitbitStatus(r);
                case "logFitbitFat": return fitbitLog(r, "fatLog", "fat");
                case "logFitbitWeight": return fitbitLog(r, "weightLog", "weight");
                default:
            }
            Long uid = r.token == null ? null : tokens.get(r.token);
            if (uid == null || !accounts.containsKey(uid)) {
                return error("10000", "Token expired, please log in again");
            }
            JsonObject account = accounts.get(uid);
            switch (method) {
                case "logout": tokens.remove(r.token); return ok(new JsonObject());
                case "modifyAccount": return modifyAccount(account, r);
                case "deleteAccount": return deleteAccount(account, r);
                case "setUnit": return updateAccount(account, r, "weight_unit", "ruler_unit", "kitchen_unit");
                case "updateBfaType": return updateAccount(account, r, "bfa_type");
                case "activateUser": return activateUser(account, r);
                case "addSubUser": return addSubUser(account, r);
                case "modifySubUser": return modifySubUser(account, r);
                case "updateCurrentWeight": return modifySubUser(account, r);
                case "deleteSubUser": return deleteSubUser(account, r);
                case "syncData": return syncData(uid, r);
                case "uploadWeightData": return ok(saveRecords(uid, withParts(uid, r.datas()), weights).get(0));
                case "updateWeightData":
                case "updateFg2001WeightList":
                    saveRecords(uid, withParts(uid, r.datas()), weights);
                    return ok(new JsonObject());
                case "deleteWeightData": return deleteRecords(uid, one(r), weights);
                case "deleteWeightDataList": return deleteRecords(uid, r.datas(), weights);
                case "getAberrantData": return ok(obj("weight_list", unclaimed(uid, weights)));
                case "uploadHeightData": return ok(saveRecords(uid, r.datas(), heights).get(0));
                case "updateHeightData": saveRecords(uid, r.datas(), heights); return ok(new JsonObject());
                case "deleteHeightDataList": return deleteRecords(uid, r.datas(), heights);
                case "getUnknownHeightData": return ok(obj("height_list", unclaimed(uid, heights)));
                case "uploadRulersData": saveRecords(uid, r.datas(), rulers); return ok(new JsonObject());
                case "deleteRulerData": return deleteRecords(uid, one(r), rulers);
                case "uploadHrData": saveRecords(uid, r.datas(), hrs); return ok(new JsonObject());
                case "deleteHchrData": return deleteRecords(uid, r.datas(), hrs);
                case "saveSetting": return ok(obj("app_set", saveSetting(uid, r.str("name"), r.str("content"), null)));
                case "getSettings": return ok(settingsOf(uid));
                case "bindFitbit": saveSetting(uid, "FitbitSetting", "{\"enable\":1}", r.str("ext_data")); return ok(new JsonObject());
                case "unbindFitbit": saveSetting(uid, "FitbitSetting", "{\"enable\":0}", null); return ok(new JsonObject());
                case "feedback": return feedback(uid, r);
                case "updateFeedback": return updateFeedback(uid, r);
                case "getFeedbackList": return ok(feedbackList(uid));
                case "deleteFeedbackDatas": return deleteFeedbacks(uid, r);
                case "uploadPhoto":
                case "uploadLog":
                    return ok(obj("path", saveFiles(r, baseUrl)));
                case "uploadOfflinePack": saveFiles(r, baseUrl); return ok(new JsonObject());
                // devices and binds
                case "getDeviceInfo": return getDeviceInfo(r);
                case "bindDevice": return bindDevice(uid, r);
                case "bindV1":
                case "bindV2":
                case "scanBindDevice":
                    return bindById(uid, r);
                case "unbindDevice":
                case "unbindRemoteScale":
                    return unbind(uid, r);
                case "modifyDeviceName": return modifyDeviceName(uid, r);
                case "updateDeviceInfo": return updateDeviceInfo(r);
                case "refreshDeviceData": return ok(obj("devices", boundDevices(uid)));
                case "checkOtaUpdate": return checkOta(r);
                case "getDevicePdfList": return ok(obj("device_pdf_list", manualsFor(r)));
                case "queryDeviceBind": return ok(shareInfo(r.str("device_id")));
                case "uploadWeightDeviceDatas": return changeDeviceUsers(r, true);
                case "uploadDeviceData": return changeDeviceUsers(r, false);
                case "bindMsUid": deviceUsers(r.str("device_id")).addProperty("ms_uid", r.num("ms_uid")); return ok(new JsonObject());
                default:
                    return 404;
            }
        }

        // ---- accounts ----

        Object sendEmailCode(Request r) {
            String email = r.str("email");
            // a phone number (type 1) gets its code by text message
            boolean phone = email != null && r.num("type") == 1 && email.matches("\\+?\\d{6,15}");
            if (email == null || !email.contains("@") && !phone) {
                return error("1005", "Invalid e-mail address");
            }
            boolean registered = accountByEmail(email) != null;
            if (r.num("is_reg") == 1 && registered) {
                return error("1002", "This e-mail is already registered");
            }
            String code = newCode();
            codes.put(email, code);
            // the code goes back in the answer too: VerifySendActivity shows it and sends it on
            JsonObject data = obj("send_email", email);
            data.addProperty("email_code", code);
            return ok(data);
        }

        Object register(Request r) {
            String email = r.str("email");
            if (email == null) {
                return error("1005", "E-mail is required");
            }
            if (accountByEmail(email) != null) {
                return error("1002", "This e-mail is already registered");
            }
            String password = r.str("password");
            if (r.body.has("code")) {
                if (!useCode(email, r.str("code"))) {
                    return error("1001", "Wrong verification code");
                }
            } else if (password == null || password.isEmpty()) {
                return error("1005", "Password is required");
            }
            JsonObject account = newAccount(email, password);
            return ok(loginData(account.get("uid").getAsLong()));
        }

        Object login(Request r) {
            String token = r.str("token");
            if (token != null && r.str("email") == null) {
                Long uid = tokens.get(token);
                return uid == null ? error("10000", "Token expired, please log in again") : ok(loginData(uid));
            }
            JsonObject account = accountByEmail(r.str("email"));
            if (account == null) {
                return error("1004", "Account does not exist");
            }
            long uid = account.get("uid").getAsLong();
            String password = passwords.get(uid);
            if (password == null || !password.equals(r.str("password"))) {
                return error("1003", "Wrong password");
            }
            return ok(loginData(uid));
        }

        Object loginByCode(Request r) {
            String email = r.str("email");
            JsonObject account = accountByEmail(email);
            if (account == null) {
                return error("1004", "Account does not exist");
            }
            if (!useCode(email, r.str("code"))) {
                return error("1001", "Wrong verification code");
            }
            return ok(loginData(account.get("uid").getAsLong()));
        }

        /** Checks a code without using it up: the code login that follows sends it again. */
        Object checkEmailCode(Request r) {
            String email = r.str("email");
            String sent = codes.get(email);
            if (sent == null || !sent.equals(r.str("code"))) {
                return error("1001", "Wrong verification code");
            }
            return ok(obj("email", email));
        }

        Object thirdLogin(Request r) {
            String key = r.str("platform") + ":" + r.str("openId");
            JsonObject account = null;
            for (JsonObject a : accounts.values()) {
                if (key.equals(str(a, "third_id"))) {
                    account = a;
                }
            }
            if (account == null) {
                account = newAccount(null, null);
                account.addProperty("third_id", key);
            }
            return ok(loginData(account.get("uid").getAsLong()));
        }

        Object refreshToken(Request r) {
            Long uid = refreshTokens.remove(r.str("refresh_token"));
            if (uid == null || !accounts.containsKey(uid)) {
                return error("10001", "Refresh token expired, please log in again");
            }
            tokens.remove(r.str("token"));
            JsonObject data = new JsonObject();
            issueTokens(uid, data);
            return ok(data);
        }

        Object getVerifyCode(Request r) {
            String email = r.str("email");
            if (accountByEmail(email) == null) {
                return error("1004", "Account does not exist");
            }
            String verifyToken = UUID.randomUUID().toString();
            verifyTokens.put(verifyToken, email);
            codes.put(email, newCode());
            JsonObject data = obj("verify_token", verifyToken);
            data.addProperty("send_email", email);
            return ok(data);
        }

        Object verifyCode(Request r) {
            String verifyToken = r.str("verify_token");
            String email = verifyTokens.get(verifyToken);
            if (email == null || !useCode(email, r.str("code"))) {
                return error("1001", "Wrong verification code");
            }
            verified.put(verifyToken, true);
            JsonObject token = obj("email", email);
            token.addProperty("uid", accountByEmail(email).get("uid").getAsLong());
            token.addProperty("code", r.str("code"));
            token.addProperty("is_right", 1);
            return ok(obj("verify_token", token));
        }

        Object resetPassword(Request r) {
            String password = r.str("password");
            Long uid;
            if (r.num("type") == 1) {
                uid = r.token == null ? null : tokens.get(r.token);
                if (uid == null) {
                    return error("10000", "Token expired, please log in again");
                }
                if (passwords.get(uid) != null && !passwords.get(uid).equals(r.str("old_password"))) {
                    return error("1003", "Wrong password");
                }
            } else {
                String verifyToken = r.str("verify_token");
                if (verified.remove(verifyToken) == null) {
                    return error("1001", "Verification has expired");
                }
                uid = accountByEmail(verifyTokens.remove(verifyToken)).get("uid").getAsLong();
            }
            if (password == null || password.isEmpty()) {
                return error("1005", "Password is required");
            }
            passwords.put(uid, password);
            return ok(new JsonObject());
        }

        /**
         * Account recovery in four steps: the e-mail with the main user's nickname (1), with its
         * sex, birthday and height (2), with the last weight (3, answers a reset token), then the
         * new password with that token (4).
         */
        Object resetAccount(Request r) {
            long type = r.num("type");
            if (type == 4 || r.body.has("reset_token")) {
                Long uid = resetTokens.remove(r.str("reset_token"));
                if (uid == null) {
                    return error("1001", "Verification has expired");
                }
                passwords.put(uid, r.str("password"));
                return ok(new JsonObject());
            }
            JsonObject account = accountByEmail(r.str("email"));
            if (account == null) {
                return error("1004", "Account does not exist");
            }
            long uid = account.get("uid").getAsLong();
            JsonObject main = users.get(account.get("msuid").getAsLong());
            if (main == null) {
                return error("1006", "Account information does not match");
            }
            boolean match;
            if (r.body.has("nickname")) {
                match = r.str("nickname").equals(str(main, "nickname"));
            } else if (r.body.has("birthday")) {
                match = r.num("sex") == main.get("sex").getAsLong()
                        && r.num("height") == main.get("height").getAsLong()
                        && String.valueOf(r.str("birthday")).equals(str(main, "birthday"));
            } else {
                JsonObject last = null;
                for (JsonObject w : weights.values()) {
                    if (w.get("uid").getAsLong() == uid && !deleted(w)
                            && (last == null || w.get("measured_time").getAsLong() >= last.get("measured_time").getAsLong())) {
                        last = w;
                    }
                }
                match = last != null && Math.abs(last.get("weight_kg").getAsDouble() - Double.parseDouble(r.str("weight"))) < 1;
                if (match) {
                    String resetToken = UUID.randomUUID().toString();
                    resetTokens.put(resetToken, uid);
                    return ok(obj("reset_token", resetToken));
                }
            }
            return match ? ok(new JsonObject()) : error("1006", "Account information does not match");
        }

        Object modifyAccount(JsonObject account, Request r) {
            String email = r.str("email");
            String code = r.str("code");
            if (email != null && email.equalsIgnoreCase(str(account, "email")) && (code == null || code.isEmpty())) {
                // the account's own e-mail without a code checks the current password; nothing changes
                String password = passwords.get(account.get("uid").getAsLong());
                return password != null && password.equals(r.str("password"))
                        ? ok(obj("account", account)) : error("1003", "Wrong password");
            }
            if (email != null && !email.contains("@") && !email.equals(str(account, "phone"))) {
                // a phone number in the e-mail field: bind it with its texted code
                if (!useCode(email, r.str("code"))) {
                    return error("1001", "Wrong verification code");
                }
                account.addProperty("phone", email);
            } else if (email != null && !email.equals(str(account, "email"))) {
                if (accountByEmail(email) != null) {
                    return error("1002", "This e-mail is already registered");
                }
                if (!useCode(email, r.str("code"))) {
                    return error("1001", "Wrong verification code");
                }
                account.addProperty("email", email);
            }
            String password = r.str("password");
            if (password != null && !password.isEmpty()) {
                passwords.put(account.get("uid").getAsLong(), password);
            }
            return ok(obj("account", account));
        }

        Object deleteAccount(JsonObject account, Request r) {
            long uid = account.get("uid").getAsLong();
            String password = passwords.get(uid);
            if (password != null && !password.equals(r.str("password"))) {
                return error("1003", "Wrong password");
            }
            accounts.remove(uid);
            passwords.remove(uid);
            tokens.values().removeIf(id -> id == uid);
            refreshTokens.values().removeIf(id -> id == uid);
            users.values().removeIf(u -> u.get("uid").getAsLong() == uid);
            binds.values().removeIf(b -> b.get("uid").getAsLong() == uid);
            return ok(new JsonObject());
        }

        Object updateAccount(JsonObject account, Request r, String... fields) {
            for (String field : fields) {
                if (r.body.has(field)) {
                    account.addProperty(field, r.num(field));
                }
            }
            account.addProperty("updated_at", now());
            return ok(obj("account", account));
        }

        // ---- users ----

        Object addSubUser(JsonObject account, Request r) {
            long uid = account.get("uid").getAsLong();
            JsonObject user = r.body.deepCopy();
            user.remove("token");
            long suid = nextSuid++;
            user.addProperty("suid", suid);
            user.addProperty("uid", uid);
            user.addProperty("id", suid);
            user.addProperty("is_deleted", 0);
            user.addProperty("status", 0);
            user.addProperty("created_at", now());
            user.addProperty("updated_at", now());
            users.put(suid, user);
            if (account.get("msuid").getAsLong() == 0) {
                account.addProperty("msuid", suid);
                account.addProperty("active_suid", suid);
            }
            JsonObject data = obj("users", user);
            data.addProperty("suid", suid);
            data.addProperty("msuid", account.get("msuid").getAsLong());
            return ok(data);
        }

        Object modifySubUser(JsonObject account, Request r) {
            JsonObject user = users.get(r.num("suid"));
            if (user == null || user.get("uid").getAsLong() != account.get("uid").getAsLong()) {
                return error("1006", "User does not exist");
            }
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                if (!"suid".equals(e.getKey()) && !"token".equals(e.getKey())) {
                    user.add(e.getKey(), e.getValue());
                }
            }
            user.addProperty("updated_at", now());
            return ok(obj("users", user));
        }

        Object deleteSubUser(JsonObject account, Request r) {
            long suid = r.num("suid");
            JsonObject user = users.get(suid);
            if (user == null || user.get("uid").getAsLong() != account.get("uid").getAsLong()) {
                return error("1006", "User does not exist");
            }
            if (suid == account.get("msuid").getAsLong()) {
                return error("1005", "The main user cannot be deleted");
            }
            user.addProperty("is_deleted", 1);
            user.addProperty("updated_at", now());
            if (suid == account.get("active_suid").getAsLong()) {
                account.addProperty("active_suid", account.get("msuid").getAsLong());
            }
            return ok(obj("suid", suid));
        }

        Object activateUser(JsonObject account, Request r) {
            JsonObject user = users.get(r.num("suid"));
            if (user == null || deleted(user) || user.get("uid").getAsLong() != account.get("uid").getAsLong()) {
                return error("1006", "User does not exist");
            }
            account.addProperty("active_suid", r.num("suid"));
            return ok(obj("account", account));
        }

        // ---- measurements ----

        /** Stores each record under its data_id (a new id when it has none) for this account. */
        java.util.List<JsonObject> saveRecords(long uid, JsonArray datas, Map<String, JsonObject> table) {
            java.util.List<JsonObject> saved = new java.util.ArrayList<>();
            for (JsonElement e : datas) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                String dataId = str(record, "data_id");
                if (dataId == null || dataId.isEmpty()) {
                    dataId = UUID.randomUUID().toString().replace("-", "");
                    record.addProperty("data_id", dataId);
                }
                JsonObject old = table.get(dataId);
                if (old != null && old.get("uid").getAsLong() != uid) {
                    continue;
                }
                record.addProperty("uid", uid);
                record.addProperty("is_deleted", 0);
                record.addProperty("updated_at", now());
                table.put(dataId, record);
                saved.add(record);
            }
            if (saved.isEmpty()) {
                saved.add(new JsonObject());
            }
            return saved;
        }

        Object deleteRecords(long uid, JsonArray datas, Map<String, JsonObject> table) {
            int count = 0;
            for (JsonElement e : datas) {
                JsonObject record = table.get(str(e.getAsJsonObject(), "data_id"));
                if (record != null && record.get("uid").getAsLong() == uid) {
                    record.addProperty("is_deleted", 1);
                    record.addProperty("updated_at", now());
                    count++;
                }
            }
            return count == 0 ? error("1006", "Record does not exist") : ok(new JsonObject());
        }

        /**
         * A weighing's eight-electrode impedances ("impedance") and balance ("balance") are kept as
         * records of their own, each linked from the weighing by its data id (imp_data_id,
         * balance_data_id), as the sync answers them.
         */
        JsonArray withParts(long uid, JsonArray datas) {
            for (JsonElement e : datas) {
                JsonObject weight = e.getAsJsonObject();
                String[][] parts = {{"impedance", "imp_data_id"}, {"balance", "balance_data_id"}};
                for (String[] part : parts) {
                    JsonElement given = weight.remove(part[0]);
                    if (given != null && given.isJsonObject() && str(given.getAsJsonObject(), "data_id") != null) {
                        JsonArray one = new JsonArray();
                        one.add(given);
                        JsonObject saved = saveRecords(uid, one, part[0].equals("impedance") ? impedances : balances).get(0);
                        weight.addProperty(part[1], str(saved, "data_id"));
                    }
                }
            }
            return datas;
        }

        /** The records of the table that the listed weighings link to by this field. */
        JsonArray linked(JsonArray weightList, String field, Map<String, JsonObject> table) {
            JsonArray list = new JsonArray();
            for (JsonElement e : weightList) {
                JsonObject part = table.get(String.valueOf(str(e.getAsJsonObject(), field)));
                if (part != null) {
                    list.add(part);
                }
            }
            return list;
        }

        JsonArray one(Request r) {
            JsonArray array = new JsonArray();
            array.add(r.body);
            return array;
        }

        JsonArray unclaimed(long uid, Map<String, JsonObject> table) {
            JsonArray list = new JsonArray();
            for (JsonObject record : table.values()) {
                if (record.get("uid").getAsLong() == uid && !deleted(record)
                        && (!record.has("suid") || record.get("suid").getAsLong() == 0)) {
                    list.add(record);
                }
            }
            return list;
        }

        /** The account's records measured between the two times (seconds, either order). */
        Object syncData(long uid, Request r) {
            long a = r.num("start_time");
            long b = r.num("end_time");
            long from = Math.min(a, b);
            long to = Math.max(a, b);
            JsonObject data = new JsonObject();
            JsonArray weightList = inRange(uid, weights, from, to);
            data.add("weight_list", weightList);
            data.add("impedance_list", linked(weightList, "imp_data_id", impedances));
            data.add("balance_list", linked(weightList, "balance_data_id", balances));
            data.add("height_list", inRange(uid, heights, from, to));
            data.add("rulers_list", inRange(uid, rulers, from, to));
            data.add("hr_list", inRange(uid, hrs, from, to));
            data.add("users", usersOf(uid));
            data.add("account", accounts.get(uid));
            data.addProperty("sync_time", System.currentTimeMillis() / 1000);
            data.addProperty("interval_time", 15);
            return ok(data);
        }

        JsonArray inRange(long uid, Map<String, JsonObject> table, long from, long to) {
            JsonArray list = new JsonArray();
            for (JsonObject record : table.values()) {
                long time = record.has("measured_time") ? record.get("measured_time").getAsLong() : 0;
                if (record.get("uid").getAsLong() == uid && (to == 0 || time >= from && time <= to)) {
                    list.add(record);
                }
            }
            return list;
        }

        // ---- settings, feedback, files ----

        JsonObject saveSetting(long uid, String name, String content, String extData) {
            String key = uid + ":" + name;
            JsonObject setting = settings.get(key);
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("id", nextId++);
                setting.addProperty("uid", uid);
                setting.addProperty("cls_name", name);
                setting.addProperty("is_deleted", 0);
                setting.addProperty("created_at", now());
                settings.put(key, setting);
            }
            setting.addProperty("content", content);
            if (extData != null) {
                setting.addProperty("ext_data", extData);
            }
            setting.addProperty("updated_at", now());
            return setting;
        }

        JsonArray settingsOf(long uid) {
            JsonArray list = new JsonArray();
            for (JsonObject setting : settings.values()) {
                if (setting.get("uid").getAsLong() == uid) {
                    list.add(setting);
                }
            }
            return list;
        }

        /** A message without data_id opens a new feedback thread; with one, it is a reply in it. */
        Object feedback(long uid, Request r) {
            String threadId = r.str("data_id");
            JsonObject message = r.body.deepCopy();
            String messageId = UUID.randomUUID().toString().replace("-", "");
            message.addProperty("data_id", messageId);
            message.addProperty("created_at", now());
            JsonObject thread;
            if (threadId == null || threadId.isEmpty()) {
                thread = message.deepCopy();
                thread.addProperty("uid", uid);
                thread.addProperty("feedback_no", String.valueOf(100000 + feedbacks.size() + 1));
                thread.addProperty("is_checked", 0);
                thread.add("messages", new JsonArray());
                feedbacks.put(messageId, thread);
            } else {
                thread = feedbacks.get(threadId);
                if (thread == null || thread.get("uid").getAsLong() != uid) {
                    return error("1006", "Feedback does not exist");
                }
            }
            message.addProperty("feedback_data_id", str(thread, "data_id"));
            message.addProperty("platform_type", 1); // sent from the app; support's replies are 2
            thread.getAsJsonArray("messages").add(message);
            JsonObject data = obj("data_id", messageId);
            data.addProperty("feedback_no", str(thread, "feedback_no"));
            return ok(data);
        }

        Object updateFeedback(long uid, Request r) {
            JsonObject thread = feedbacks.get(r.str("data_id"));
            if (thread == null || thread.get("uid").getAsLong() != uid) {
                return error("1006", "Feedback does not exist");
            }
            for (String field : new String[]{"is_checked", "is_upload", "is_replied"}) {
                if (r.body.has(field)) {
                    thread.addProperty(field, r.num(field));
                }
            }
            return ok(new JsonObject());
        }

        JsonArray feedbackList(long uid) {
            JsonArray list = new JsonArray();
            for (JsonObject thread : feedbacks.values()) {
                if (thread.get("uid").getAsLong() == uid) {
                    JsonObject item = thread.deepCopy();
                    JsonArray replies = new JsonArray();
                    for (JsonElement message : item.getAsJsonArray("messages")) {
                        if (!str(thread, "data_id").equals(str(message.getAsJsonObject(), "data_id"))) {
                            replies.add(message);
                        }
                    }
                    item.remove("messages");
                    item.add("reply_list", replies);
                    list.add(item);
                }
            }
            return list;
        }

        Object deleteFeedbacks(long uid, Request r) {
            JsonElement ids = r.body.get("data_ids");
            int count = 0;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject thread = feedbacks.get(id.getAsString());
                    if (thread != null && thread.get("uid").getAsLong() == uid) {
                        feedbacks.remove(id.getAsString());
                        count++;
                    }
                }
            }
            return count == 0 ? error("1006", "Feedback does not exist") : ok(new JsonObject());
        }

        /** Keeps the uploaded files; answers the address of the first one. */
        String saveFiles(Request r, String baseUrl) {
            String path = null;
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                String name = UUID.randomUUID().toString().replace("-", "") + "_" + file.getKey();
                files.put(name, file.getValue());
                if (path == null) {
                    path = baseUrl + "files/" + name;
                }
            }
            return path;
        }

        // ---- devices ----

        /** A device is known by its MAC address (first seen, then kept) or its serial number. */
        Object getDeviceInfo(Request r) {
            String sn = r.str("sn");
            JsonObject device = sn != null ? deviceBy("sn", sn) : deviceFor(r);
            return device == null ? error("1007", "Device does not exist") : ok(obj("device_info", device));
        }

        JsonObject deviceFor(Request r) {
            String mac = r.str("mac");
            if (mac == null || mac.isEmpty()) {
                return null;
            }
            JsonObject device = deviceBy("mac", mac);
            if (device == null) {
                device = new JsonObject();
                String id = mac; // the app looks a scale's bind up by its MAC as the device id
                device.addProperty("id", id);
                device.addProperty("device_id", id);
                device.addProperty("mac", mac);
                device.addProperty("mac_ble", mac.replace(":", ""));
                device.addProperty("sn", mac.replace(":", ""));
                device.addProperty("created_at", now());
                devices.put(id, device);
            }
            for (String field : new String[]{"name", "model", "communication_type", "device_type", "ext_data"}) {
                if (r.body.has(field) && !r.body.get(field).isJsonNull()) {
                    device.add(field, r.body.get(field));
                }
            }
            device.addProperty("updated_at", now());
            return device;
        }

        JsonObject deviceBy(String field, String value) {
            for (JsonObject device : devices.values()) {
                if (value.equalsIgnoreCase(str(device, field))) {
                    return device;
                }
            }
            return null;
        }

        Object bindDevice(long uid, Request r) {
            JsonObject device = deviceFor(r);
            if (device == null) {
                return error("1005", "MAC address is required");
            }
            return ok(bindData(uid, device, r.str("name")));
        }

        Object bindById(long uid, Request r) {
            JsonObject device = devices.get(r.str("device_id"));
            if (device == null) {
                return error("1007", "Device does not exist");
            }
            return ok(bindData(uid, device, r.str("name")));
        }

        JsonObject bindData(long uid, JsonObject device, String name) {
            JsonObject bind = null;
            for (JsonObject b : binds.values()) {
                if (b.get("uid").getAsLong() == uid && str(device, "id").equals(str(b, "device_id"))) {
                    bind = b;
                }
            }
            if (bind == null) {
                bind = new JsonObject();
                long id = nextId++;
                bind.addProperty("id", id);
                bind.addProperty("uid", uid);
                bind.addProperty("device_id", str(device, "id"));
                bind.addProperty("created_at", now());
                binds.put(id, bind);
            }
            bind.addProperty("is_deleted", 0);
            bind.addProperty("mac", str(device, "mac"));
            bind.addProperty("name", name != null && !name.isEmpty() ? name : str(device, "name"));
            if (str(bind, "remark_name") == null) { // the name it is listed under until the user renames it
                bind.addProperty("remark_name", str(bind, "name"));
            }
            bind.addProperty("type", device.has("device_type") ? device.get("device_type").getAsInt() : 0);
            bind.addProperty("communicationType", device.has("communication_type") ? device.get("communication_type").getAsInt() : 0);
            bind.addProperty("updated_at", now());
            JsonObject data = new JsonObject();
            data.add("bind_device", bind);
            // the product record the device belongs to (one per device here), as the app saves it
            JsonObject product = new JsonObject();
            product.addProperty("id", "p" + str(device, "id"));
            for (String field : new String[]{"name", "model", "device_type", "communication_type"}) {
                if (device.has(field)) {
                    product.add(field, device.get(field));
                }
            }
            device.addProperty("product_id", str(product, "id"));
            data.add("product_info", product);
            data.add("devices", device);
            data.add("device_info", device);
            return data;
        }

        JsonObject bindOf(long uid, String deviceId) {
            for (JsonObject b : binds.values()) {
                if (b.get("uid").getAsLong() == uid && String.valueOf(deviceId).equals(str(b, "device_id")) && !deleted(b)) {
                    return b;
                }
            }
            return null;
        }

        Object unbind(long uid, Request r) {
            JsonObject bind = bindOf(uid, r.str("device_id"));
            if (bind == null) {
                return error("1007", "Device is not bound");
            }
            bind.addProperty("is_deleted", 1);
            bind.addProperty("updated_at", now());
            return ok(obj("device_id", str(bind, "device_id")));
        }

        Object modifyDeviceName(long uid, Request r) {
            JsonObject bind = bindOf(uid, r.str("device_id"));
            if (bind == null) {
                return error("1007", "Device is not bound");
            }
            bind.addProperty("remark_name", r.str("remark_name"));
            bind.addProperty("updated_at", now());
            return ok(obj("bind_device", bind));
        }

        Object updateDeviceInfo(Request r) {
            JsonObject device = r.str("device_id") != null ? devices.get(r.str("device_id")) : deviceBy("mac", String.valueOf(r.str("mac")));
            if (device == null) {
                return error("1007", "Device does not exist");
            }
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                if (!"token".equals(e.getKey()) && !"id".equals(e.getKey()) && !"device_id".equals(e.getKey())) {
                    device.add(e.getKey(), e.getValue());
                }
            }
            device.addProperty("updated_at", now());
            return ok(obj("device_info", device));
        }

        JsonArray boundDevices(long uid) {
            JsonArray list = new JsonArray();
            for (JsonObject b : binds.values()) {
                if (b.get("uid").getAsLong() == uid && !deleted(b)) {
                    list.add(devices.get(str(b, "device_id")));
                }
            }
            return list;
        }

        /** The firmware offered for the model (offerFirmware), else the version the device already has. */
        Object checkOta(Request r) {
            JsonObject data = new JsonObject();
            for (String field : new String[]{"name", "model", "firmware_ver", "hardware_ver"}) {
                data.addProperty(field, r.str(field));
            }
            JsonObject offer = r.str("model") == null ? null : firmware.get(r.str("model"));
            if (offer != null) {
                data.add("firmware_ver", offer.get("firmware_ver"));
                data.add("ota_path", offer.get("ota_path"));
            }
            return ok(data);
        }

        /** The manuals offered for the model (offerManual), each under the device name asked for. */
        JsonArray manualsFor(Request r) {
            JsonArray list = new JsonArray();
            JsonArray offers = r.str("model") == null ? null : manuals.get(r.str("model"));
            if (offers != null) {
                for (JsonElement offer : offers) {
                    JsonObject pdf = offer.getAsJsonObject().deepCopy();
                    pdf.addProperty("name", r.str("name"));
                    list.add(pdf);
                }
            }
            return list;
        }

        /** A shared scale's record: the main account ("ms_uid") and the users added to it, by account. */
        JsonObject deviceUsers(String deviceId) {
            JsonObject record = deviceUsers.get(deviceId);
            if (record == null) {
                record = new JsonObject();
                record.add("device_users", new JsonObject());
                record.addProperty("ms_uid", 0);
                deviceUsers.put(deviceId, record);
            }
            return record;
        }

        /**
         * Who measures on a shared scale: each bound account's users ("sub_list", its main user
         * marked "is_msuid"), the users added to the scale ("device_users", by account), the main
         * account (the first bound, unless handed over) and whether the scale's 8 places are full.
         */
        JsonObject shareInfo(String deviceId) {
            JsonObject record = deviceUsers(deviceId);
            JsonObject subList = new JsonObject();
            long firstUid = 0;
            for (JsonObject b : binds.values()) {
                if (!String.valueOf(deviceId).equals(str(b, "device_id")) || deleted(b)) {
                    continue;
                }
                long uid = b.get("uid").getAsLong();
                firstUid = firstUid == 0 ? uid : firstUid;
                JsonObject account = accounts.get(uid);
                JsonArray list = new JsonArray();
                for (JsonObject user : users.values()) {
                    if (user.get("uid").getAsLong() != uid || deleted(user)) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"suid", "nickname", "sex", "birthday", "height", "people_type", "photo"}) {
                        if (user.has(field)) {
                            item.add(field, user.get(field));
                        }
                    }
                    boolean main = account != null && account.get("msuid").getAsLong() == user.get("suid").getAsLong();
                    item.addProperty("is_msuid", main ? 1 : 0);
                    list.add(item);
                }
                subList.add(String.valueOf(uid), list);
            }
            JsonObject answer = new JsonObject();
            long msUid = record.get("ms_uid").getAsLong();
            answer.addProperty("ms_uid", msUid != 0 ? msUid : firstUid);
            answer.add("sub_list", subList);
            JsonObject added = record.getAsJsonObject("device_users");
            answer.add("device_users", added);
            int count = 0;
            for (Map.Entry<String, JsonElement> e : added.entrySet()) {
                count += e.getValue().getAsJsonArray().size();
            }
            answer.addProperty("is_full", count >= 8 ? 1 : 0);
            return answer;
        }

        /**
         * Adds the listed users (suids) to a shared scale, or takes them off it: an entry naming an
         * account takes off all of that account's users.
         */
        Object changeDeviceUsers(Request r, boolean add) {
            JsonObject added = deviceUsers(r.str("device_id")).getAsJsonObject("device_users");
            JsonElement given = r.body.get("list");
            if (given == null || !given.isJsonArray()) {
                return error("1005", "list is required");
            }
            for (JsonElement e : given.getAsJsonArray()) {
                long id = (long) Double.parseDouble(e.getAsString());
                JsonObject user = users.get(id);
                if (add) {
                    if (user == null) {
                        return error("1006", "User does not exist");
                    }
                    String uid = String.valueOf(user.get("uid").getAsLong());
                    if (!added.has(uid)) {
                        added.add(uid, new JsonArray());
                    }
                    if (!added.getAsJsonArray(uid).contains(new com.google.gson.JsonPrimitive(id))) {
                        added.getAsJsonArray(uid).add(id);
                    }
                } else if (added.has(String.valueOf(id))) {
                    added.remove(String.valueOf(id));
                } else {
                    for (Map.Entry<String, JsonElement> entry : added.entrySet()) {
                        entry.getValue().getAsJsonArray().remove(new com.google.gson.JsonPrimitive(id));
                    }
                }
            }
            return ok(new JsonObject());
        }

        // ---- Fitbit (plain Fitbit-shaped answers) ----

        Object fitbitRevoke(Request r) {
            fitbitTokens.remove(r.str("token"));
            return new JsonObject();
        }

        Object fitbitStatus(Request r) {
            String token = r.str("token");
            if (token == null || token.isEmpty()) {
                return 401;
            }
            // Any non-empty token reads as active for the next hour here, even one that was never
            // issued or that fitbitRevoke already removed, because putIfAbsent only records it and
            // nothing checks the map. Fitbit's token check answers active false for such tokens,
            // and its answer carries more fields than active and exp.
            fitbitTokens.putIfAbsent(token, System.currentTimeMillis());
            JsonObject data = obj("active", true);
            data.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
            return data;
        }

        Object fitbitLog(Request r, String name, String field) {
            // Fitbit's weight-log answer also carries a bmi, which this answer leaves out. Here
            // the log's id is drawn from nextId, the counter the store also uses for settings and
            // binds, so successive logIds can skip numbers.
            JsonObject log = new JsonObject();
            // A missing or non-numeric value throws here, and serve answers 500 with the
            // exception's text. Fitbit checks the value and the date's format itself and answers
            // 400 with a JSON errors list.
            log.addProperty(field, Double.parseDouble(r.str(field)));
            log.addProperty("date", r.str("date"));
            log.addProperty("time", r.str("time"));
            log.addProperty("logId", nextId++);
            log.addProperty("source", "API");
            fitbitLogs.add(log);
            return obj(name, log);
        }

        /** Fitbit's OAuth token endpoint: a sign-in code or a refresh token gives new tokens. */
        Object fitbitOAuthToken(Request r) {
            String grant = r.str("grant_type");
            // Any non-empty code or refresh token is accepted. Refresh tokens are never stored, so
            // the same one can be sent again and again. Fitbit accepts a code only for the sign-in
            // it came from, and a refresh token works only once.
            String given = "refresh_token".equals(grant) ? r.str("refresh_token") : r.str("code");
            if (given == null || given.isEmpty()) {
                // Fitbit answers a bad token request with 400 and a JSON errors list naming the
                // error type, such as invalid_request or invalid_grant. This stub sends 400 with
                // an empty body.
                return 400;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            fitbitTokens.put(token, System.currentTimeMillis());
            // The answer has no scope field, unlike Fitbit's. user_id here is a hash of the given
            // code or refresh token, so each refresh yields a different user_id, while Fitbit
            // keeps one user id per account.
            JsonObject data = obj("access_token", token);
            data.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("user_id", "FB" + Integer.toHexString(given.hashCode()).toUpperCase(Locale.ROOT));
            data.addProperty("expires_in", 28800);
            data.addProperty("token_type", "Bearer");
            return data;
        }

        // ---- helpers ----

        JsonObject newAccount(String email, String password) {
            long uid = nextUid++;
            JsonObject account = new JsonObject();
            account.addProperty("id", uid);
            account.addProperty("uid", uid);
            account.addProperty("msuid", 0);
            account.addProperty("active_suid", 0);
            if (email != null) {
                account.addProperty("email", email);
            }
            account.addProperty("status", 0);
            account.addProperty("is_deleted", 0);
            account.addProperty("weight_unit", 0);
            account.addProperty("ruler_unit", 0);
            account.addProperty("kitchen_unit", 0);
            account.addProperty("height_unit", 0);
            account.addProperty("bfa_type", 0);
            account.addProperty("created_at", now());
            account.addProperty("updated_at", now());
            accounts.put(uid, account);
            if (password != null && !password.isEmpty()) {
                passwords.put(uid, password);
            }
            return account;
        }

        JsonObject loginData(long uid) {
            JsonObject data = new JsonObject();
            issueTokens(uid, data);
            data.add("account", accounts.get(uid));
            data.add("users", usersOf(uid));
            data.add("users_setting", settingsOf(uid));
            JsonArray bindList = new JsonArray();
            for (JsonObject b : binds.values()) {
                if (b.get("uid").getAsLong() == uid) {
                    bindList.add(b);
                }
            }
            data.add("bind_device", bindList);
            data.add("devices", boundDevices(uid));
            data.add("products", new JsonArray());
            data.add("name_maps", new JsonObject());
            return data;
        }

        void issueTokens(long uid, JsonObject data) {
            String token = UUID.randomUUID().toString().replace("-", "");
            String refresh = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, uid);
            refreshTokens.put(refresh, uid);
            data.addProperty("token", token);
            data.addProperty("refresh_token", refresh);
        }

        JsonArray usersOf(long uid) {
            JsonArray list = new JsonArray();
            for (JsonObject user : users.values()) {
                if (user.get("uid").getAsLong() == uid) {
                    list.add(user);
                }
            }
            return list;
        }

        JsonObject lang;   // the offered translation files (offerTranslation), or none

        JsonObject configs() {
            JsonObject data = new JsonObject();
            data.add("name_maps", new JsonObject());
            data.add("lang", lang);
            JsonObject statis = new JsonObject();
            statis.addProperty("interval_time", 15);
            statis.addProperty("is_close", 0);
            statis.addProperty("sync_type", 0);
            data.add("statis", statis);
            data.addProperty("is_reset_password", 1);   // the 90-day password reminder is in force
            // the partner apps that may ask for the user's data (settings rows "client data authorisation")
            JsonArray clients = new JsonArray();
            JsonObject client = obj("id", 1);
            client.addProperty("name", "Partner Health");
            client.addProperty("model", "PH-1");
            client.addProperty("auth_secret", "partner-health-secret");
            client.addProperty("auth_list", "[\"weight\"]");
            clients.add(client);
            data.add("open_auth_list", clients);
            return data;
        }

        JsonObject accountByEmail(String email) {
            for (JsonObject account : accounts.values()) {
                if (email != null && email.equalsIgnoreCase(str(account, "email"))) {
                    return account;
                }
            }
            return null;
        }

        /** A code is good once, for the address it was sent to. */
        boolean useCode(String email, String code) {
            String sent = codes.get(email);
            if (sent == null || code == null || !sent.equals(code)) {
                return false;
            }
            codes.remove(email);
            return true;
        }

        String newCode() {
            return String.valueOf(100000 + random.nextInt(900000));
        }

        static boolean deleted(JsonObject record) {
            return record.has("is_deleted") && record.get("is_deleted").getAsLong() != 0;
        }

        static String str(JsonObject o, String name) {
            JsonElement e = o.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        static JsonObject obj(String name, Object value) {
            JsonObject o = new JsonObject();
            if (value instanceof JsonElement) {
                o.add(name, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(name, (Boolean) value);
            } else {
                o.addProperty(name, value == null ? null : value.toString());
            }
            return o;
        }

        static JsonObject ok(JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("msg", "success");
            o.add("data", data);
            return o;
        }

        static JsonObject error(String code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            return o;
        }

        static String now() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        }
    }

    /** The content of an account's setting as the app last saved it ("saveSetting"), or null. */
    public String settingOf(long uid, String name) {
        synchronized (store) {
            JsonObject setting = store.settings.get(uid + ":" + name);
            return setting == null ? null : setting.get("content").getAsString();
        }
    }
}
