package cn.belrotor.launcher2;

import android.content.Context;

import cn.belrotor.launcher2.data.AppDataManager;

/**
 * A desktop item with the value it is sorted by: its install time (mode 2), or its clicks, most
 * first (mode 3).
 */
class SortItem {
	final ShortcutItem item;
	final int mode;

	SortItem(ShortcutItem item, int mode) {
		this.item = item;
		this.mode = mode;
	}

	double getSortValue(Context context) {
		String packageName = item.intent.getComponent().getPackageName();
		AppDataManager data = AppDataManager.getInstance(context);
		return mode == 2 ? data.getInstallTime(packageName) : -data.getClicks(packageName);
	}
}
