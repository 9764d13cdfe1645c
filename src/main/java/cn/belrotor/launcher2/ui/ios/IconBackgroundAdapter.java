/*
 * Grid adapter for the icon background picker. The item count comes from the activity's icon
 * manager. Each cell is an ImageView showing the bitmap for the key that the activity maps to that
 * position.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class IconBackgroundAdapter extends BaseAdapter {
    Context context;
    final IosLikeIconBackgroundActivity activity;

    public IconBackgroundAdapter(IosLikeIconBackgroundActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        return this.activity.iconManager.getBackgroundCount();
    }

    /**
     * The item id is the position itself, and getItem returns that position boxed as an Integer.
     */
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon;
        // New ImageViews get 8 pixels of padding on every side. Recycled views keep the padding
        // they already have.
        if(convertView == null) {
            icon = new ImageView(this.context);
            icon.setPadding(8, 8, 8, 8);
        }
        else {
            icon = ((ImageView)convertView);
        }

        // The bitmap is set on every call, so a recycled view is redrawn for its new position.
        icon.setImageBitmap(this.activity.iconManager.getBackgroundBitmap(IosLikeIconBackgroundActivity.getBackgroundKey(this.activity, position)));
        return icon;
    }
}
