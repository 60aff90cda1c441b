package selfcare;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the self-care server's bundle purchases (part of the stand-in in {@link SelfCareServer}).
 * registerBundle and giftBundle find the bundle in the catalogue by name, duration, group and
 * sub-category, debit the buyer's main balance and give the package to the buyer or the recipient.
 */
class Bundles {

    /** The categories each group of the app's list holds (RegisterFragment's headers). */
    private static final String[][] GROUPS = {{"HB"}, {"ANB"}, {"VIP"}, {"INT"}, {"NET"}, {"SPEC", "UNIV"}, {"UNIV"}};
    private static final long MAIN_BALANCE = 1;

    static JSONObject register(Actions actions, JSONObject buyer, Map<String, String> form) throws JSONException {
        return buy(actions, buyer, buyer, form);
    }

    static JSONObject gift(Actions actions, JSONObject buyer, Map<String, String> form) throws JSONException {
        String number = String.valueOf(form.get("numberToGift"));
        JSONObject recipient = actions.subscriber(number);
        if (recipient == null)
            return Actions.error("errCode", 3, "The number " + number + " is not a Lannevia subscriber");
        return buy(actions, buyer, recipient, form);
    }

    private static JSONObject buy(Actions actions, JSONObject buyer, JSONObject owner, Map<String, String> form) throws JSONException {
        JSONObject bundle = find(actions.catalogue.getJSONArray("bundles"), form);
        if (bundle == null)
            return Actions.error("errCode", 1, "No such bundle");
        JSONObject main = null;
        JSONArray balances = buyer.getJSONArray("balances");
        for (int i = 0; i < balances.length(); i++) {
            if (balances.getJSONObject(i).getLong("balanceId") == MAIN_BALANCE)
                main = balances.getJSONObject(i);
        }
        long price = bundle.getLong("price");
        // The billing system keeps credit as a negative number of cents.
        if (main == null || -main.getLong("balanceValue") < price * 100)
            return Actions.error("errCode", 2, "Your balance is not enough to buy " + bundle.getString("displayName"));
        main.put("balanceValue", main.getLong("balanceValue") + price * 100);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar now = Calendar.getInstance();
        JSONObject pack = new JSONObject();
        pack.put("packageId", bundle.getInt("id"));
        pack.put("packageName", owner.getString("language").equals("SW") ? bundle.getString("displayNameSw") : bundle.getString("displayName"));
        pack.put("effectDate", format.format(now.getTime()));
        now.add(Calendar.DAY_OF_MONTH, bundle.getString("duration").equals("daily") ? 1 : bundle.getString("duration").equals("weekly") ? 7 : 30);
        pack.put("expireDate", format.format(now.getTime()));
        owner.getJSONArray("packages").put(pack);

        JSONObject reply = new JSONObject();
        reply.put("errCode", 0);
        reply.put("description", owner == buyer ? "You have bought " + bundle.getString("displayName")
                : "You have sent " + bundle.getString("displayName") + " to " + form.get("numberToGift"));
        reply.put("price", price);
        return reply;
    }

    /**
     * The bundle the app names: English or Swahili name by lang, the duration, and a category the
     * group holds (internet bundles also by their sub-category).
     */
    private static JSONObject find(JSONArray bundles, Map<String, String> form) throws JSONException {
        String lang = String.valueOf(form.get("lang"));
        int group;
        try {
            group = Integer.parseInt(String.valueOf(form.get("group")));
        } catch (NumberFormatException e) {
            return null;
        }
        if (group < 0 || group >= GROUPS.length)
            return null;
        for (int i = 0; i < bundles.length(); i++) {
            JSONObject b = bundles.getJSONObject(i);
            String name = lang.contains("en") ? b.getString("displayName") : b.getString("displayNameSw");
            if (!name.equals(form.get("displayName")) || !b.getString("duration").equals(form.get("duration")))
                continue;
            if (b.getString("category").equals("NET") && !b.getString("sub_category").equals(form.get("subCategory")))
                continue;
            for (String category : GROUPS[group]) {
                if (b.getString("category").equals(category))
                    return b;
            }
        }
        return null;
    }
}
