// Stand-in for the maker's SDK (not published): a main-screen row, icon and text.
package com.hoangcaodevsdk.adapters;

public class OptionMainItem {

    public final int icon;
    public final String text;

    public OptionMainItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
