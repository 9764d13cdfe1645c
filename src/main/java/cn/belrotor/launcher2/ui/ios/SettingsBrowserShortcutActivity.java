/*
 * A titled screen whose whole content is one close button; what the click does is up to
 * BrowserShortcutCloseListener, which receives this activity.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import cn.belrotor.launcher2.R;

public class SettingsBrowserShortcutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.browser_shortcut_screen_title);
        Button close = new Button(this);
        close.setText(R.string.browser_shortcut_close);
        close.setOnClickListener(new BrowserShortcutCloseListener(this));
        setContentView(close);
    }
}
