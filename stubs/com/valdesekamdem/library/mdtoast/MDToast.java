package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the MDToast library, which no registry serves: a toast whose background colour
 * tells its type apart (info blue, success green, warning orange, error red).
 */
public class MDToast extends Toast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    private static final int[] TYPE_COLORS = {0xFF1976D2, 0xFF388E3C, 0xFFF57C00, 0xFFD32F2F};

    private MDToast(Context context) {
        super(context);
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        int kind = type >= 0 && type < TYPE_COLORS.length ? type : TYPE_INFO;
        MDToast toast = new MDToast(context);
        // The library's toast also shows an icon for its type. In this stub the view is only the
        // coloured text.
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(TYPE_COLORS[kind]);
        background.setCornerRadius(padding * 2);
        text.setBackground(background);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
