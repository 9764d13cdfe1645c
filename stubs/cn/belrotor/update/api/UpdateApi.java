// Stand-in for the Belrotor update library: asks the update server about a newer version of the app.
package cn.belrotor.update.api;

import android.content.Context;
import android.net.Uri;

import java.io.StringReader;
import java.util.Map;
import java.util.Properties;

import cn.belrotor.client.util.ClientHelper;

public class UpdateApi {
    // The server answers key=value lines (isUpdateFlag, apk_url, ver_change); a failure gives an empty map.
    public static Map checkUpdate(Context context, String channel) {
        Properties result = new Properties();
        try {
            String pkg = context.getPackageName();
            int version = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
            String body = ClientHelper.httpGet("http://update.belrotor.example/update/check?package=" + Uri.encode(pkg)
                    + "&versionCode=" + version + "&channel=" + Uri.encode(channel), context);
            if (body != null) {
                result.load(new StringReader(body));
            }
        } catch (Exception e) {
            result.clear();
        }
        return result;
    }
}
