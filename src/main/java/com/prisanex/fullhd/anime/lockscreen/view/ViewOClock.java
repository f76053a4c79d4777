/*
 * Shows a digital clock of hour, minute, second, weekday with day of month, and month in child
 * text views, refreshed once a second. Construction reads text colour and seconds visibility from
 * TextClock styleable attributes and the 12/24-hour choice from a preference, then fills the text
 * at once. It also starts a Handler loop whose Runnable re-fills the text from the shared Calendar
 * and reposts itself only while attached, and onAttachedToWindow restarts that loop. Callers can
 * then change fonts, colour, alpha and the hour format.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

import java.util.Calendar;
import java.util.TimeZone;

public class ViewOClock extends LinearLayout {
    private static final String TAG = ViewOClock.class.getSimpleName();
    /**
     * Milliseconds between ticks.
     */
    private static final int DALEY = 1000;
    private Context context;


    /**
     * One Calendar is reused, and each setTime resets it to the current moment.
     */
    private Calendar mTime;
    private boolean is24HourFormat;

    private TextView tvHour, tvDay, tvMonth, tvMinute, tvSecond;
    private Handler handler;
    private Runnable tick;

    public ViewOClock(Context context) {
        // Built in code, it gets the same views and defaults as from XML.
        this(context, null);
    }

    public ViewOClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ViewOClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    public ViewOClock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        createTime(TimeZone.getDefault().getID());

        // The styled attributes are read after inflation, and the finally block recycles the array
        // even if a read throws.
        TypedArray tArr = context.obtainStyledAttributes(attrs, R.styleable.TextClock, defStyleAttr, 0);
        LayoutInflater.from(context).inflate(R.layout.view_oclock, this);
        tvHour = findViewById(R.id.txt_hour);
        tvMinute = findViewById(R.id.txt_minute);
        tvDay = findViewById(R.id.txt_day);
        tvMonth = findViewById(R.id.txt_month);
        tvSecond = findViewById(R.id.txt_second);
        try {
            int color = tArr.getColor(R.styleable.TextClock_tcColor, Color.BLACK);
            // The hour format comes from a preference, not from an XML attribute.
            is24HourFormat = PreferencesUtils.getInstance(context).getBoolean("IS_TIME_FORMAT", false);
            boolean showSecond = tArr.getBoolean(R.styleable.TextClock_tcShowSecond, true);
            setColor(color);
            if (!showSecond) tvSecond.setVisibility(View.GONE);
        } finally {
            tArr.recycle();
        }

        // Filled once now so the text is not empty during the first second.
        setTime();

        // Refreshes the clock every second while attached
        handler = new Handler();
        tick = new Runnable() {
            @Override
            public void run() {
                setTime();
                // The loop ends while detached; onAttachedToWindow starts it again.
                if (isAttachedToWindow())
                    handler.postDelayed(this, DALEY);
            }
        };
        // This first post runs once at construction. If the view is not attached when it fires, it
        // updates the text once and stops.
        handler.postDelayed(tick, DALEY);

    }


    /**
     * invalidate only redraws. The hour text switches format at the next setTime, within a second.
     */
    public void setFormatTime(boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
        invalidate();
    }

    public void setFontsTextHour(String name) {
        tvHour.setTypeface(ManagerUtils.getTypeFonts(context, name));
        tvMinute.setTypeface(ManagerUtils.getTypeFonts(context, name));
    }

    public void setFontsBody(String name) {
        tvDay.setTypeface(ManagerUtils.getTypeFonts(context, name));
        tvMonth.setTypeface(ManagerUtils.getTypeFonts(context, name));
    }

    public void setAlphaFont(float alpha) {
        tvHour.setAlpha(alpha);
        tvMinute.setAlpha(alpha);
        tvDay.setAlpha(alpha);
        tvMonth.setAlpha(alpha);
        tvSecond.setAlpha(alpha);
        invalidate();
    }

    public void setColor(int color) {
        LogUtils.logE(TAG, "color: " + color);
        try {
            tvHour.setTextColor(color);
            tvMinute.setTextColor(color);
            tvDay.setTextColor(color);
            tvMonth.setTextColor(color);
            tvSecond.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null zone falls back to the default Calendar.
     */
    private void createTime(String timeZone) {
        if (timeZone != null) {
            mTime = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        } else {
            mTime = Calendar.getInstance();
        }
    }

    private void setTime() {
        mTime.setTimeInMillis(System.currentTimeMillis());
        // The 12-hour mode shows 12, 1 to 11 (Calendar.HOUR is 0 at 12). HOUR_OF_DAY runs 0–23.
        String showHour = String.valueOf(is24HourFormat ? mTime.get(Calendar.HOUR_OF_DAY) : (mTime.get(Calendar.HOUR) + 11) % 12 + 1);
        // Pads the hour to two digits. In 12-hour mode, 13:05 gives HOUR 1, (1+11)%12+1 = 1, which
        // shows as "01:".
        showHour = (showHour.length() == 1) ? "0" + showHour : showHour;
        tvHour.setText(showHour + ":");

        tvMinute.setText((DateFormat.format("mm", mTime)));
        // Seconds are padded like minutes: 5 shows "05".
        tvSecond.setText(DateFormat.format("ss", mTime));
        // Weekday abbreviation plus the unpadded day, for example "Mon, 5".
        tvDay.setText(DateFormat.format("EEE", mTime) + ", " + mTime.get(Calendar.DAY_OF_MONTH));
        // "M" gives the month number without padding, 1 to 12 (March is "3"), and passes it to
        // UtilsLock.getMonth as a string.
        String m = String.valueOf(DateFormat.format("M", mTime));
        tvMonth.setText(UtilsLock.getMonth(m));
    }

    /** Each attach takes up the ticks again, one loop at a time. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops a tick still pending from construction or an earlier attach from
        // running a second loop beside the new one.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, DALEY);
    }
}
