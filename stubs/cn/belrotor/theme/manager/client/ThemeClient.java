// Stand-in for the Belrotor theme manager client; the client id comes from ClientHelper.
package cn.belrotor.theme.manager.client;

import android.content.Context;

import cn.belrotor.client.util.ClientHelper;

public class ThemeClient {
    public static String getClientId(Context context) {
        return ClientHelper.getClientId(context);
    }
}
