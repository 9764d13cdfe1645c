// Stand-in for the settings UI library: an OK/Cancel dialog whose OK button calls the confirm listener.
package cn.belrotor.ioslikeui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class ConfirmDialog {
	public static void show(Context context, String title, String message,
			final View.OnClickListener confirm, Context owner) {
		new AlertDialog.Builder(owner).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						confirm.onClick(((AlertDialog) d).getButton(which));
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
