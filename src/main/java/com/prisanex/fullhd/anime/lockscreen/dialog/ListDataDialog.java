/*
 * Builds a list-picker dialog whose rows are created in code from a string array. Tapping a row
 * reports that row's array index to a callback and then closes the dialog. getInstance keeps one
 * shared instance in a static field, and onDetachedFromWindow clears that field so the next
 * getInstance call builds a new dialog. Callers fill the dialog with loadData, which returns the
 * dialog itself so calls can be chained.
 */
package com.prisanex.fullhd.anime.lockscreen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;

public class ListDataDialog extends Dialog {
    private static ListDataDialog dataDialog;
    private TextView txtListData, txtContent;
    private LinearLayout llListData;
    private Context context;
    private onClickItemDialog onClickItemDialog;

    /**
     * Returns the cached dialog whenever one exists, even if the given context differs from the
     * one it was built with; synchronized stops two threads from each creating one.
     */
    public static synchronized ListDataDialog getInstance(Context context) {
        if (dataDialog == null) {
            dataDialog = new ListDataDialog(context);
        }
        return dataDialog;
    }

    public ListDataDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.context = context;
        setContentView(R.layout.dialog_list);
        initDialog();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initDialog() {
        txtContent = findViewById(R.id.txt_content);
        txtListData = findViewById(R.id.txt_list_data);
        llListData = findViewById(R.id.ll_list_data);
        txtListData.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Regular.otf"));
        txtContent.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the static reference when the window goes away lets getInstance create a new
        // dialog with an empty row list the next time.
        dataDialog = null;
        super.onDetachedFromWindow();
    }


    /**
     * data must not be null. Rows are appended to ll_list_data without removing earlier ones. An
     * empty title keeps the layout's own title text, and an empty content hides the message view.
     */
    public ListDataDialog loadData(String title, String content, String[] data, onClickItemDialog onClickItemDialog) {
        this.onClickItemDialog = onClickItemDialog;
        if (!TextUtils.isEmpty(title)) {
            txtListData.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            txtContent.setText(content);
        } else {
            txtContent.setVisibility(View.GONE);
        }
        for (int i = 0; i < data.length; i++) {
            String item = data[i];
            // Empty entries get no row, but i stays the array position: for {"A", "", "C"} the two
            // rows report 0 and 2.
            if (!TextUtils.isEmpty(item)) {
                itemList(item, i);
            }
        }
        return this;
    }


    private void itemList(String item, int i) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 0, 10, 0);
        layout.setGravity(Gravity.AXIS_PULL_AFTER);
        TextView txt = new TextView(context);
        txt.setText(item);
        txt.setTextColor(Color.BLACK);
        txt.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));
        txt.setTextSize(20);
        txt.setGravity(Gravity.AXIS_PULL_AFTER);
        txt.setPadding(0, 10, 0, 10);
        layout.addView(txt);
        View view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        view.setMinimumHeight(1);
        layout.addView(view);
        llListData.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so loadData must have received a
                // listener before any row is tapped.
                onClickItemDialog.onItemClickDialogListener(i);
                dismiss();

            }
        });
    }

    public interface onClickItemDialog {
        void onItemClickDialogListener(int position);
    }
}
