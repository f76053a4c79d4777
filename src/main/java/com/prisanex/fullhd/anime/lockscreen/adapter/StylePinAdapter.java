/*
 * Lists PIN button styles in a RecyclerView, showing each style's frame background image and
 * handing the tapped PinButtonStyleObject to a listener.
 */
package com.prisanex.fullhd.anime.lockscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.object.PinButtonStyleObject;

import java.util.ArrayList;

public class StylePinAdapter extends RecyclerView.Adapter<StylePinAdapter.StylePinViewHolder> {
    private Context context;
    /**
     * The list is kept by reference, not copied, and the count and binding read it directly, so
     * changes to it need a notify call on the adapter.
     */
    private ArrayList<PinButtonStyleObject> arrPinStyleButton;
    private OnClickItemStylePinListener pinListener;

    public StylePinAdapter(Context context, ArrayList<PinButtonStyleObject> arrPinStyleButton, OnClickItemStylePinListener pinListener) {
        this.context = context;
        this.arrPinStyleButton = arrPinStyleButton;
        this.pinListener = pinListener;
    }

    @NonNull
    @Override
    public StylePinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the node-pattern item layout, which must contain iv_item_node.
        View view = LayoutInflater.from(context).inflate(R.layout.view_styles_node_pattern, parent, false);
        return new StylePinViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrPinStyleButton.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StylePinViewHolder holder, int position) {
        PinButtonStyleObject buttonStyleObject = arrPinStyleButton.get(position);
        // Loads the style's frame background into the item image with a center crop.
        Glide.with(context).load(buttonStyleObject.getFrameBgr()).apply(RequestOptions.centerCropTransform()).into(holder.ivItemNode);
        // A new click listener on each bind captures the item at this position, so a recycled row
        // reports its current style; with a null listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinListener != null) {
                    pinListener.onItemClickListener(buttonStyleObject);
                }
            }
        });
    }

    class StylePinViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so that binding does not repeat findViewById.
         */
        private ImageView ivItemNode;

        public StylePinViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItemNode = itemView.findViewById(R.id.iv_item_node);
        }
    }

    /**
     * Receives the whole style object rather than its position.
     */
    public interface OnClickItemStylePinListener {
        void onItemClickListener(PinButtonStyleObject buttonStyleObject);
    }
}
