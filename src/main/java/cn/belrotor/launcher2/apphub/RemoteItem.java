/*
 * Plain holder for one update entry. It is filled with optString and optInt, so absent keys give
 * defaults instead of exceptions.
 */
package cn.belrotor.launcher2.apphub;

import org.json.JSONObject;

/**
 * One entry of the "items" array of the update JSON.
 */
public class RemoteItem {
    public String id;
    public String type; // "new" or "upgrade"
    public String downloadUrl;
    public String fileSize;
    public String iconUrl;
    public String packageName;
    public String description;
    public String title;
    public int versionCode;
    public String publishTime;
    public String detail;
    public String versionName;

    public RemoteItem() {
    }

    /**
     * o must be non-null, because every field is read from it directly.
     */
    public RemoteItem(JSONObject o) {
        id = o.optString("id");
        type = o.optString("type");
        downloadUrl = o.optString("downloadUrl");
        fileSize = o.optString("fileSize");
        iconUrl = o.optString("iconUrl");
        packageName = o.optString("packageName");
        description = o.optString("description");
        title = o.optString("title");
        // Gives 0 when the key is absent or not numeric. HubItem.isInstalled then counts any
        // installed version as installed, since every versionCode is at least 0.
        versionCode = o.optInt("versionCode");
        publishTime = o.optString("publishTime");
        detail = o.optString("detail");
        versionName = o.optString("versionName");
    }
}
