// Stand-in for the Espier launcher-common plugin library: tells its listeners when a package is added or removed.
package mobi.espier.launchercommon.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class PluginManager extends BroadcastReceiver {
    public interface PluginListener {
        void onPluginAdded(String pkg);

        void onPluginRemoved(String pkg);
    }

    private static PluginManager instance;
    private final List<PluginListener> listeners = new ArrayList<PluginListener>();

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new PluginManager();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            context.getApplicationContext().registerReceiver(instance, filter);
        }
    }

    public static PluginManager getInstance(Context context) {
        return instance;
    }

    public void addListener(PluginListener l) {
        listeners.add(l);
    }

    public void removeListener(PluginListener l) {
        listeners.remove(l);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getData().getSchemeSpecificPart();
        for (PluginListener l : new ArrayList<PluginListener>(listeners)) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                l.onPluginAdded(pkg);
            } else {
                l.onPluginRemoved(pkg);
            }
        }
    }
}
