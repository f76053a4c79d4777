/*
 * Inflates a row with a text, an icon, an arrow and a divider line, and fills them from the
 * ItemLockView XML attributes at construction. Only the two attribute-taking constructors do this;
 * the Context-only one never inflates and leaves every child field null. Any attribute that is not
 * set leaves the layout's own content as it is.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;

public class ItemLockView extends LinearLayout {
    private Context context;
    /**
     * Kept so that initView can read the styled attributes after the super constructor has run.
     */
    private  AttributeSet attrs;

    private TextView txtItemLockView;
    private ImageView imvItemLockView;
    private ImageView imvArrowItemLockView;
    private View vItemLockView;

    public ItemLockView(Context context) {
        super(context);
    }

    public ItemLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    public ItemLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_item_lock, this, true );
        txtItemLockView = findViewById(R.id.txt_ItemLockView);
        vItemLockView = findViewById(R.id.v_ItemLockView);
        imvItemLockView = findViewById(R.id.imv_ItemLockView);
        imvArrowItemLockView = findViewById(R.id.imv_arrow_ItemLockView);

        txtItemLockView.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));

        // With a null AttributeSet the row keeps the layout's own text, icon, divider and arrow
        // color.
        if (attrs != null && context != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemLockView);
            if (typedArray != null){
                // Styleable indices: 0 arrow color, 1 icon, 2 hide cut line, 3 title
                String title = typedArray.getString(R.styleable.ItemLockView_ilvTitle);
                Drawable icon = typedArray.getDrawable(R.styleable.ItemLockView_ilvIcon);
                int colorArrowBack = typedArray.getColor(R.styleable.ItemLockView_ilvArrowColor, 0);
                boolean v_cutLine = typedArray.getBoolean(R.styleable.ItemLockView_ilvNoLine, false);
                // A missing or empty title keeps the layout's text; TextUtils.isEmpty already
                // treats null as empty.
                if (title != null && !TextUtils.isEmpty(title)){
                    txtItemLockView.setText(title);
                }

                if (icon != null){
                    imvItemLockView.setImageDrawable(icon);
                }
                // Unlike the title and icon, the divider is always set: ilvNoLine true hides it
                // with GONE, and false or absent shows it.
                vItemLockView.setVisibility(v_cutLine ? GONE : VISIBLE);
                // A color of 0, which is also the fallback, means no tint, so a fully transparent
                // tint cannot be chosen this way.
                if (colorArrowBack != 0){
                    imvArrowItemLockView.setColorFilter(colorArrowBack);
                }
                // Recycled after the last read; the TypedArray must not be used after this.
                typedArray.recycle();
            }
        }
    }
}
