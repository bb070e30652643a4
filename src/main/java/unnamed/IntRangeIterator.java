/*
 * Iterates integers from first toward last, moving by step each time.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends PrimitiveIntIterator {
    
    public final int step;
    public final int end;
    public boolean remaining;
    public int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // An empty range, with first already past last for the step's sign, starts exhausted and
        // positioned at last.
        this.remaining = step > 0 ? first <= last : first >= last;
        this.next = this.remaining ? first : last;
    }

    @Override
    public boolean hasNext() {
        return remaining;
    }

    @Override
    public int nextInt() {
        int value = next;
        // Reaching end yields it once and clears remaining, and a further call throws. For
        // example, 1 to 5 with step 2 yields 1, 3, 5.
        if (value == end) {
            if (!remaining) throw new NoSuchElementException();
            remaining = false;
        } else {
            next += step;
        }
        return value;
    }
}
