package selfcare;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the self-care server's closed user group (part of the stand-in in
 * {@link SelfCareServer}): getCug answers the members of the subscriber's group, kept in
 * stubs/data/cug.json by msisdn, as a JSON array of {"id", "name", "number"}.
 */
class Cug {

    static JSONArray members(Actions actions, JSONObject subscriber) throws IOException, JSONException {
        JSONArray members = ((JSONObject) actions.data("cug.json")).optJSONArray(subscriber.getString("msisdn"));
        return members == null ? new JSONArray() : members;
    }
}
