/*
 * Lists node pattern styles whose images live in the app's assets, loading each through Glide and
 * reporting the tapped NodeStylesObject to a listener.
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
import com.prisanex.fullhd.anime.lockscreen.object.NodeStylesObject;

import java.util.ArrayList;

public class StylesNodePatternAdapter extends RecyclerView.Adapter<StylesNodePatternAdapter.ViewNode> {
    private Context context;
    /**
     * Held by reference; getItemCount and binding read it directly.
     */
    private ArrayList<NodeStylesObject> arrNode;
    private OnClickItemNodeListener itemNodeListener;

    public StylesNodePatternAdapter(Context context, ArrayList<NodeStylesObject> arrNode, OnClickItemNodeListener itemNodeListener) {
        this.context = context;
        this.arrNode = arrNode;
        this.itemNodeListener = itemNodeListener;
    }

    @NonNull
    @Override
    public ViewNode onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_styles_node_pattern, parent, false);
        return new ViewNode(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewNode holder, int position) {
        NodeStylesObject stylesObject = arrNode.get(position);
        Glide.with(context).load("file:///android_asset/" + stylesObject.getAssestImage()).apply(RequestOptions.centerCropTransform()).into(holder.ivItemNode);
        // The listener is reattached on each bind, so a recycled row reports the node now at its
        // position; a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemNodeListener != null) {
                    itemNodeListener.onClickItemNodeListener(stylesObject);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrNode.size();
    }

    class ViewNode extends RecyclerView.ViewHolder {
        private ImageView ivItemNode;

        ViewNode(@NonNull View itemView) {
            super(itemView);
            // Found once per holder and reused across binds.
            ivItemNode = itemView.findViewById(R.id.iv_item_node);
        }
    }

    /**
     * Passes the chosen node style object to the caller.
     */
    public interface OnClickItemNodeListener {
        void onClickItemNodeListener(NodeStylesObject nodeStylesObject);
    }
}
