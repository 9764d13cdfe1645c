/*
 * Supplies the icon designer's backgrounds from a fixed list of four drawables. getInstance
 * creates one shared instance holding the application context. Keys are "bg_" followed by the
 * index, and getBackgroundBitmap finds a key's drawable by comparing it with each index's key.
 */
package cn.belrotor.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The icon backgrounds offered by the icon designer, keyed "bg_0", "bg_1", ...
 */
public class IconManager {
    private static final int[] BACKGROUNDS = {R.drawable.icon_bg_0, R.drawable.icon_bg_1,
            R.drawable.icon_bg_2, R.drawable.icon_bg_3};
    private static IconManager instance;
    private final Context context;

    private IconManager(Context context) {
        this.context = context;
    }

    public static synchronized IconManager getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the shared instance from retaining an
            // Activity.
            instance = new IconManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getBackgroundCount() {
        return BACKGROUNDS.length;
    }

    public String getBackgroundKey(int position) {
        // No range check: position 7 gives "bg_7", for which getBackgroundBitmap returns null.
        return "bg_" + position;
    }

    // Null for a key that names no background.
    public Bitmap getBackgroundBitmap(String key) {
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            if (getBackgroundKey(i).equals(key)) {
                // A new bitmap is decoded on every call; nothing is cached.
                return BitmapFactory.decodeResource(context.getResources(), BACKGROUNDS[i]);
            }
        }
        return null;
    }
}
