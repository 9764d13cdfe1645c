/*
 * Builds the launcher's main settings screen as a stack of list groups (display, general,
 * shortcuts, task-view widget, advanced, app hub) and routes taps to sub-screens or actions. It
 * also manages one widget shown in the task view. Choosing that widget runs through the system
 * widget picker (request code 0), then the provider's configuration screen if it has one (request
 * code 1), then a size check, and then the id is stored in preferences and the row shows its
 * label. prefs, widgetHost, widgetId and widgetInfoItem are shared across these steps, so
 * initContent must set them before any result arrives.
 */
package cn.belrotor.launcher2.ui.ios;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.ioslikeui.SettingsItem;
import cn.belrotor.ioslikeui.SettingsParser;
import cn.belrotor.launcher2.AppConfig;
import cn.belrotor.launcher2.Launcher;
import cn.belrotor.launcher2.LauncherApplication;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.WidgetSizeUtil;
import cn.belrotor.launcher2.apphub.AppHubHelper;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;
import cn.belrotor.launcher2.ui.ios.cb.TaskViewWidgetSwitchCb;

import java.util.ArrayList;
import java.util.List;

import mobi.espier.common.callback.ActionCallback;

public class IosLikeSettingActivity extends AbsSettingsActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Settings store from SettingsHelper; this screen reads "taskview_widget_switch",
	 * "taskview_widget_id" and "widget_layer_mode" from it and writes "taskview_widget_id".
	 */
	private SharedPreferences prefs;
	Context context;
	Handler handler;
	private IosLikeListContainer taskViewContainer;
	private ArrayList widgetList;
	private ArrayList widgetInfoList;
	/**
	 * Row whose summary shows the bound widget's label or the "none" text; bindWidget updates it
	 * in place.
	 */
	private NameValueItem widgetInfoItem;

	Message message = null;
	/**
	 * Id of the bound task-view widget, 0 meaning none; bindWidget replaces it and frees the
	 * previous id.
	 */
	private int widgetId = 0;
	/**
	 * Allocates and frees the widget ids used by the picker flow.
	 */
	private AppWidgetHost widgetHost = null;

	@Override
	protected void onResume() {
		super.onResume();
		// The parser cache is cleared on each resume, the same step initContent takes before
		// loading.
		SettingsParser.clearCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Passed to AppHubHelper when the "remove_apphub" row is tapped.
	 */
	private final ActionCallback removeAppHubCallback = new WidgetPickListener(this);

	@Override
	protected void initContent() {

		// handler stays null when the application has no running Launcher.
		loadLauncherHandler();
		prefs = SettingsHelper.getInstance(this).getPreferences();

		context = this;
		setTitle(R.string.settings_title);
		SettingsParser.clearCache();
		SettingsParser settingsParser = SettingsParser.load(this,
				2131492879, 2131492911);
		// Created before setupTaskViewWidget and before any picker result, since both use it to
		// free ids.
		widgetHost = new AppWidgetHost(this.getApplicationContext(), 2048);

		// Groups appear in the order they are added, so the display group comes first.
		setupLayerMode(settingsParser);

		IosLikeListContainer generalSettings = new IosLikeListContainer(this);
		List generalGroup = settingsParser.getItems(R.xml.settings_general);
		// In simplified mode the plugins entry is found by comparing its title with the localized
		// string.
		if (AppConfig.simplifiedSettings) {
			for (int i = 0; i < generalGroup.size(); i++) {
				SettingsItem item = (SettingsItem) generalGroup.get(i);
				if (item.getTitle().equals(getString(R.string.settings_plugins_item))) {
					generalGroup.remove(i);
				}
			}
		}
		generalSettings.setItems(generalGroup);
		addView(generalSettings);

		IosLikeListContainer shortcutSettings = new IosLikeListContainer(this);
		List shortcutGroup = settingsParser.getItems(R.xml.settings_shortcuts);
		shortcutSettings.setItems(shortcutGroup);
		shortcutSettings.getListView().setOnItemClickListener(this);
		addView(shortcutSettings);

		setupTaskViewWidget();

		IosLikeListContainer advancedSettings = new IosLikeListContainer(this);
		List advancedGroup = settingsParser.getItems(R.xml.settings_advanced);
		advancedSettings.setItems(advancedGroup);
		advancedSettings.getListView().setOnItemClickListener(this);
		addView(advancedSettings);

		IosLikeListContainer appHubSettings = new IosLikeListContainer(this);
		List appHubGroup = settingsParser.getItems(R.xml.settings_apphub);
		appHubSettings.setItems(appHubGroup);
		appHubSettings.getListView().setOnItemClickListener(this);
		addView(appHubSettings);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tapped item's key picks the action; keys not listed below do nothing.
		String action = ((SettingsItem) parent.getItemAtPosition(position)).getKey();
		if ("settings_browser_shortcut".equals(action)) {
			Launcher launcher = ((LauncherApplication) this
					.getApplication()).getLauncher();
			if (launcher != null) {
				launcher.openBrowserShortcut(this, null, false);
			}
		} else if ("shortcut_settings".equals(action)) {
			Intent intent = new Intent(this, ShortcutSettingsActivity.class);
			startActivity(intent);
		} else if("advance_settings_item".equals(action)) {
			Intent intent=new Intent(this,AdvanceSettingsActivity.class);
			startActivity(intent);
		} else if ("remove_apphub".equals(action)) {
			bindRemoveAppHub();
		}
	}

	private void bindRemoveAppHub() {
		AppHubHelper.getInstance(getApplicationContext()).removeAppHub(
				removeAppHubCallback, "V1RemoveAppHub");
	}

	private void loadLauncherHandler() {
		Launcher launcher = ((LauncherApplication) getApplication())
				.getLauncher();
		if (launcher != null) {
			handler = launcher.getHandler();
		}
	}

	private void setupTaskViewWidget() {
		// The switch decides whether the widget info row is shown at all.
		final boolean hasWidget = prefs.getBoolean(
				"taskview_widget_switch", false);
		widgetId = prefs.getInt("taskview_widget_id",
				0);

		taskViewContainer = new IosLikeListContainer(this);

		widgetList = new ArrayList();
		widgetList.add(new NameValueItem("taskview_widget_switch",
				0, null,
				getString(R.string.taskview_widget_switch),
				new TaskViewWidgetSwitchCb()));

		widgetInfoList = new ArrayList();
		widgetInfoItem = new NameValueItem(
				"widget_info_name",
				1, null,
				getString(R.string.taskview_widget_info), null);
		widgetInfoList.add(widgetInfoItem);

		taskViewContainer.setItems(widgetList);
		// setTaskViewWidgetEnabled adds or removes this same widgetInfoList later.
		if (hasWidget) {
			taskViewContainer.addItems(widgetInfoList);
		} else {
			widgetInfoItem.setSummary(getString(R.string.none));
		}

		// The summary shows the provider's label only if the stored id still resolves to a
		// provider; a stale or zero id shows "none".
		if (widgetId != 0) {
			AppWidgetProviderInfo widgetInfo = AppWidgetManager.getInstance(
					this.getBaseContext()).getAppWidgetInfo(widgetId);
			if (widgetInfo != null) {
				widgetInfoItem.setSummary(widgetInfo.label);
			} else {
				widgetInfoItem.setSummary(getString(R.string.none));
			}
		} else {
			widgetInfoItem.setSummary(getString(R.string.none));
		}
		taskViewContainer.setDescription(getString(R.string.taskview_widget_description));
		addView(taskViewContainer);

		taskViewContainer.getListView().setOnItemClickListener(
				new TaskViewItemClickListener(this));
	}

	final void pickAppWidget() {
		// A fresh id is allocated for each pick; onActivityResult frees it if the user cancels or
		// the widget is rejected.
		int appWidgetId = widgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivityForResult(pickIntent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the picker's result and request 1 the configuration screen's result; in
		// both, a result other than RESULT_OK deletes the allocated id.
		if (requestCode == 0) {
			if (data != null) {
				int appWidgetId = 0;
				if (data.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
					// appWidgetId stays 0 when the picker returns no id extra.
					appWidgetId = data.getExtras().getInt( AppWidgetManager.EXTRA_APPWIDGET_ID );
				}
				if ( resultCode == RESULT_OK ) {
					handleWidgetSelected( appWidgetId );
				} else {
					widgetHost.deleteAppWidgetId(appWidgetId);
				}
			}
		} else if (requestCode == 1) {
			if (data != null) {
				int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				if (resultCode == RESULT_OK) {
					bindWidget(appWidgetId);
				} else {
					widgetHost.deleteAppWidgetId(appWidgetId);
				}
			}
		}
	}

	private void handleWidgetSelected(int appWidgetId) {
		AppWidgetProviderInfo appWidget = AppWidgetManager.getInstance(this
				.getBaseContext()).getAppWidgetInfo(appWidgetId);
		// Widgets whose second cell span (spans[1]) is not 1 are rejected: the id is freed and a
		// too-big toast is shown.
		int [] spans = WidgetSizeUtil.getCellSpans(getApplicationContext(), appWidget.minWidth,
                appWidget.minHeight);
		if(spans[1] != 1) {
			widgetHost.deleteAppWidgetId(appWidgetId);
			Toast.makeText(context, R.string.taskview_widget_too_big,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A provider that declares a configuration activity is bound only after that activity
		// returns through request 1; otherwise it is bound at once.
		if (appWidget.configure != null) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent.setComponent(appWidget.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			if (intent != null) {
				try {
					startActivityForResult(intent, 1);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this.getBaseContext(),
							"Configuration activity not found", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			bindWidget(appWidgetId);
		}
	}

	private void bindWidget(int appWidgetId) {
		AppWidgetProviderInfo appWidget = AppWidgetManager.getInstance(this
				.getBaseContext()).getAppWidgetInfo(appWidgetId);
		if (appWidget != null) {
			// The same span check runs on each bind, including the path that comes back from the
			// configuration screen.
			int [] spans = WidgetSizeUtil.getCellSpans(getApplicationContext(), appWidget.minWidth,
	                appWidget.minHeight);
			if(spans[1] != 1) {
				widgetHost.deleteAppWidgetId(appWidgetId);
				Toast.makeText(context, R.string.taskview_widget_too_big,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The old id is freed only when a different widget replaces it: widgetId 5 and new id
			// 7 deletes 5 and keeps 7, while re-binding 7 deletes nothing.
			if (widgetId != appWidgetId && widgetId != 0) {
				widgetHost.deleteAppWidgetId(widgetId);
			}
			// commit writes synchronously, so the stored id is in place before the summary
			// changes.
			prefs.edit().putInt( "taskview_widget_id", appWidgetId ).commit();
			widgetId = appWidgetId;
			widgetInfoItem.setSummary( appWidget.label );
		}
	}

	/**
	 * Shows or hides the widget info row; refresh redraws the list after the change.
	 */
	public void setTaskViewWidgetEnabled(boolean enabled) {
		if (enabled) {
			taskViewContainer.addItems(widgetInfoList);
		} else {
			taskViewContainer.removeItems(widgetInfoList);
		}
		taskViewContainer.refresh();
	}

	/**
	 * The display group's second item (index 1) shows the "widget_layer_mode" setting: 0 below, 1
	 * above, 2 own, 3 (the default) none. Any other value keeps the summary from the XML.
	 */
	private void setupLayerMode(SettingsParser parser) {
		IosLikeListContainer displaySettings = new IosLikeListContainer(this);
		int mode = prefs.getInt(
				"widget_layer_mode",
				3);
		List displayGroup = parser.getItems(
				R.xml.settings_display);
		SettingsItem layerModeItem = (SettingsItem) displayGroup.get(1);
		switch (mode) {
		case 0:
			layerModeItem
					.setSummary(getString(R.string.layer_mode_below));
			break;
		case 1:
			layerModeItem.setSummary(getString(R.string.layer_mode_above));
			break;
		case 2:
			layerModeItem.setSummary(getString(R.string.layer_mode_own));
			break;
		case 3:
			layerModeItem
					.setSummary(getString(R.string.none));
			break;
		}
		displaySettings.setItems(displayGroup);
		addView(displaySettings);
	}
}
