/*
 * Shows theme choices as rows with a preview image and a name, and passes the tapped
 * StylesThemeObject to the listener given at construction.
 */
package com.prisanex.fullhd.anime.lockscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.object.StylesThemeObject;

import java.util.ArrayList;

public class StyleThemeAdapter extends RecyclerView.Adapter<StyleThemeAdapter.StyleViewHolder> {
    private Context context;
    /**
     * Kept by reference, so the item count follows the caller's list, and any change to it needs a
     * notify call on the adapter.
     */
    private ArrayList<StylesThemeObject> arrStyleTheme;
    private OnItemStylesClickListener stylesClickListener;

    public StyleThemeAdapter(Context context, ArrayList<StylesThemeObject> arrStyleTheme, OnItemStylesClickListener stylesClickListener) {
        this.context = context;
        this.arrStyleTheme = arrStyleTheme;
        this.stylesClickListener = stylesClickListener;
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_style_theme, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
        StylesThemeObject themeObject = arrStyleTheme.get(position);
        // The theme's demo image is center-cropped into the preview.
        Glide.with(context).load(themeObject.getImageDemo()).apply(RequestOptions.centerCropTransform()).into(holder.ivStyles);
        holder.tvTheme.setText(themeObject.getName());
        // The listener is rebound on each bind, so a recycled row passes the theme now at its
        // position, and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stylesClickListener != null) {
                    stylesClickListener.onClickStyleListener(themeObject);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrStyleTheme.size();
    }

    class StyleViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivStyles;
        private TextView tvTheme;

        /**
         * Both child views are found once here and reused on every bind.
         */
        StyleViewHolder(@NonNull View itemView) {
            super(itemView);
            ivStyles = itemView.findViewById(R.id.iv_styles);
            tvTheme = itemView.findViewById(R.id.tv_theme);
        }
    }

    /**
     * Delivers the selected theme object itself, not its index.
     */
    public interface OnItemStylesClickListener {
        void onClickStyleListener(StylesThemeObject stylesThemeObject);
    }
}
