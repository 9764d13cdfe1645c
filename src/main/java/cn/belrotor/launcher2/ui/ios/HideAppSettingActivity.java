/*
 * Lists each launchable package except this app, checked when it already has an applock row. Taps
 * toggle the checks, which live only in the CheckItem objects. The hide button replaces the whole
 * applock table with the checked packages and restarts the launcher's loader. The cancel button
 * just finishes, so unsaved toggles are lost.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.CheckItem;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.launcher2.AppLockUris;
import cn.belrotor.launcher2.LauncherApplication;
import cn.belrotor.launcher2.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Launchable apps with checks; the checked ones are kept hidden through the applock table.
 */
public class HideAppSettingActivity extends AbsSettingsActivity implements AdapterView.OnItemClickListener {
    private List appItems;
    private IosLikeListContainer listContainer;

    @Override
    protected void initContent() {
        setTitle(R.string.hide_app_screen_title);
        Set hidden = new HashSet();
        // Only package_name is projected, so column 0 is that name.
        Cursor c = getContentResolver().query(AppLockUris.notifyUri, new String[] {"package_name"}, null, null, null);
        while (c.moveToNext()) {
            hidden.add(c.getString(0));
        }
        c.close();

        // One row per package: applock rows are per package.
        PackageManager pm = getPackageManager();
        Set seen = new HashSet();
        appItems = new ArrayList();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            String pkg = info.activityInfo.packageName;
            // seen.add returns false for a repeated package, so a package with several launcher
            // activities keeps only its first activity's label.
            if (!pkg.equals(getPackageName()) && seen.add(pkg)) {
                appItems.add(new CheckItem(pkg, info.loadLabel(pm).toString(), hidden.contains(pkg) ? "true" : "false"));
            }
        }
        listContainer = new IosLikeListContainer(this);
        listContainer.setItems(appItems);
        listContainer.getListView().setOnItemClickListener(this);
        addView(listContainer);

        LinearLayout buttons = new LinearLayout(this);
        addButton(buttons, R.string.hide_app_button_hide, new HideAppFirstClickListener(this));
        addButton(buttons, R.string.hide_app_button_cancel, new HideAppSecondClickListener(this));
        addView(buttons);
    }

    private void addButton(LinearLayout parent, int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        // A width of 0 with weight 1 splits the row evenly between the buttons.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CheckItem item = (CheckItem) appItems.get(position);
        // checked is a string flag: any value other than "true" counts as unchecked and toggles to
        // "true".
        item.checked = "true".equals(item.checked) ? "false" : "true";
        listContainer.refresh();
    }

    /**
     * Replaces the applock rows with the checked packages and has the launcher reload without them.
     */
    final void onFirstButtonClick() {
        ContentResolver resolver = getContentResolver();
        // Deletes every applock row, so hidden packages absent from this list, such as
        // non-launchable ones, lose their rows too.
        resolver.delete(AppLockUris.notifyUri, null, null);
        for (Object o : appItems) {
            CheckItem item = (CheckItem) o;
            if ("true".equals(item.checked)) {
                ContentValues values = new ContentValues();
                // The key is the package name the item was built with.
                values.put("package_name", item.getKey());
                resolver.insert(AppLockUris.notifyUri, values);
            }
        }
        // Restarted only after all inserts, so the loader sees the complete new hidden set.
        LauncherApplication.getInstance().getModel().startLoader();
        finish();
    }

    final void onSecondButtonClick() {
        // Leaves the applock table unchanged.
        finish();
    }
}
