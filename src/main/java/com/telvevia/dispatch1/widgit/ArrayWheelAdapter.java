/*
 * Gives a WheelView one new single-line, centred TextView per row, showing the element's toString,
 * and a blank TextView for rows that fall outside the array.
 */
package com.telvevia.dispatch1.widgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each element of an array as a centred line of text in a WheelView.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // The array must not be null; its length is the number of rows the wheel can choose from.
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call builds a new view.
        TextView textView = createTextView();
        // The element at index must not be null, as its toString is called.
        textView.setText(items[index].toString());
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = createTextView();
        textView.setText("");
        return textView;
    }

    // The array never changes, so there is nothing to tell an observer.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes scaled pixels, so the text follows the user's font
        // size.
        textView.setTextSize(20);
        textView.setSingleLine(true);
        // 6 dp in pixels: at density 2.0 (xhdpi) this gives 12 px on each side.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
