package cn.belrotor.launcher2;

import android.content.Context;

import cn.belrotor.theme.manager.online.OnlineUtil;

/**
 * The distribution channel: application meta-data "CHANNEL", "Unknown" when absent.
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return OnlineUtil.getChannelId(context);
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }
}
