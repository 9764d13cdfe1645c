// Stand-in for the Belrotor base library: device facts; the client id comes from ClientHelper.
package cn.belrotor.base.info;

import android.content.Context;

import java.util.Locale;

import cn.belrotor.client.util.ClientHelper;

public class DeviceInfo {
    public static String getClientId(Context context) {
        return ClientHelper.getClientId(context);
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
