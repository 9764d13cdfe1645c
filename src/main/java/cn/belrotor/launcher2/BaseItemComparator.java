/*
 * Adapts the untyped Comparator to SortItem comparisons. compare casts both arguments to SortItem
 * and hands them, with the Context given at construction, to the subclass's compareItems.
 */
package cn.belrotor.launcher2;

import android.content.Context;

import java.util.Comparator;

public abstract class BaseItemComparator implements Comparator {
	private final Context context;

	public BaseItemComparator(Context context) {
		this.context = context;
	}

	@Override
	public int compare(Object item1, Object item2) {
		return compareItems(context, (SortItem) item1, (SortItem) item2);
	}

	protected abstract int compareItems(Context context, SortItem item1, SortItem item2);
}
