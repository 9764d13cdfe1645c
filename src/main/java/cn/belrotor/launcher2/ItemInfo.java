/*
 * Holds one launcher item's saved fields and writes them as favorites columns through fillValues.
 */
package cn.belrotor.launcher2;

import android.content.ContentValues;
import android.content.Intent;

/**
 * An item of the launcher; container -100 is the desktop.
 */
public class ItemInfo {
	/**
	 * -1 marks an item with no favorites row yet; deleteRow and refreshModifiedApps skip such
	 * items.
	 */
	public long id = -1;
	public long container = -100;
	public int screen;
	public int position;
	public CharSequence title;
	public Intent intent;

	public long getId() {
		return id;
	}

	public long getContainer() {
		return container;
	}

	public int getScreen() {
		return screen;
	}

	public int getPosition() {
		return position;
	}

	public CharSequence getTitle() {
		return title;
	}

	public Intent getIntent() {
		return intent;
	}

	/**
	 * The place is passed separately from the fields, so callers can write a place other than the
	 * item's own. Title and intent are stored as strings, the intent in toUri(0) form.
	 */
	void fillValues(ContentValues values, long container, int screen, int position) {
		values.put("title", title == null ? null : title.toString());
		values.put("intent", intent == null ? null : intent.toUri(0));
		values.put("container", container);
		values.put("screen", screen);
		values.put("position", position);
	}
}
