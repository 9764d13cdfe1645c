/*
 * A settings screen that sets only its title and adds no content in initContent.
 */
package cn.belrotor.launcher2.ui.ios;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.launcher2.R;

public class ShortcutSettingsActivity extends AbsSettingsActivity {

    @Override
    protected void initContent() {
        setTitle(R.string.shortcut_settings_screen_title);
    }
}
