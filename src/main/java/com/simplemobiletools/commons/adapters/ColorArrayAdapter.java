/*
 * An ArrayAdapter whose drop-down rows get a fixed text color, background color and equal padding
 * on all four sides. The closed spinner view keeps ArrayAdapter's default rendering.
 */
package com.simplemobiletools.commons.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class ColorArrayAdapter<T> extends ArrayAdapter<T> {
    private final int backgroundColor;
    /**
     * This value is in pixels, since setPadding takes pixel values.
     */
    private final int padding;
    private final int textColor;

    public ColorArrayAdapter(Context context, int resource, T[] items, int textColor, int backgroundColor, int padding) {
        super(context, resource, items);
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.padding = padding;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The row comes from super.getView, so drop-down rows use the same layout resource as the
        // closed view. That layout must contain android.R.id.text1, or setTextColor fails on null.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextColor(this.textColor);
        textView.setPadding(this.padding, this.padding, this.padding, this.padding);
        // A new ColorDrawable is made on every call, because recycled rows are restyled each time.
        textView.setBackground(new ColorDrawable(this.backgroundColor));
        return view;
    }
}
