/*
 * Fetches hub update data from the server and wraps the response text in an UpdateResult. init
 * fills the static query fields, and until it runs buildQuery sends the defaults declared below;
 * AppHubManager's constructor calls it. Both fetch methods send the same query, one as a POST body
 * and one as a GET query string.
 */
package cn.belrotor.launcher2.apphub;

import android.content.Context;

import cn.belrotor.client.util.ClientHelper;
import cn.belrotor.launcher2.ChannelUtil;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;

public class UpdateInfoFetcher {

    public static Context appContext;
    static final String TAG = UpdateInfoFetcher.class.getName();

    protected static String clientId = "111111";
    protected static String packName = "mobi.espier.launcheri";
    protected static String secretKey = "0";
    protected static String channelId = "Unknown";
    protected static String locale = "en";

    public static void init(Context context) {
        locale = Locale.getDefault().toString();
        appContext = context;
        clientId = ClientHelper.getClientId(context);
        // The key comes from HttpHelper.buildKey applied to packName, so it does not depend on the
        // context.
        secretKey = HttpHelper.buildKey(packName, "SECRET_SALT");
        channelId = ChannelUtil.getChannelId(context);
    }

    /**
     * Parameters are appended in a fixed order: clientID, packName, locale, secretKey, channelID,
     * joined with ampersands; before init this gives clientID 111111, locale en and channelID
     * Unknown.
     */
    protected static String buildQuery() {

        StringBuilder params = new StringBuilder();

        params.append("clientID").append("=").append(clientId);

        params.append("&").append("packName").append("=").append(packName);

        params.append("&").append("locale").append("=").append(locale);

        params.append("&").append("secretKey").append("=").append(secretKey);

        params.append("&").append("channelID").append("=").append(channelId);

        return params.toString();
    }

    /**
     * Connection or read failures are swallowed and ret stays null, so an UpdateResult is still
     * built, from null; try-with-resources closes the stream.
     */
    public static UpdateResult fetchUpdateInfo() throws JSONException {
        String ret = null;

        String query = buildQuery();

        try (InputStream inputStream = HttpHelper.post(
                    "http://3g.apphub.example/index.php/tools/fetch_app_update_info.php",
                    query)) {
            ret = HttpHelper.readString(inputStream);
        } catch (Exception ex) {
            // 忽略连接异常
        }

        return new UpdateResult(ret);
    }

    /**
     * 通过客户端请求拉取更新信息
     * @return 拉取到的 RESULT，失败时为 null
     */
    public static UpdateResult fetchUpdateInfoWithContext() throws JSONException {
        UpdateResult result = null;

        String query = buildQuery();
        String response = null;
        try {
            String url = "http://3g.apphub.example/index.php/tools/fetch_app_update_info.php?" + query;
            response = ClientHelper.httpGet(url, appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike fetchUpdateInfo, a failed request gives a null result rather than an UpdateResult
        // built from null, which applyUpdate treats as a failure.
        if (response != null) {
            result = new UpdateResult(response);
        }

        return result;
    }
}
