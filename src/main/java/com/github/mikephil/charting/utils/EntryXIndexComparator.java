/*
 * Orders chart entries by their x-index, smallest first.
 */
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

public class EntryXIndexComparator implements Comparator<Entry>
{
    @Override
    public int compare(Entry entry, Entry t1) {
        // The sign of the difference decides the order: for indices 2 and 5 it gives -3, so the
        // first entry sorts earlier.
        return entry.getXIndex()-t1.getXIndex();
    }
}
