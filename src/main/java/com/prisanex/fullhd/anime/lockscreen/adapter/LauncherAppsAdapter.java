/*
 * Lists apps with their label and icon and marks the one whose package matches packageApps,
 * choosing a phone or camera checkmark from stylesMobile. Tapping a row records its package as the
 * new selection and passes the row to the listener. The adapter does not refresh itself, so the
 * marks move only when rows are rebound or the caller notifies it.
 */
package com.prisanex.fullhd.anime.lockscreen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.object.MobileAppsObject;

import java.util.ArrayList;

public class LauncherAppsAdapter extends
		RecyclerView.Adapter<LauncherAppsAdapter.MobileViewHolder> {

	private Context context;
	private ArrayList<MobileAppsObject> arrMobile;
	/**
	 * 0 selects the phone icon for the checkmark; any other value selects the camera icon.
	 */
	private int stylesMobile;
	/**
	 * Package of the selected app. For example, with this null, a row whose package is "" is
	 * checked, while a row with a real package is not.
	 */
	private String packageApps;
	private onClickMobileAppsListener appsListener;

	public LauncherAppsAdapter(Context context,
			ArrayList<MobileAppsObject> arrMobile, int stylesMobile,
			String packageApps, onClickMobileAppsListener appsListener) {
		this.context = context;
		this.arrMobile = arrMobile;
		this.stylesMobile = stylesMobile;
		this.packageApps = packageApps;
		this.appsListener = appsListener;
	}

	@NonNull
	@Override
	public MobileViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_apps_mobile, parent, false);
		return new MobileViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull MobileViewHolder holder,
			final int position) {
		final MobileAppsObject mobileApps = arrMobile.get(position);
		holder.mTvMobileApp.setText(mobileApps.getNameMobile());
		// A row without a drawable shows none, whatever its recycled holder showed before.
		holder.mIvMobileApp.setImageDrawable(mobileApps.getDrawable());

		String packageMobile = mobileApps.getPackageMobile();
		// && binds tighter than ||. A row is checked when both packages are non-empty and equal,
		// or when both are empty.
		if (!TextUtils.isEmpty(packageApps)
				&& !TextUtils.isEmpty(packageMobile)
				&& packageApps.equals(packageMobile)
				|| TextUtils.isEmpty(packageApps)
				&& TextUtils.isEmpty(packageMobile)) {
			holder.mIvChecked.setVisibility(View.VISIBLE);
			holder.mIvChecked
					.setImageResource(stylesMobile == 0 ? R.drawable.ic_phone_lock
							: R.drawable.ic_camera_lock);
		} else {
			// INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
			// checked.
			holder.mIvChecked.setVisibility(View.INVISIBLE);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Updated before the callback, so a rebind triggered from the listener already
				// shows the new selection.
				packageApps = mobileApps.getPackageMobile();
				appsListener.onItemClickAppsMobile(mobileApps);
			}
		});
	}

	@Override
	public int getItemCount() {
		return arrMobile.size();
	}

	public interface onClickMobileAppsListener {
		void onItemClickAppsMobile(MobileAppsObject mobileApps);
	}

	class MobileViewHolder extends RecyclerView.ViewHolder {

		private TextView mTvMobileApp;
		private ImageView mIvChecked;
		private ImageView mIvMobileApp;

		MobileViewHolder(@NonNull View itemView) {
			super(itemView);
			mTvMobileApp = itemView.findViewById(R.id.tv_mobile_app);
			mIvChecked = itemView.findViewById(R.id.iv_checked);
			mIvMobileApp = itemView.findViewById(R.id.iv_mobile_app);
		}
	}

}
