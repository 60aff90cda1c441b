package selfcare;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the self-care server's registration actions (part of the stand-in in
 * {@link SelfCareServer}): updateInfo, sendOtp, verifyOtp and subInfoOthers. The one-time codes,
 * the verified numbers and the received pictures live in the in-memory copy of
 * stubs/data/registration.json; the details themselves in the subscriber's subMb.
 */
public class Registration {

    private static final String[] PICTURES = {"photo", "imageName", "frontDoc", "imageNameNo1", "signature", "imageSign"};

    private static JSONObject data(Actions actions) throws IOException, JSONException {
        return (JSONObject) actions.data("registration.json");
    }

    private static JSONObject reply(String errorCode, String description) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("errorCode", errorCode);
        reply.put("description", description);
        return reply;
    }

    /**
     * Lets every code sent so far lapse, as time does.
     */
    public static void expireCodes(Actions actions) throws IOException, JSONException {
        JSONObject codes = data(actions).getJSONObject("codes");
        Iterator<String> numbers = codes.keys();
        while (numbers.hasNext())
            codes.getJSONObject(numbers.next()).put("expires", 0L);
    }

    /**
     * The pictures received for the subscriber (12 digits): Base64 of each, by its ".jpg" name.
     */
    public static JSONObject pictures(Actions actions, String msisdn) throws IOException, JSONException {
        return data(actions).getJSONObject("images").optJSONObject(msisdn);
    }

    /**
     * The code last sent to the number, as its SMS carries it.
     */
    public static String sentCode(Actions actions, String number) throws IOException, JSONException {
        return data(actions).getJSONObject("codes").getJSONObject(number).getString("otp");
    }

    // ---- one-time codes ----

    /**
     * Keeps the code the app made for the number. There is no SMS centre here, so it is logged.
     */
    static JSONObject sendOtp(Actions actions, Map<String, String> form) throws IOException, JSONException {
        String number = String.valueOf(form.get("number"));
        String otp = String.valueOf(form.get("otp"));
        if (actions.subscriber(number) == null)
            return reply("0", "Subscriber not found");
        if (!otp.matches("[0-9]{6}"))
            return reply("0", "Invalid otp");
        JSONObject code = new JSONObject();
        code.put("otp", otp);
        code.put("expires", System.currentTimeMillis() + data(actions).getLong("otpSeconds") * 1000L);
        data(actions).getJSONObject("codes").put(number, code);
        System.out.println("Stand-in SMS to " + number + ": your code is " + otp);
        return reply("1", "otp sent successfully");
    }

    static JSONObject verifyOtp(Actions actions, Map<String, String> form) throws IOException, JSONException {
        String number = String.valueOf(form.get("number"));
        JSONObject code = data(actions).getJSONObject("codes").optJSONObject(number);
        if (code == null || !code.has("otp") || !code.getString("otp").equals(form.get("otp")))
            return reply("0", "wrong otp");
        if (code.getLong("expires") < System.currentTimeMillis())
            return reply("0", "otp expired");
        code.remove("otp");
        data(actions).getJSONObject("verified").put(number, true);
        return reply("1", "otp verified successfully");
    }

    // ---- another subscriber's details ----

    /**
     * The details of a number whose code was verified, as subInfo gives them without the lists of
     * allowed fields, balances and packages.
     */
    static JSONObject subInfoOthers(Actions actions, Map<String, String> form) throws IOException, JSONException {
        String number = String.valueOf(form.get("number"));
        JSONObject other = actions.subscriber(number);
        JSONObject reply = new JSONObject();
        if (other == null || !data(actions).getJSONObject("verified").optBoolean(number)) {
            JSONObject subInfo = new JSONObject();
            subInfo.put("description", other == null ? "Subscriber not found" : "Number not verified");
            reply.put("sub_info", subInfo);
            return reply;
        }
        JSONObject subInfo = actions.subInfo(other).getJSONObject("sub_info");
        subInfo.remove("allowedInfos");
        reply.put("sub_info", subInfo);
        return reply;
    }

    // ---- updateInfo ----

    /**
     * Checks and stores the details and pictures of the number in personalJSON: the subscriber's
     * own, or one whose code was verified. The subscriber is then marked as updated.
     */
    static JSONObject updateInfo(Actions actions, JSONObject subscriber, Map<String, String> form) throws IOException, JSONException {
        JSONObject personal = new JSONObject(String.valueOf(form.get("personalJSON")));
        JSONObject address = new JSONObject(String.valueOf(form.get("addressJSON")));
        JSONObject docInfo = new JSONObject(String.valueOf(form.get("docInfoJSON")));
        JSONObject docUpload = new JSONObject(String.valueOf(form.get("docUploadJSON")));
        JSONArray images = new JSONArray(String.valueOf(form.get("imagesJSON")));

        String number = personal.optString("number");
        JSONObject target = actions.subscriber(number);
        if (target == null || number.length() != 10)
            return reply("2", "Subscriber not found");
        if (target != subscriber && !data(actions).getJSONObject("verified").optBoolean(number))
            return reply("2", "Number not verified");
        if (target.getString("updated").equals("true"))
            return reply("2", "Information already updated");

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String birthDate = personal.optString("birthDate");
        if (empty(personal, "name") || empty(personal, "nationality") || !date(birthDate) || birthDate.compareTo(today) > 0
                || !personal.optString("gender").matches("[MF]"))
            return reply("2", "Invalid personal information");

        String province = address.optString("province");
        String district = address.optString("district");
        if (empty(address, "village") || empty(address, "currentAdr")
                || !listed(actions.server.getJSONArray("provinces"), "alias", province, null, null)
                || !listed(actions.server.getJSONArray("districts"), "code", district, "province", province)
                || !listed(actions.server.getJSONArray("wards"), "code", address.optString("commune"), "district", district))
            return reply("2", "Invalid address");

        String issueDate = docInfo.optString("issueDate");
        String expireDate = docInfo.optString("expireDate");
        if (empty(docInfo, "docId") || empty(docInfo, "issuePlace")
                || !listed(actions.server.getJSONArray("idTypes"), "code", docInfo.optString("docType"), null, null)
                || !date(issueDate) || !date(expireDate) || issueDate.compareTo(today) > 0 || expireDate.compareTo(issueDate) < 0)
            return reply("2", "Invalid document information");

        // Each picture arrives under its name without ".jpg", and must be a JPEG or PNG picture.
        String nine = number.substring(1);
        JSONObject received = new JSONObject();
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            String name = image.optString("imgName");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(image.optString("imgString"));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (!name.matches(nine + "_[0-3]-[0-9]{8}") || !picture(bytes))
                return reply("2", "Invalid picture " + name);
            received.put(name + ".jpg", Base64.getEncoder().encodeToString(bytes));
        }

        JSONObject subMb = target.getJSONObject("subMb");
        // A picture whose name changes must come with it: photo, front of the document and
        // signature are replaced together.
        boolean newPictures = false;
        for (int i = 0; i < PICTURES.length; i += 2) {
            String name = docUpload.optString(PICTURES[i]);
            if (name.equals(""))
                return reply("2", "Missing picture " + PICTURES[i]);
            if (!name.equals(subMb.getString(PICTURES[i + 1]))) {
                if (!received.has(name))
                    return reply("2", "Missing picture " + name);
                newPictures = true;
            }
        }

        JSONObject before = new JSONObject(subMb.toString());
        subMb.put("name", personal.getString("name"));
        subMb.put("nation", personal.getString("nationality"));
        subMb.put("birthDate", birthDate);
        subMb.put("sex", personal.getString("gender"));
        subMb.put("email", address.optString("email"));
        subMb.put("province", province);
        subMb.put("district", district);
        subMb.put("commune", address.getString("commune"));
        subMb.put("subVillage", address.getString("village"));
        subMb.put("street", address.optString("street"));
        subMb.put("homeNo", address.optString("homeNo"));
        subMb.put("currentAddress", address.getString("currentAdr"));
        subMb.put("idType", docInfo.getString("docType"));
        subMb.put("idNo", docInfo.getString("docId"));
        subMb.put("idIssuePlace", docInfo.getString("issuePlace"));
        subMb.put("idIssueDate", issueDate);
        subMb.put("idExpireDate", expireDate);
        if (!newPictures && received.length() == 0 && subMb.toString().equals(before.toString()))
            return reply("0", "Information not change");
        for (int i = 0; i < PICTURES.length; i += 2)
            subMb.put(PICTURES[i + 1], docUpload.getString(PICTURES[i]));
        if (received.has(docUpload.optString("backDoc")))
            subMb.put("imageNameNo2", docUpload.getString("backDoc"));

        JSONObject stored = data(actions).getJSONObject("images");
        if (!stored.has(target.getString("msisdn")))
            stored.put(target.getString("msisdn"), new JSONObject());
        Iterator<String> names = received.keys();
        while (names.hasNext()) {
            String name = names.next();
            stored.getJSONObject(target.getString("msisdn")).put(name, received.getString(name));
        }
        target.put("updated", "true");
        return reply("1", "Information updated successfully");
    }

    private static boolean empty(JSONObject o, String key) {
        return o.optString(key).trim().equals("");
    }

    private static boolean date(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return value.length() == 10 && format.parse(value) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * True when the list has an entry whose key holds the value (and whose other key holds the
     * other value, when one is given).
     */
    private static boolean listed(JSONArray list, String key, String value, String otherKey, String otherValue) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            if (entry.getString(key).equals(value) && (otherKey == null || entry.getString(otherKey).equals(otherValue)))
                return true;
        }
        return false;
    }

    private static boolean picture(byte[] b) {
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png;
    }
}
