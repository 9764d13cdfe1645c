package cn.belrotor.launcher2.apphub;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AppHub item held in memory and in the {@link LocalStore} cache (same keys as the update JSON).
 */
public class HubItem extends RemoteItem {

    public HubItem() {
    }

    HubItem(JSONObject o) {
        super(o);
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("type", type).put("downloadUrl", downloadUrl)
                .put("fileSize", fileSize).put("iconUrl", iconUrl).put("packageName", packageName)
                .put("description", description).put("title", title).put("versionCode", versionCode)
                .put("publishTime", publishTime).put("detail", detail).put("versionName", versionName);
    }

    /**
     * @return true when the package is installed at versionCode or newer
     */
    public boolean isInstalled(PackageManager pm, Context context) {
        try {
            return pm.getPackageInfo(packageName, 0).versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
