package cn.belrotor.launcher2;

import java.util.ArrayList;

/**
 * What the model tells the screen that shows its items.
 */
public interface ModelCallbacks {
	void bindAllApplications(ArrayList items);

	void bindAppsAdded(ArrayList items, boolean animate);

	void bindAppsUpdated(ArrayList items);

	void bindAppsRemoved(ArrayList items);

	void onLoadComplete(boolean notify);
}
