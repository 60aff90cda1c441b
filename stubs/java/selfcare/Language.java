package selfcare;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the self-care server's language setting (part of the stand-in in
 * {@link SelfCareServer}). changeLang stores the subscriber's language ("EN" or "SW") in the
 * subscriber record, which later subInfo answers carry as subMb.language.
 */
class Language {

    static JSONObject change(JSONObject subscriber, Map<String, String> form) throws JSONException {
        String language = String.valueOf(form.get("language"));
        if (!language.equals("en") && !language.equals("sw"))
            return Actions.error("errCode", 1, "Unknown language " + language);
        subscriber.put("language", language.toUpperCase());
        JSONObject reply = new JSONObject();
        reply.put("errCode", 0);
        reply.put("description", language.equals("sw") ? "Lugha imebadilishwa" : "Language changed");
        return reply;
    }
}
