/*
 * Marker interface that gives favorites types the BaseColumns names and adds nothing.
 */
package cn.belrotor.launcher2;

import android.provider.BaseColumns;

interface FavoritesColumns extends BaseColumns {
}
