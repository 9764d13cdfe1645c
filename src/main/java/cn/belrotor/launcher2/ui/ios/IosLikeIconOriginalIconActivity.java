/*
 * Lets the user pick an icon source from two stacked lists: the labels of every activity the
 * package manager resolves for a launcher intent, and a theme list holding only "default". appList
 * keeps the ResolveInfo entries in the same order as the labels, so a clicked position indexes
 * both. shortcut carries only the icon_shortcut_id passed in by the designer, or -1 if it is
 * missing.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.ShortcutItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the icon source for the designer's item: a launchable app or a theme.
 */
public class IosLikeIconOriginalIconActivity extends Activity {
    List appList;
    /**
     * Collections.singletonList is immutable, so adding a theme needs a different list type.
     */
    List themeList = Collections.singletonList("default");
    String currentTheme;
    Intent resultIntent;
    ShortcutItem shortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.designer_option_original);
        resultIntent = new Intent();
        // Built with nulls; only its id is filled.
        shortcut = new ShortcutItem(null, null);
        shortcut.id = getIntent().getLongExtra("icon_shortcut_id", -1);

        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flag 0 applies no extra filtering; the order is whatever the package manager returns.
        appList = pm.queryIntentActivities(launcher, 0);
        List labels = new ArrayList();
        for (Object info : appList) {
            labels.add(((ResolveInfo) info).loadLabel(pm).toString());
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addList(layout, R.string.designer_apps, labels, new IconOriginalAppItemClickListener(this));
        addList(layout, R.string.designer_themes, themeList, new IconOriginalThemeItemClickListener(this));
        setContentView(layout);
    }

    private void addList(LinearLayout layout, int title, List items, AdapterView.OnItemClickListener listener) {
        TextView header = new TextView(this);
        header.setText(title);
        layout.addView(header);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
        // Height 0 with weight 1 gives each list an equal share of the height left after the
        // headers.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }
}
