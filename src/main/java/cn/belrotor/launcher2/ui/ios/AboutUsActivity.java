/*
 * Settings screen that lists the installed version name and a button whose listener starts an
 * update check. The check runs on a new thread in AboutUsUpdateCheckTask. Its results come back as
 * messages to the two main-looper handlers, which show a dialog or a toast. showUpdateDialog reads
 * apkUrl and versionChangeLog, so these must be set before the dialog message is handled.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.IosLikeToast;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.launcher2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the version and checks the update server for a newer one.
 */
public class AboutUsActivity extends AbsSettingsActivity {
    /**
     * Opened with ACTION_VIEW by the dialog's download button.
     */
    String apkUrl;
    String versionChangeLog;
    // what 2 (from the check task) shows the update dialog; what 1 shows a toast.
    Handler handler = new Handler(Looper.getMainLooper(), new AboutUsUpdateHandler(this));
    private Handler messageHandler = new Handler(Looper.getMainLooper(), new AboutUsShowMessageHandler(this));

    @Override
    protected void initContent() {
        setTitle(R.string.about_title);
        // Stays empty if the lookup of this app's own package fails.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        List items = new ArrayList();
        items.add(new NameValueItem("version", 1, version, getString(R.string.about_version), null));
        IosLikeListContainer container = new IosLikeListContainer(this);
        container.setItems(items);
        addView(container);

        Button check = new Button(this);
        check.setText(R.string.about_check_update);
        check.setOnClickListener(new AboutUsClickListener(this));
        addView(check);
    }

    final void checkForUpdate() {
        // A new thread for each press. Repeated presses run overlapping checks.
        new Thread(new AboutUsUpdateCheckTask(this)).start();
    }

    // Callable from any thread: the toast is shown on the main looper.
    static void showToast(AboutUsActivity activity, int resId) {
        // arg1 carries the string resource id for the handler to show.
        activity.messageHandler.obtainMessage(1, resId, 0).sendToTarget();
    }

    /**
     * Shows the toast directly, so it must run on the main thread; showToast is the route from
     * other threads.
     */
    static void showMessage(AboutUsActivity activity, int resId) {
        IosLikeToast.show(activity, activity.getString(resId), false);
    }

    final void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.about_update_title)
                .setMessage(versionChangeLog)
                .setPositiveButton(R.string.about_update_download, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // startActivity throws ActivityNotFoundException if nothing can view the
                        // URL.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton(R.string.btn_confirm_cancel, null)
                .show();
    }
}
