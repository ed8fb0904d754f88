// Stand-in for the maker's SDK (not published): a drawer row; a header, or an option with or
// without a check box, first or last of its section.
package com.hoangcaodevsdk.adapters;

public class OptionItem {

    public final String title;
    public final boolean isHeader, isNew, isCheckBox, isChecked, isFirst, isLast;

    public OptionItem(String title, boolean isHeader, boolean isNew, boolean isCheckBox, boolean isChecked,
                      boolean isFirst, boolean isLast) {
        this.title = title;
        this.isHeader = isHeader;
        this.isNew = isNew;
        this.isCheckBox = isCheckBox;
        this.isChecked = isChecked;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }
}
