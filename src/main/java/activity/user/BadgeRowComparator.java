/*
 * Orders Badge objects by grid position for the sort in ProfileParseTask, whose row grouping needs
 * badges of one row to sit next to each other in ascending order.
 */
package activity.user;

import java.util.Comparator;

import lib.api.model.Badge;

class BadgeRowComparator implements Comparator {
    
    final ProfileParseTask parseTask;

    BadgeRowComparator(ProfileParseTask parseTask) {
        this.parseTask = parseTask;
    }

    /**
     * Orders by row, then column, ascending. Equal row and column gives 0.
     */
    public int compareBadges(Badge o1, Badge o2) {
        // Starting at 1 makes every case not caught below sort after: a higher row, or the same
        // row with a larger column. Example: row 2 column 1 against row 2 column 3 gives -1, and
        // row 3 against row 2 gives 1.
        int result = 1;
        if (o1.getRow() <= o2.getRow()) {
            if (o1.getRow() < o2.getRow()) {
                result = -1;
            }
            else {
                if (o1.getColumn() < o2.getColumn()) {
                    result = -1;
                }
                else if (o1.getColumn() == o2.getColumn()) {
                    result = 0;
                }
            }
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareBadges((Badge)o1, (Badge)o2);
    }
}
