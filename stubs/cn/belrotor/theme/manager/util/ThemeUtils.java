// Stand-in for the Belrotor theme manager: asks for a theme refresh by broadcast.
package cn.belrotor.theme.manager.util;

import android.content.Context;
import android.content.Intent;

public class ThemeUtils {
    public static void refreshTheme(Context context, boolean force) {
        context.sendBroadcast(new Intent("cn.belrotor.theme.REFRESH").putExtra("force", force));
    }
}
