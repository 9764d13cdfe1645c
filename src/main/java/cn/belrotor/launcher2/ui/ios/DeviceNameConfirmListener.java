/*
 * Dialog confirm listener that checks the typed device name, saves it to preferences, rebuilds the
 * global display name and refreshes the settings screen.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;
import android.widget.EditText;

import cn.belrotor.launcher2.AppConfig;
import cn.belrotor.launcher2.R;

class DeviceNameConfirmListener implements View.OnClickListener {
    final SearchPageSettings settings;
    final EditText text;

    DeviceNameConfirmListener(SearchPageSettings settings, EditText text) {
        this.settings = settings;
        this.text = text;
    }

    public void onClick(View view) {
        if(view != null) {
            String name = this.text.getText().toString();
            // Only non-empty names of at most 8 characters are accepted. For example, a
            // 9-character entry is ignored and nothing is saved or refreshed.
            if((name != null) && (name.length() <= 8) && (!"".equals(name))) {
                this.settings.deviceName = name;
                this.settings.preferences.edit().putString("device_name", name).commit();
                // The display name is the prefix string, then the separator string, then the typed
                // name.
                AppConfig.deviceDisplayName = this.settings.context.getResources().getString(R.string.device_display_prefix) + this.settings.context.getResources().getString(R.string.device_display_separator) + name;
                this.settings.refreshDeviceName();
            }
        }
    }
}
