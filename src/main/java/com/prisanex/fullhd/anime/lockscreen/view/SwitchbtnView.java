/*
 * Inflates a settings row holding a title, an icon, a divider and a SwitchButton, sets them from
 * the SwitchbtnView XML attributes, and forwards each checked change to an optional
 * setOnChangeSwitchbtnViewListener. There is no Context-only constructor: both constructors take
 * an AttributeSet and run initView. The switch's starting state is applied before the change
 * listener is attached.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;

public class SwitchbtnView extends LinearLayout {
    private Context context;
    private AttributeSet attrs;
    private TextView txtViewSwitchbtn;
    private SwitchButton sbtnViewSwitchbtn;
    private ImageView imvSwitchbtn;
    private View mVSwitchbtn;
    /**
     * Null until setOnSwitchbtnViewListener is called; checked changes made before then are not
     * forwarded.
     */
    private setOnChangeSwitchbtnViewListener switchbtnViewListener;

    /**
     * The callback receives only the new checked state, not the button.
     */
    public interface setOnChangeSwitchbtnViewListener {
        void onCheckedChanged(boolean isChecked);
    }

    public void setOnSwitchbtnViewListener(setOnChangeSwitchbtnViewListener onSwitchbtnViewListener) {
        this.switchbtnViewListener = onSwitchbtnViewListener;
    }

    public SwitchbtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    public SwitchbtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_switchbtn, this, true);
        txtViewSwitchbtn = findViewById(R.id.txt_view_switchbtn);
        sbtnViewSwitchbtn = findViewById(R.id.sbtn_view_switchbtn);
        imvSwitchbtn = findViewById(R.id.imv_switchbtn);
        mVSwitchbtn = findViewById(R.id.v_switchbtn);

        txtViewSwitchbtn.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));

        // With a null AttributeSet the row keeps the layout's text, icon and divider, and the
        // switch keeps the state the layout gives it.
        if (attrs != null && context != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchbtnView);
            if (typedArray != null) {
                // Styleable indices: 0 checked state, 1 icon, 2 hide cut line, 3 title
                String title = typedArray.getString(R.styleable.SwitchbtnView_sbvTitle);
                Drawable icon = typedArray.getDrawable(R.styleable.SwitchbtnView_sbvIcon);
                // A missing sbvChecked means unchecked.
                boolean stateBtn = typedArray.getBoolean(R.styleable.SwitchbtnView_sbvChecked, false);
                boolean v_cutLine = typedArray.getBoolean(R.styleable.SwitchbtnView_sbvNoLine, false);

                if (title != null && !TextUtils.isEmpty(title)) {
                    txtViewSwitchbtn.setText(title);
                }

                if (icon != null) {
                    imvSwitchbtn.setImageDrawable(icon);
                }
                // Applied before the change listener is attached below, so this initial state
                // never reaches switchbtnViewListener.
                sbtnViewSwitchbtn.setChecked(stateBtn);
                // The divider is hidden with GONE when sbvNoLine is true and shown otherwise.
                mVSwitchbtn.setVisibility(v_cutLine ? GONE : VISIBLE);
                typedArray.recycle();
            }
        }
        // Registered after all initial setup, so only changes made after construction reach the
        // callback, and only once a listener has been set.
        sbtnViewSwitchbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchbtnViewListener != null) {
                    switchbtnViewListener.onCheckedChanged(isChecked);
                }
            }
        });
    }

    /**
     * Sets the switch state from code; sbtnViewSwitchbtn is assigned in initView, which both
     * constructors run.
     */
    public void setCheckedSwitchbtnView(boolean check){
        if (sbtnViewSwitchbtn != null){
            sbtnViewSwitchbtn.setChecked(check);
        }
    }
}
