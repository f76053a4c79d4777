/*
 * Shows background thumbnails in a RecyclerView over a list the caller supplies, loading each
 * thumbnail with Glide, center-cropped. Binding the last row asks the listener for another page,
 * and tapping a row hands its BgrObject to the same listener.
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
import com.prisanex.fullhd.anime.lockscreen.event.OnHttpsBgrListener;
import com.prisanex.fullhd.anime.lockscreen.object.BgrObject;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewImage> {

	private Context context;
	/**
	 * The caller's list is held by reference, so items the caller appends appear only after the
	 * adapter is notified.
	 */
	private ArrayList<BgrObject> arrBgr;
	private OnHttpsBgrListener onHttpsBgrListener;

	public ImageAdapter(Context context, ArrayList<BgrObject> arrBgr,
			OnHttpsBgrListener onHttpsBgrListener) {
		this.context = context;
		this.arrBgr = arrBgr;
		this.onHttpsBgrListener = onHttpsBgrListener;
	}

	@NonNull
	@Override
	public ViewImage onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_bgr,
				parent, false);
		return new ViewImage(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewImage holder, final int position) {
		final BgrObject bgrObject = arrBgr.get(position);
		Glide.with(context).load(bgrObject.getThumb())
				.apply(new RequestOptions().centerCrop()).into(holder.mIvBgr);

		// Fires on every bind of the final row, including rebinds when it scrolls back into view,
		// so the listener must tolerate repeated calls while a page is loading. For example, with
		// 20 items, binding position 19 triggers it.
		if (position == arrBgr.size() - 1) {
			onHttpsBgrListener.onLoadPageListViewListener();
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The captured item is the one bound at that moment, because each bind replaces
				// the holder's click listener.
				onHttpsBgrListener.onClickListBgrListener(bgrObject);
			}
		});
	}

	@Override
	public int getItemCount() {
		return arrBgr.size();
	}

	class ViewImage extends RecyclerView.ViewHolder {
		private ImageView mIvBgr;

		ViewImage(@NonNull View itemView) {
			super(itemView);
			mIvBgr = itemView.findViewById(R.id.iv_bgr);
		}
	}
}
