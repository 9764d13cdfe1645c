/*
 * Compares ItemInfo objects by desktop screen and then by position, for LoaderTask sorting.
 */
package cn.belrotor.launcher2;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {
	final LoaderTask owner;
	ItemPositionComparator(LoaderTask task) {
		owner = task;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareItems((ItemInfo) arg0, (ItemInfo) arg1);
	}

	public int compareItems(ItemInfo item1, ItemInfo item2) {
		// desktop items are ordered by screen, then position; any other pair counts as equal
		if (item1.getContainer() == -100L
				&& item2.getContainer() == -100L) {
			if (item1.getScreen() <= item2.getScreen()) {
				if (item1.getScreen() == item2.getScreen()) {
					if (item1.getPosition() < item2.getPosition()) {
						return -1;
					} else {
						return item1.getPosition() == item2.getPosition() ? 0 : 1;
					}
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
		return 0;
	}
}
