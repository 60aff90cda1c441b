package selfcare;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the self-care server's usage history (part of the stand-in in {@link SelfCareServer}).
 * getUsageHistory sums the subscriber's daily usage records of stubs/data/usage.json from the day
 * "from" up to, not including, the day "to" (both yyyyMMdd; the app sends the chosen end plus one day).
 */
class Usage {

    private static final String[] SUMS = {"mainBal", "proBal", "onNetCall", "offNetCall", "interCall", "data", "sms"};

    static JSONObject history(Actions actions, JSONObject subscriber, Map<String, String> form) throws IOException, JSONException {
        JSONArray days = ((JSONObject) actions.data("usage.json")).optJSONArray(subscriber.getString("msisdn"));
        String from = String.valueOf(form.get("from"));
        String to = String.valueOf(form.get("to"));
        long[] sums = new long[SUMS.length];
        for (int i = 0; days != null && i < days.length(); i++) {
            String date = days.getJSONObject(i).getString("date");
            if (date.compareTo(from) >= 0 && date.compareTo(to) < 0) {
                for (int k = 0; k < SUMS.length; k++)
                    sums[k] += days.getJSONObject(i).getLong(SUMS[k]);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("errCode", "0");
        reply.put("description", "Success");
        for (int k = 0; k < SUMS.length; k++)
            reply.put(SUMS[k], String.valueOf(sums[k]));
        return reply;
    }
}
