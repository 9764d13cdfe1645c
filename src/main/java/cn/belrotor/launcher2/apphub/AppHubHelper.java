/*
 * Starts and shows the hub removal flow: dialogs built through DialogUtil hand clicks to listener
 * objects, and a removal request is sent through an ApiClient that doRemove configures.
 * removeAppHubFlag sends that request from a new thread after a two-second pause through
 * DelayedRemoveTask, while removeAppHub sends it on the calling thread. getInstance keeps one
 * shared helper bound to the application context.
 */
package cn.belrotor.launcher2.apphub;

import android.content.Context;

import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.util.LauncherUtils;

import mobi.espier.api.ApiClient;
import mobi.espier.api.DialogUtil;
import mobi.espier.api.callback.ApiListener;
import mobi.espier.api.ui.ConfirmCallback;
import mobi.espier.api.ui.PackageHelper;
import mobi.espier.utils.PrefUtils;

public class AppHubHelper {

    private static AppHubHelper instance;

    private final Context context;

    /**
     * Replaced by a new client on every doRemove call, so it only ever refers to the most recent
     * request.
     */
    ApiClient apiClient = null;

    public AppHubHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the helper, from the application context; later calls ignore
     * their context argument and return that first helper.
     */
    public static AppHubHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppHubHelper(LauncherUtils.getAppContext(context));
        }

        return instance;
    }

    /**
     * Returns at once with the stored remove_apphub_flag preference (false when unset), read
     * before the delayed request has run, so the value does not reflect this request.
     */
    public Boolean removeAppHubFlag(String packName, ApiListener listener, String token) {

        new Thread(new DelayedRemoveTask(this ,listener,token)).start();


        return PrefUtils.getBoolean(context, "remove_apphub_flag",false);
    }

    public void removeAppHub(ApiListener listener, String token) {
         doRemove(listener, token);

    }

    public static void refreshPackage(Context context, String packageName) {
        PackageHelper.refresh(context, packageName);
    }


    /**
     * Each call builds a fresh client carrying this app's package name, the token and a timeout of
     * 30 * 1000 = 30000 ms, then executes it with the given listener.
     */
    void doRemove(ApiListener listener, String token) {
        apiClient = new ApiClient(context);

        apiClient.setPackageName(context.getPackageName());

        apiClient.setToken(token);

        apiClient.setTimeout(30 * 1000);

        apiClient.setListener(listener);
        apiClient.execute();
    }

    /**
     * Builds the removal dialog on the application context; the token string goes to
     * RemoveClickListener, which passes it to refreshPackage on click.
     */
    public static void checkAndRemove(Context context, String token) {
        DialogUtil.showRemoveDialog(LauncherUtils.getAppContext(context), new CancelClickListener(),
                new RemoveClickListener(context, token));
    }

    public static void showDialog(Context context){
        DialogUtil.showNoticeDialog(context, new NoticeOkClickListener(),
                new NoticeCancelClickListener());

    }

    /**
     * 显示任意确认界面
     *
     * @param context  上下文
     * @param callback 提供一个点击监听器 Confirm 对话框来使用
     */
    public static void showConfirm(Context context, ConfirmCallback callback) {
        String suggest = context.getResources().getString(R.string.msg_message_suggest_android_o);
        String apphubTitle = context.getResources().getString(R.string.msg_notice_dialog_apphub_title);
        // Title and message come from string resources; no listener is passed with the OK label,
        // and the callback is wrapped in a ConfirmClickListener passed with the cancel label.
        DialogUtil.showDialog(context, apphubTitle, suggest,
                R.string.btn_confirm_ok, null,
                R.string.btn_confirm_cancel, new ConfirmClickListener(context, callback));
    }

    /**
     * 显示对话框
     * @param context 上下文
     */
    public static void showInfo(Context context) {
        String wifiInfo = context.getResources().getString(R.string.msg_wlan_fore_prompt);
        String wifiMsg = context.getResources().getString(R.string.msg_notice_dialog_wifi);
        DialogUtil.showDialog(context, wifiMsg, wifiInfo,
                R.string.btn_confirm_ok, null,
                R.string.btn_confirm_cancel, null);
    }


}
