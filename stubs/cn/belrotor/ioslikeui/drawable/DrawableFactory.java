// Stand-in for the settings UI library: makes the row indicator drawable (a plain grey shape).
package cn.belrotor.ioslikeui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class DrawableFactory {
	public static Drawable getIndicatorDrawable(Context context) {
		return new ColorDrawable(Color.GRAY);
	}
}
