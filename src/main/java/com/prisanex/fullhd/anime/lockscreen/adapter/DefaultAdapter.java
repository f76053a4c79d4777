/*
 * Supplies a two-page pager where one page is an empty transparent layout and the other holds the
 * first lock view. A preference read once in the constructor decides whether the lock view sits at
 * position 0 or 1. When the lock view is inflated it gets the service listener and, if one has
 * been set, the stored palette swatch, so setPalette may be called before or after that page
 * exists.
 */
package com.prisanex.fullhd.anime.lockscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;

import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventServiceListener;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.view.FirstLockServiceView;

public class DefaultAdapter extends PagerAdapter {

	private Context context;
	private PreferencesUtils preferencesUtils;
	private boolean isStyleOpenLock;
	private FirstLockServiceView flsvLock;
	private OnEventServiceListener serviceListener;
	private Palette.Swatch swatch;

	public DefaultAdapter(Context context, PreferencesUtils preferencesUtils,
			OnEventServiceListener serviceListener) {
		this.context = context;
		this.preferencesUtils = preferencesUtils;
		this.serviceListener = serviceListener;
		// Read only here, so a changed preference takes effect only in a new adapter instance.
		isStyleOpenLock = preferencesUtils
				.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself as the page key, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ViewGroup view;
		if (!isStyleOpenLock) {
			if (position == 0) {
				view = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.view_transparent, container, false);
			} else {
				view = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.view_first_lock_service, container, false);
				initView(view);
			}
		} else {
			if (position == 0) {
				view = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.view_first_lock_service, container, false);
				initView(view);
			} else {
				view = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.view_transparent, container, false);

			}
		}
		container.addView(view);
		return view;
	}

	private void initView(ViewGroup view) {
		// Overwritten each time a lock page is inflated, so setAlphaText and setPalette reach only
		// the most recent one.
		flsvLock = view.findViewById(R.id.flsv_lock);
		flsvLock.setEventServiceListener(serviceListener);
		if (swatch != null) {
			flsvLock.setPalette(swatch);
		}
	}

	public void setAlphaText(float alpha) {
		if (flsvLock != null) {
			flsvLock.setAlpha(alpha);
		}
	}

	public void setPalette(Palette.Swatch swatch) {
		// Kept so that a lock page inflated later receives the colors in initView.
		this.swatch = swatch;
		if (flsvLock != null) {
			flsvLock.setColor(swatch.getRgb());
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
