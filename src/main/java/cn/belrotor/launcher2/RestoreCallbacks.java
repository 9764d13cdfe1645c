/*
 * A single callback that is given the saved restore info as a raw list.
 */
package cn.belrotor.launcher2;

import java.util.ArrayList;

public interface RestoreCallbacks {
	void onRestoreItemsSaved(ArrayList restoreInfo);
}
