/*
 * Click listener for the removal dialog: on click it calls AppHubHelper.refreshPackage on the
 * application context with the package string it was built with.
 */
package cn.belrotor.launcher2.apphub;

import android.content.Context;
import android.view.View;

import cn.belrotor.launcher2.util.LauncherUtils;

final class RemoveClickListener implements View.OnClickListener {

    final Context context;
    final String packageName;

    RemoveClickListener(Context context, String packageName){
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        AppHubHelper.refreshPackage(LauncherUtils.getAppContext(context), packageName);
    }

}
