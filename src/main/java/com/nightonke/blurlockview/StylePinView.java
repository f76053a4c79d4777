/*
 * Builds a ten-key PIN pad: it inflates a layout, looks up the ten digit buttons once, labels them
 * from two string-array resources, and registers itself as each button's press listener. Each
 * press's text is then forwarded to at most one registered listener. Styling methods reach buttons
 * by array index, so they work only after construction has filled the array.
 */
package com.nightonke.blurlockview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class StylePinView extends RelativeLayout implements BigButtonViewStyle.OnPressListener {

    private Context context;
    /**
     * Holds exactly ten buttons; index i holds the view found by id button_i, filled once in
     * initView.
     */
    private BigButtonViewStyle[] bigButtonViews;
    private OnEventButtonStylePinListener eventButtonStylePinListener;

    public StylePinView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StylePinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StylePinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this. Both string arrays need at least ten entries, or the loop
     * throws on a missing index.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_style_pin, this, true);
        bigButtonViews = new BigButtonViewStyle[10];
        bigButtonViews[0] = findViewById(R.id.button_0);
        bigButtonViews[1] = findViewById(R.id.button_1);
        bigButtonViews[2] = findViewById(R.id.button_2);
        bigButtonViews[3] = findViewById(R.id.button_3);
        bigButtonViews[4] = findViewById(R.id.button_4);
        bigButtonViews[5] = findViewById(R.id.button_5);
        bigButtonViews[6] = findViewById(R.id.button_6);
        bigButtonViews[7] = findViewById(R.id.button_7);
        bigButtonViews[8] = findViewById(R.id.button_8);
        bigButtonViews[9] = findViewById(R.id.button_9);
        String[] BIG_BUTTON_TEXT = getResources().getStringArray(R.array.default_big_button_text);
        String[] BIG_BUTTON_SUB_TEXT = getResources().getStringArray(R.array.default_big_button_sub_text);

        for (int i = 0; i < 10; i++) {
            bigButtonViews[i].setOnPressListener(this);
            bigButtonViews[i].setText(BIG_BUTTON_TEXT[i]);
            bigButtonViews[i].setSubText(BIG_BUTTON_SUB_TEXT[i]);
        }

        // GONE on button 0 frees its sub text's space, while INVISIBLE on button 1 keeps the space
        // but hides the text.
        bigButtonViews[0].setSubTextVisibility(GONE);
        bigButtonViews[1].setSubTextVisibility(INVISIBLE);
    }

    @Override
    public void onPress(String text) {
        if (eventButtonStylePinListener != null)
            eventButtonStylePinListener.onNumberPinListener(text);
    }

    /**
     * Position must be 0 to 9. A null or empty name leaves the button unchanged.
     */
    public void setImageButton(int position, String nameImage) {
        if (!TextUtils.isEmpty(nameImage)) {
            bigButtonViews[position].setImageButtom(nameImage);
        }
    }

    /**
     * Same index range as setImageButton; a null or empty colour is ignored.
     */
    public void setColorButton(int position, String color) {
        if (!TextUtils.isEmpty(color)) {
            bigButtonViews[position].setColorButton(color);
        }
    }

    public void setShapeView(int frameBgr, int shapeView, int typePin) {
        if (bigButtonViews.length > 0) {
            // The same frame, shape and pin type go to all ten buttons.
            for (int i = 0; i < 10; i++) {
                bigButtonViews[i].setStyleShapeView(frameBgr, shapeView, typePin);
            }
        }
    }

    public interface OnEventButtonStylePinListener {
        void onNumberPinListener(String text);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setEventButtonStylePinListener(OnEventButtonStylePinListener eventButtonStylePinListener) {
        this.eventButtonStylePinListener = eventButtonStylePinListener;
    }
}
