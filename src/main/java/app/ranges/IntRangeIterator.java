/*
 * Iterates ints from start towards end, moving by step each call, and returns end itself once it
 * is reached. A range that is empty in the step's direction starts exhausted.
 */
package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private final int end;

    private boolean hasMore;
    private int next;


    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean z = true;
        // The range is empty when start already lies past end in the step's direction. For
        // example, start 5, end 1, step 1 gives no values.
        if (step > 0 ? start > end : start < end) {
            z = false;
        }
        hasMore = z;
        this.next = z ? start : end;
    }


    @Override
    public int nextInt() {
        int value = next;
        // Reaching end clears hasMore, so end is returned once and any further call throws.
        if (value == end) {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            hasMore = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }
}
