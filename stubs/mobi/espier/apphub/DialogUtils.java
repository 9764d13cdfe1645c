// Stand-in for the Espier AppHub library's dialogs: the API library's two-button dialog.
package mobi.espier.apphub;

import android.content.Context;
import android.view.View;

import mobi.espier.api.DialogUtil;

public class DialogUtils {
    public static void showDialog(Context context, String title, String message, int button1,
            View.OnClickListener l1, int button2, View.OnClickListener l2) {
        DialogUtil.showDialog(context, title, message, button1, l1, button2, l2);
    }
}
