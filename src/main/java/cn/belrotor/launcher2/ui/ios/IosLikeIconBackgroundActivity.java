/*
 * Shows the icon manager's backgrounds in a four-column grid whose adapter and click listener both
 * receive this activity. getBackgroundKey turns a grid position into the manager's key, reading
 * the iconManager set in onCreate, so it works only after onCreate has run.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import cn.belrotor.launcher2.IconManager;
import cn.belrotor.launcher2.R;

/**
 * A grid of the icon manager's backgrounds; a tap returns its key as background_key.
 */
public class IosLikeIconBackgroundActivity extends Activity {
    IconManager iconManager;
    Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.designer_option_background);
        iconManager = IconManager.getInstance(this);
        resultIntent = new Intent();
        GridView grid = new GridView(this);
        // Four columns per row, so position 5 sits in the second row, second column.
        grid.setNumColumns(4);
        grid.setAdapter(new IconBackgroundAdapter(this, this));
        grid.setOnItemClickListener(new IconBackgroundItemClickListener(this));
        setContentView(grid);
    }

    static String getBackgroundKey(IosLikeIconBackgroundActivity activity, int position) {
        return activity.iconManager.getBackgroundKey(position);
    }
}
