// Stand-in for the Espier API library's dialogs: AlertDialogs whose buttons call View.OnClickListeners.
package mobi.espier.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.belrotor.launcher2.R;

public class DialogUtil {
    public static void showRemoveDialog(Context context, View.OnClickListener cancel, View.OnClickListener remove) {
        showDialog(context, context.getString(R.string.api_remove_title), context.getString(R.string.api_remove_message),
                android.R.string.cancel, cancel, R.string.api_remove, remove);
    }

    public static void showNoticeDialog(Context context, View.OnClickListener l1, View.OnClickListener l2) {
        showDialog(context, context.getString(R.string.api_notice_title), context.getString(R.string.api_notice_message),
                android.R.string.ok, l1, android.R.string.cancel, l2);
    }

    public static void showDialog(Context context, String title, String message, int button1,
            View.OnClickListener l1, int button2, View.OnClickListener l2) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button1, click(l1)).setNegativeButton(button2, click(l2)).show();
    }

    // The dialog dismisses itself after a button; a null listener does nothing more.
    private static DialogInterface.OnClickListener click(final View.OnClickListener l) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                if (l != null) {
                    l.onClick(((AlertDialog) d).getButton(which));
                }
            }
        };
    }
}
