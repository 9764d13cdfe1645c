/*
 * Orders sort items by their sort values, using only the sign of the difference, so 2.5 against
 * 1.0 gives 1 and equal values give 0.
 */
package cn.belrotor.launcher2;

import android.content.Context;

public class DistanceComparator extends BaseItemComparator {

    public DistanceComparator(Context context) {
        super(context);
    }

    @Override
    protected int compareItems(Context context, SortItem item1, SortItem item2) {
        double value = item1.getSortValue(context) - item2.getSortValue(context);
        if(value>0)
            return 1;
        if(value<0)
            return -1;
        return 0;
    }

}
