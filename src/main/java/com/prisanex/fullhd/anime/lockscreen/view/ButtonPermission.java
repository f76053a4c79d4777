package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One row of the permission screen: its title, ticked and green once the access is held, grey
 * while it is not.
 */
public class ButtonPermission extends AppCompatTextView {

    private CharSequence title;

    public ButtonPermission(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = getText();
        isCheckedPermission(false);
    }

    public void isCheckedPermission(boolean granted) {
        setSelected(granted);
        setText((granted ? "✓  " : "○  ") + title);
        setTextColor(granted ? Color.WHITE : Color.DKGRAY);
        setBackgroundColor(granted ? Color.parseColor("#388E3C") : Color.parseColor("#E0E0E0"));
    }
}
