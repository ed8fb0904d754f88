// Stand-in for the maker's SDK (not published): drawer rows; headers bold on grey, options with a
// check box show its state, sections padded at their ends.
package com.hoangcaodevsdk.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

public class OptionAdapter extends ArrayAdapter<OptionItem> {

    public OptionAdapter(Activity activity) {
        super(activity, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionItem item = getItem(position);
        TextView tv;
        if (item.isCheckBox) {
            CheckBox cb = new CheckBox(getContext());
            cb.setChecked(item.isChecked);
            cb.setClickable(false);
            cb.setFocusable(false);
            tv = cb;
        } else {
            tv = new TextView(getContext());
        }
        tv.setText(item.title);
        tv.setTextColor(Color.BLACK);
        if (item.isHeader) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setBackgroundColor(Color.LTGRAY);
        }
        tv.setPadding(24, item.isFirst ? 24 : 12, 24, item.isLast ? 24 : 12);
        return tv;
    }
}
