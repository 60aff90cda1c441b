package selfcare;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the self-care server's services (part of the stand-in in {@link SelfCareServer}):
 * ring-back tones (action CRBT) and Halo Saini (action haloSaini). Each subscriber's state is kept
 * in stubs/data/crbt.json and stubs/data/halosaini.json under the msisdn.
 */
class Services {

    /**
     * action=CRBT: the tone catalogue, the subscription and the subscriber's own tones.
     */
    static JSONObject crbt(Actions actions, JSONObject subscriber, Map<String, String> form) throws IOException, JSONException {
        JSONObject file = (JSONObject) actions.data("crbt.json");
        JSONObject state = state(file, subscriber, "{\"status\":\"4\",\"tones\":[]}");
        boolean registered = state.getString("status").equals("2");
        JSONObject reply = answer(0, "Success");
        switch (String.valueOf(form.get("type"))) {
            case "checkStatus":
                reply.put("status", state.getString("status"));
                return reply;
            case "register":
                if (registered)
                    return answer(1, "You are already subscribed to Halo Beatz.");
                state.put("status", "2");
                return answer(0, "You have subscribed to Halo Beatz. Pick a tone from New or Top tones.");
            case "cancel":
                if (!registered)
                    return answer(1, "You are not subscribed to Halo Beatz.");
                state.put("status", "4");
                state.put("tones", new JSONArray());
                return answer(0, "You have unsubscribed from Halo Beatz.");
            case "getMyBeatz":
                return items(reply, file, null, state.getJSONArray("tones"));
            case "getNewBeatz":
                return items(reply, file, "new", null);
            case "getTopBeatz":
                return items(reply, file, "top", null);
            case "addItem":
                JSONObject tone = tone(file, form.get("content_id"));
                if (tone == null)
                    return answer(1, "No such tone.");
                JSONArray tones = state.getJSONArray("tones");
                if (!has(tones, tone.getString("content_id")))
                    tones.put(tone.getString("content_id"));
                return answer(0, "Your caller tune is now " + tone.getString("content_title")
                        + " by " + tone.getString("content_artist") + ".");
            default:
                return answer(1, "Unknown type " + form.get("type"));
        }
    }

    /**
     * The catalogue's tones flagged new or top, or those of the ids given, as the app lists them.
     */
    private static JSONObject items(JSONObject reply, JSONObject file, String list, JSONArray ids) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray tones = file.getJSONArray("tones");
        for (int i = 0; i < tones.length(); i++) {
            JSONObject tone = tones.getJSONObject(i);
            boolean listed = ids == null ? tone.getBoolean(list) : has(ids, tone.getString("content_id"));
            if (listed) {
                JSONObject item = new JSONObject();
                item.put("content_artist", tone.getString("content_artist"));
                item.put("content_id", tone.getString("content_id"));
                item.put("content_title", tone.getString("content_title"));
                items.put(item);
            }
        }
        reply.put("items", items);
        return reply;
    }

    private static boolean has(JSONArray ids, String id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getString(i).equals(id))
                return true;
        }
        return false;
    }

    private static JSONObject tone(JSONObject file, String id) throws JSONException {
        JSONArray tones = file.getJSONArray("tones");
        for (int i = 0; i < tones.length(); i++) {
            if (tones.getJSONObject(i).getString("content_id").equals(id))
                return tones.getJSONObject(i);
        }
        return null;
    }

    /**
     * action=haloSaini: the subscription and the signature. Register answers 0 or 408 (already),
     * cancel 411 (cancelled) or 414 (nothing to cancel).
     */
    static JSONObject haloSaini(Actions actions, JSONObject subscriber, Map<String, String> form) throws IOException, JSONException {
        JSONObject file = (JSONObject) actions.data("halosaini.json");
        JSONObject state = state(file, subscriber, "{\"subscribed\":false,\"signature\":\"\"}");
        boolean subscribed = state.getBoolean("subscribed");
        String type = String.valueOf(form.get("type"));
        if (type.equals("register")) {
            if (subscribed)
                return answer(408, "Already subscribed");
            state.put("subscribed", true);
            return answer(0, "Subscribed");
        }
        if (type.equals("cancel")) {
            if (!subscribed)
                return answer(414, "Not subscribed");
            state.put("subscribed", false);
            state.put("signature", "");
            return answer(411, "Cancelled");
        }
        if (!subscribed)
            return answer(1, "You are not subscribed to Halo Saini.");
        switch (type) {
            case "status":
                return answer(0, "You are subscribed to Halo Saini.");
            case "showSignature":
                String signature = state.getString("signature");
                return answer(0, signature.isEmpty() ? "You have no signature yet." : signature);
            case "setNewSignature":
                state.put("signature", form.get("message"));
                return answer(0, "Signature set");
            case "getPrefferedSignature":
                return answer(0, file.getString("suggested"));
            default:
                return answer(1, "Unknown type " + type);
        }
    }

    private static JSONObject answer(int code, String description) {
        return Actions.error("errorCode", code, description);
    }

    /**
     * The subscriber's state in the file, a fresh one for a number the service has not seen.
     */
    private static JSONObject state(JSONObject file, JSONObject subscriber, String fresh) throws JSONException {
        JSONObject all = file.getJSONObject("subscribers");
        String msisdn = subscriber.getString("msisdn");
        if (!all.has(msisdn))
            all.put(msisdn, new JSONObject(fresh));
        return all.getJSONObject(msisdn);
    }
}
