// Stand-in for the settings UI library: shows a text as a Toast (long when the flag is set).
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.widget.Toast;

public class IosLikeToast {
	public static void show(Context context, String text, boolean longDuration) {
		Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
