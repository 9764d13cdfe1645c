package cn.belrotor.launcher2;

import android.content.Context;

public class WidgetSizeUtil {

    /**
     * Cells a widget needs from its min size in px: (dp + 30) / 70, at least 1.
     */
    public static int[] getCellSpans(Context context, int minWidth, int minHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        return new int[] {cells(minWidth / density), cells(minHeight / density)};
    }

    private static int cells(float dp) {
        return Math.max(1, (int) (dp + 30) / 70);
    }
}
