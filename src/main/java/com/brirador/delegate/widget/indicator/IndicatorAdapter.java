/*
 * Wraps a list of items and reads count and items from it on every call.
 */
package com.brirador.delegate.widget.indicator;

import java.util.Arrays;
import java.util.List;

/**
 * The items of a ViewPagerIndicator and the label it draws for each.
 */
public abstract class IndicatorAdapter<T> {
    private final List<T> mDataList;

    public IndicatorAdapter(T[] data) {
        // Arrays.asList gives a fixed-size view backed by the array, and the list constructor
        // keeps the caller's list. Later changes to either show up in getCount and getItem.
        mDataList = Arrays.asList(data);
    }

    public IndicatorAdapter(List<T> data) {
        mDataList = data;
    }

    public int getCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public abstract String getIndicator(T data, int position);
}
