// Stand-in for the maker's SDK (not published): main-screen rows, each an icon beside its text.
package com.hoangcaodevsdk.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class OptionMainAdapter extends ArrayAdapter<OptionMainItem> {

    public OptionMainAdapter(Activity activity) {
        super(activity, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionMainItem item = getItem(position);
        TextView tv = new TextView(getContext());
        tv.setText(item.text);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        tv.setCompoundDrawablePadding(24);
        tv.setPadding(24, 24, 24, 24);
        return tv;
    }
}
