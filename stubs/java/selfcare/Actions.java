package selfcare;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * STAND-IN for the self-care server's actions (part of the stand-in in {@link SelfCareServer}).
 * It keeps the data of stubs/data in memory: the subscribers, the bundle catalogue, the news and
 * the reference lists, and answers each action from them the way the app reads it.
 */
public class Actions {

    public static final String BASE_PATH = "/selfcare";
    public static final String BASE_URL = "https://" + SelfCareServer.SERVER_ADDRESS + BASE_PATH + "/";
    private static final long SESSION_MILLIS = 30 * 60 * 1000L;
    private static final String SESSION_EXPIRED = "{\"errCode\":1,\"errorCode\":1,\"description\":\"session expired\"}";

    /**
     * One answer: always HTTP 200, errors travel in the body.
     */
    public static class Reply {
        final String contentType;
        final byte[] body;
        String setCookie;

        Reply(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final File dataDir;
    final JSONObject server;
    final JSONArray subscribers;
    final JSONObject catalogue;
    final JSONArray news;
    private final Map<String, Object> files = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Long> lastUse = new HashMap<>();

    Actions(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try {
            server = new JSONObject(read("server.json"));
            subscribers = new JSONArray(read("subscribers.json"));
            catalogue = new JSONObject(read("bundles.json"));
            news = new JSONArray(read("news.json"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The JSON of the data file stubs/data/name, read once and then kept, with its changes, until
     * the next reset.
     */
    Object data(String name) throws IOException, JSONException {
        if (!files.containsKey(name))
            files.put(name, new JSONTokener(read(name)).nextValue());
        return files.get(name);
    }

    // ---- settings a run or test may change, as the operator would ----

    public void setVersionName(String versionName) throws JSONException {
        server.put("versionName", versionName);
    }

    /**
     * Ends every session, as the server does when they lapse.
     */
    public synchronized void expireSessions() {
        sessions.clear();
        lastUse.clear();
    }

    /**
     * The news items, as getNews answers them.
     */
    public JSONArray news() {
        return news;
    }

    /**
     * The subscriber with this number (12 digits, or 0 and 9 digits), or null.
     */
    public JSONObject subscriber(String number) throws JSONException {
        String msisdn = number.startsWith("0") ? "255" + number.substring(1) : number;
        for (int i = 0; i < subscribers.length(); i++) {
            if (subscribers.getJSONObject(i).getString("msisdn").equals(msisdn))
                return subscribers.getJSONObject(i);
        }
        return null;
    }

    // ---- dispatch ----

    synchronized Reply answer(String path, Map<String, String> form, String cookie, String address) {
        try {
            if (path.startsWith(BASE_PATH + "/news/"))
                return image(path.substring(BASE_PATH.length() + 1));
            String action = form.get("action");
            if ("login".equals(action))
                return login(address);
            JSONObject subscriber = session(cookie);
            if (subscriber == null)
                return json(SESSION_EXPIRED);
            switch (String.valueOf(action)) {
                case "subInfo":
                    return json(subInfo(subscriber).toString());
                case "listBundle":
                    return json(listBundle().toString());
                case "getNews":
                    return json(getNews().toString());
                case "changeLang":
                    return json(Language.change(subscriber, form).toString());
                case "getCug":
                    return json(Cug.members(this, subscriber).toString());
                case "CRBT":
                    return json(Services.crbt(this, subscriber, form).toString());
                case "haloSaini":
                    return json(Services.haloSaini(this, subscriber, form).toString());
                case "registerBundle":
                    return json(Bundles.register(this, subscriber, form).toString());
                case "giftBundle":
                    return json(Bundles.gift(this, subscriber, form).toString());
                case "getUsageHistory":
                    return json(Usage.history(this, subscriber, form).toString());
                case "updateInfo":
                    return json(Registration.updateInfo(this, subscriber, form).toString());
                case "sendOtp":
                    return json(Registration.sendOtp(this, form).toString());
                case "verifyOtp":
                    return json(Registration.verifyOtp(this, form).toString());
                case "subInfoOthers":
                    return json(Registration.subInfoOthers(this, form).toString());
                default:
                    return json(error("errCode", 1, "Unknown action " + action).toString());
            }
        } catch (JSONException | IOException e) {
            return json(error("errCode", 1, "Server Error").toString());
        }
    }

    static Reply json(String body) {
        return new Reply("application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject error(String codeKey, int code, String description) {
        JSONObject o = new JSONObject();
        try {
            o.put(codeKey, code);
            o.put("description", description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private JSONObject session(String cookie) throws JSONException {
        if (cookie == null || !sessions.containsKey(cookie))
            return null;
        long now = System.currentTimeMillis();
        if (now - lastUse.get(cookie) > SESSION_MILLIS) {
            sessions.remove(cookie);
            lastUse.remove(cookie);
            return null;
        }
        lastUse.put(cookie, now);
        return subscriber(sessions.get(cookie));
    }

    // ---- login ----

    /**
     * Finds the subscriber by the phone's address and opens a session for the number.
     */
    private Reply login(String address) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("privilege", "1");
        JSONObject found = null;
        for (int i = 0; i < subscribers.length(); i++) {
            if (subscribers.getJSONObject(i).getString("address").equals(address))
                found = subscribers.getJSONObject(i);
        }
        if (found == null) {
            reply.put("code", 1);
            reply.put("desc", "Cannot find MSISDN for IP " + address);
            reply.put("versionName", server.getString("versionName"));
            return json(reply.toString());
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, found.getString("msisdn"));
        lastUse.put(id, System.currentTimeMillis());
        reply.put("code", 0);
        reply.put("desc", found.getString("msisdn"));
        reply.put("versionName", server.getString("versionName"));
        Reply r = json(reply.toString());
        r.setCookie = "SESSIONID=" + id + "; Path=" + BASE_PATH + "; Max-Age=" + SESSION_MILLIS / 1000;
        return r;
    }

    // ---- subInfo ----

    JSONObject subInfo(JSONObject subscriber) throws JSONException {
        JSONObject subInfo = new JSONObject();
        subInfo.put("edit_terms", server.getJSONObject("edit_terms"));
        subInfo.put("provinces", server.getJSONArray("provinces"));
        subInfo.put("districts", server.getJSONArray("districts"));
        subInfo.put("wards", server.getJSONArray("wards"));
        subInfo.put("idTypes", server.getJSONArray("idTypes"));
        subInfo.put("maxUploadSize", server.getInt("maxUploadSize"));
        subInfo.put("description", "Success");
        JSONObject subMb = new JSONObject(subscriber.getJSONObject("subMb").toString());
        subMb.put("language", subscriber.getString("language"));
        subInfo.put("subMb", subMb);
        subInfo.put("allowedInfos", subscriber.getJSONArray("allowedInfos"));
        subInfo.put("updated", subscriber.getString("updated"));

        JSONObject balanceInfo = new JSONObject();
        balanceInfo.put("description", "Success");
        JSONArray balances = new JSONArray();
        JSONArray allowedBalances = new JSONArray();
        JSONArray allowedIds = subscriber.getJSONArray("allowedBalances");
        for (int i = 0; i < subscriber.getJSONArray("balances").length(); i++) {
            JSONObject balance = subscriber.getJSONArray("balances").getJSONObject(i);
            JSONObject b = new JSONObject();
            b.put("balanceId", balance.getInt("balanceId"));
            b.put("balanceName", balance.getString("balanceName"));
            b.put("balanceValue", balance.getLong("balanceValue"));
            b.put("balanceExpire", balance.getString("balanceExpire"));
            balances.put(b);
            for (int j = 0; j < allowedIds.length(); j++) {
                if (allowedIds.getInt(j) == balance.getInt("balanceId")) {
                    JSONObject couple = new JSONObject();
                    couple.put(String.valueOf(balance.getInt("balanceId")), balance.getString("unit"));
                    allowedBalances.put(couple.toString());
                }
            }
        }
        balanceInfo.put("balance", balances);
        balanceInfo.put("allowedBalances", allowedBalances);
        balanceInfo.put("allowedBalanceFields", subscriber.getJSONArray("allowedBalanceFields"));

        JSONObject packageInfo = new JSONObject();
        packageInfo.put("description", "Success");
        JSONArray packages = subscriber.getJSONArray("packages");
        JSONArray allowedPackages = new JSONArray();
        for (int i = 0; i < packages.length(); i++)
            allowedPackages.put(packages.getJSONObject(i).getInt("packageId"));
        packageInfo.put("package", packages);
        packageInfo.put("allowedPackages", allowedPackages);
        packageInfo.put("allowedPackageFields", subscriber.getJSONArray("allowedPackageFields"));

        JSONObject reply = new JSONObject();
        reply.put("sub_info", subInfo);
        reply.put("balance_info", balanceInfo);
        reply.put("package_info", packageInfo);
        return reply;
    }

    // ---- bundles ----

    private JSONObject listBundle() throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("special", catalogue.getString("special"));
        reply.put("university", catalogue.getString("university"));
        reply.put("status", "ok");
        JSONArray bundles = catalogue.getJSONArray("bundles");
        reply.put("size", bundles.length());
        for (int i = 0; i < bundles.length(); i++) {
            JSONObject bundle = new JSONObject(bundles.getJSONObject(i).toString());
            bundle.remove("id");
            reply.put("bundle_" + (i + 1), bundle);
        }
        reply.put("popup_array", catalogue.getJSONArray("popup_array"));
        reply.put("popup_var_array", catalogue.getJSONArray("popup_var_array"));
        return reply;
    }

    // ---- news ----

    private JSONArray getNews() throws JSONException {
        JSONArray reply = new JSONArray();
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = new JSONObject(news.getJSONObject(i).toString());
            Iterator<String> keys = news.getJSONObject(i).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("path_"))
                    item.put(key, BASE_URL + item.getString(key));
            }
            reply.put(item);
        }
        return reply;
    }

    /**
     * A news picture; the app posts action=getNews to the picture's address.
     */
    private Reply image(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!name.matches("news/[A-Za-z0-9_]+\\.png") || !file.isFile())
            return json(error("errCode", 1, "No such picture").toString());
        return new Reply("image/png", Files.readAllBytes(file.toPath()));
    }
}
