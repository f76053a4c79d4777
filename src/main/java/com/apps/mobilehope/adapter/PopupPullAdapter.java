package com.apps.mobilehope.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mobilehope.R;
import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.object.BubbleObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one row per BubbleObject, with an icon chosen by its style.
 */
public class PopupPullAdapter extends RecyclerView.Adapter<PopupPullAdapter.PopupPullView> {

	private String[] files;

	public interface OnClickItemPopupPullListener {
		void onClickItemPopupListener(BubbleObject bubbleObject);
	}

	private Context context;
	private ArrayList<BubbleObject> arrBubble;
	private OnClickItemPopupPullListener popupPullListener;

	public PopupPullAdapter(Context context
			, ArrayList<BubbleObject> arrBubble
			, OnClickItemPopupPullListener popupPullListener) {
		this.context = context;
		this.arrBubble = arrBubble;
		this.popupPullListener = popupPullListener;

		AssetManager manager = context.getAssets();
		try {
			// The asset listing is read once per adapter. It stays null if listing fails, and the
			// default style then falls back to a built-in drawable.
			files = manager.list("image");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@NonNull
	@Override
	public PopupPullView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_popup_pull, parent, false);
		return new PopupPullView(view);
	}

	@Override
	public void onBindViewHolder(@NonNull PopupPullView holder, int position) {
		final BubbleObject bubbleObject = arrBubble.get(position);
		holder.tvPopupPull.setText(bubbleObject.getTitleBubble());
		// -------- ImageBubble ----------------------------
		initLoadImage(bubbleObject.getStyleBubble(), holder.ivPopupPull);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No null check here, so the listener must be non-null.
				popupPullListener.onClickItemPopupListener(bubbleObject);
			}
		});
	}

	@Override
	public int getItemCount() {
		return arrBubble.size();
	}

	// -------- InitImageBubble ----------------------------
	private void initLoadImage(int styleBubble, ImageView ivIconBubble) {
		int drawable = 0;
		String strUrlAssets = null;
		// Styles 1 to 9 map to fixed drawables. Any other value takes the default branch.
		switch (styleBubble) {
			case CommonVL.STYLE_GP:
				drawable = R.drawable.ic_gp;
				break;

			case CommonVL.STYLE_MORE_GP:
				drawable = R.drawable.ic_more_gp;
				break;

			case CommonVL.STYLE_AM:
				drawable =  R.drawable.ic_am;
				break;

			case CommonVL.STYLE_MORE_AM:
				drawable =  R.drawable.ic_more_am;
				break;

			case CommonVL.STYLE_FB_PAGE:
				drawable =  R.drawable.ic_fb;
				break;

			case CommonVL.STYLE_MESSAGE_FB:
				drawable =  R.drawable.ic_messenger_fb;
				break;

			case CommonVL.STYLE_PRIVACY:
				drawable =  R.drawable.ic_policy;
				break;

			case CommonVL.STYLE_HIDE_POPUP:
				drawable =  R.drawable.ic_hide_popup;
				break;

			case CommonVL.STYLE_SHARE:
				drawable =  R.drawable.ic_share;
				break;

			default:
				// Random image from the assets folder, or a built-in drawable when there is none
				if (files != null && files.length > 0) {
					// The chosen index must lie within 0 to files.length - 1. With three files,
					// only 0, 1 or 2 are valid.
					int random = Utils.getRandom(files.length - 1, 0);
					strUrlAssets = "file:///android_asset/image" + File.separator + files[random];
				} else {
					drawable = Utils.getDrawableImage();
				}
				break;
		}

		// -------- INIT IMAGES ----------------------------
		if (drawable != 0) {
			Glide.with(context).load(drawable)
					.apply(new RequestOptions().centerInside())
					.into(ivIconBubble);
		} else {
			Glide.with(context).load(strUrlAssets)
					.apply(new RequestOptions().centerInside())
					.into(ivIconBubble);
		}
	}

	class PopupPullView extends RecyclerView.ViewHolder {
		private ImageView ivPopupPull;
		private TextView tvPopupPull;

		PopupPullView(View itemView) {
			super(itemView);
			ivPopupPull = itemView.findViewById(R.id.iv_popup_pull);
			tvPopupPull = itemView.findViewById(R.id.tv_popup_pull);
		}
	}
}
