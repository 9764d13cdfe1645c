/*
 * A desktop item built from an intent and a title, optionally with a URL that also becomes its
 * item id. The copy constructor carries over id, item id and icon URL.
 */
package cn.belrotor.launcher2;

import android.content.Intent;

public class ShortcutItem extends ItemInfo {
	String itemId;
	String iconUrl;
	String url;

	public ShortcutItem(Intent intent, CharSequence title) {
		this.intent = intent;
		this.title = title;
	}

	public ShortcutItem(Intent intent, CharSequence title, String url) {
		this(intent, title);
		this.url = url;
		// the item that opens url is known by it
		this.itemId = url;
	}

	ShortcutItem(ShortcutItem source) {
		this(source.intent, source.title, source.url);
		id = source.id;
		// Assigned after the three-argument constructor has set itemId to url, so a custom item id
		// survives the copy.
		itemId = source.itemId;
		iconUrl = source.iconUrl;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUrl() {
		return url;
	}

	public long getShortcutId() {
		return id;
	}
}
