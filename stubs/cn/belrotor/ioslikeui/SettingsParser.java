// Stand-in for the settings UI library: reads settings groups (res/xml, <item key title summary type activity value/>) into NameValueItems.
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsParser {
	// xml id -> parsed item attributes
	private static final HashMap cache = new HashMap();
	private final Context context;

	private SettingsParser(Context context) {
		this.context = context;
	}

	public static SettingsParser load(Context context, int first, int last) {
		SettingsParser parser = new SettingsParser(context);
		for (int id = first; id <= last; id++) {
			try {
				parser.rows(id);
			} catch (Resources.NotFoundException e) {
				// no group with this id
			}
		}
		return parser;
	}

	public static void clearCache() {
		cache.clear();
	}

	// A new list of new items on each call.
	public List getItems(int xmlId) {
		ArrayList items = new ArrayList();
		for (Object o : rows(xmlId)) {
			String[] r = (String[]) o;
			NameValueItem item = new NameValueItem(r[0], r[3] == null ? 1 : Integer.parseInt(r[3]), r[2], r[1], r[5], null);
			item.activity = r[4];
			items.add(item);
		}
		return items;
	}

	private List rows(int id) {
		List rows = (List) cache.get(id);
		if (rows != null) {
			return rows;
		}
		rows = new ArrayList();
		XmlResourceParser p = context.getResources().getXml(id);
		try {
			for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlPullParser.START_TAG && "item".equals(p.getName())) {
					rows.add(new String[] {p.getAttributeValue(null, "key"), text(p, "title"), text(p, "summary"),
							p.getAttributeValue(null, "type"), p.getAttributeValue(null, "activity"), p.getAttributeValue(null, "value")});
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			p.close();
		}
		cache.put(id, rows);
		return rows;
	}

	// A @string reference or a literal.
	private String text(XmlResourceParser p, String name) {
		int res = p.getAttributeResourceValue(null, name, 0);
		return res != 0 ? context.getString(res) : p.getAttributeValue(null, name);
	}
}
