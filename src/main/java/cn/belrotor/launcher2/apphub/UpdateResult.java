/*
 * Parses the update response into a status, two summary texts and a RemoteItem array. Absent
 * fields take optString defaults.
 */
package cn.belrotor.launcher2.apphub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed update JSON: {"status":"ok","summaryInfo":..,"summaryDetail":..,"items":[..]}.
 * A null or empty text gives a result without status.
 */
public class UpdateResult {
    public String status;
    public String summaryInfo;
    public String summaryDetail;
    /**
     * Starts as an empty array, so callers can iterate over it even for empty text or a response
     * with no items key.
     */
    public RemoteItem[] items = new RemoteItem[0];

    public UpdateResult(String json) throws JSONException {
        if (json == null || json.length() == 0) {
            return;
        }
        JSONObject o = new JSONObject(json);
        status = o.optString("status");
        summaryInfo = o.optString("summaryInfo");
        summaryDetail = o.optString("summaryDetail");
        JSONArray a = o.optJSONArray("items");
        if (a != null) {
            items = new RemoteItem[a.length()];
            for (int i = 0; i < items.length; i++) {
                // getJSONObject throws JSONException for an entry that is not an object, which
                // fails the whole constructor.
                items[i] = new RemoteItem(a.getJSONObject(i));
            }
        }
    }
}
