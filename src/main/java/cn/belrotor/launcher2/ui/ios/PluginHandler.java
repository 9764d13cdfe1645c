package cn.belrotor.launcher2.ui.ios;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import cn.belrotor.launcher2.R;

class PluginHandler extends Handler {
    static final int POPULATE = 0;
    static final int RELOAD = 1;
    final PluginSettingActivity activity;

    PluginHandler(PluginSettingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * RELOAD re-reads the plugins first. The list container is emptied every time, since
     * populatePluginList only adds rows and a reload is followed by the report task's POPULATE.
     */
    @Override
    public void handleMessage(Message message) {
        ((LinearLayout) activity.rootView.findViewById(R.id.plugin_list)).removeAllViews();
        if (message.what == RELOAD) {
            activity.loadPlugins();
        }
        activity.populatePluginList();
    }
}
