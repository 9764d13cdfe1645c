/*
 * Persists HubItem objects as one JSON array. Each save rewrites the whole file, and every load or
 * lookup re-reads it from disk. Lookups match on packageName and return the first matching object.
 * A missing file and any read error both give an empty array, so callers see an empty cache
 * instead of an exception.
 */
package cn.belrotor.launcher2.apphub;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local cache of the AppHub items: one JSON array file in the app's files dir.
 */
class LocalStore {

    private final File file;

    LocalStore(Context context) {
        file = new File(context.getFilesDir(), "apphub_items.json");
    }

    /**
     * Any I/O or JSON exception is printed and swallowed, so the caller cannot tell whether the
     * save happened.
     */
    void save(ArrayList items) {
        JSONArray a = new JSONArray();
        try {
            for (HubItem item : (ArrayList<HubItem>) items) {
                a.put(item.toJson());
            }
            // FileOutputStream truncates the file, so each save replaces the previous cache
            // instead of adding to it.
            FileOutputStream out = new FileOutputStream(file);
            out.write(a.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONArray read() {
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                String text = HttpHelper.readString(in);
                in.close();
                return new JSONArray(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for a missing file and after a failed read or parse.
        return new JSONArray();
    }

    ArrayList load() {
        JSONArray a = read();
        ArrayList items = new ArrayList();
        for (int i = 0; i < a.length(); i++) {
            // Each array entry is expected to be a JSON object for the HubItem constructor.
            items.add(new HubItem(a.optJSONObject(i)));
        }
        return items;
    }

    void clear() {
        // The result of delete is ignored. Either way, a later load reads no file and returns an
        // empty list.
        file.delete();
    }

    private JSONObject find(String packageName) {
        JSONArray a = read();
        for (int i = 0; i < a.length(); i++) {
            // Linear scan from the start, so among duplicate package names the earliest entry is
            // found.
            if (a.optJSONObject(i).optString("packageName").equals(packageName)) {
                return a.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * @return the signature cached for the package ("" when none was given), null when not cached
     */
    String getSignature(String packageName) {
        JSONObject o = find(packageName);
        return o == null ? null : o.optString("signature");
    }

    /**
     * @return whether the package is one of the cached AppHub items
     */
    boolean canShow(String packageName) {
        // Re-reads the whole file on every call.
        return find(packageName) != null;
    }
}
