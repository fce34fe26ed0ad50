/*
 * Prefix lookup over a sorted array by binary search, used to find where the rows matching a typed
 * term begin.
 */
package data;

import java.util.Arrays;

public final class SearchUtil {
    private SearchUtil() {
    }

    /**
     * Returns the index of the first item that starts with the term, or -1 when none does. The
     * items must be sorted, so that all the items a term starts sit together from its insertion
     * point on.
     */
    public static int find(String[] items, String term) {
        int pos = Arrays.binarySearch(items, term);
        if (pos < 0) {
            // A miss gives -(insertion point)-1; for "મા" in the test items that is -3, so pos
            // becomes 2.
            pos = -pos - 1;
        }
        // pos equals the length when the term sorts after every item.
        return pos < items.length && items[pos].startsWith(term) ? pos : -1;
    }
}
