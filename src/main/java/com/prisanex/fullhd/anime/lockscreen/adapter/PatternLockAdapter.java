/*
 * Pages a pattern-unlock screen and the first lock view in a two-page pager, with
 * STYLES_OPEN_LOCKSCREEN choosing which page comes first. The pattern page is styled from
 * preferences (node images from assets and a line color) and from the palette swatch. It then
 * compares each drawn pattern with the stored KEY_PATTERN_CODE and reports the result to the lock
 * listener. setPalette may arrive before or after either page is inflated: the swatch is stored
 * for pages built later and applied at once to the views already held. Handlers created here use
 * the calling thread's looper.
 */
package com.prisanex.fullhd.anime.lockscreen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;

import com.takwolf.android.lock9.Lock9View;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventServiceListener;
import com.prisanex.fullhd.anime.lockscreen.event.OnLockViewListener;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.view.FirstLockServiceView;

import java.io.InputStream;

public class PatternLockAdapter extends PagerAdapter {

	private static final String TAG = PatternLockAdapter.class.getSimpleName();

	private Context context;
	private PreferencesUtils preferencesUtils;
	private OnLockViewListener viewListener;
	private FirstLockServiceView flsvLock;
	private OnEventServiceListener serviceListener;
	/**
	 * Read once in the constructor; true puts the first lock view at position 0 and the pattern
	 * page at 1.
	 */
	private boolean isStyleOpenLock;
	private Lock9View patternView;
	private TextView txtNotificationPattern;
	/**
	 * Defaults to "#000000" when unset, so the swatch-only color branch runs only when an empty
	 * string is stored.
	 */
	private String lineColor;
	private Palette.Swatch swatch;
	private ImageButton ibtnBack;

	public PatternLockAdapter(Context context,
			PreferencesUtils preferencesUtils,
			OnLockViewListener viewListener,
			OnEventServiceListener serviceListener) {
		this.context = context;
		this.preferencesUtils = preferencesUtils;
		this.viewListener = viewListener;
		this.serviceListener = serviceListener;
		isStyleOpenLock = preferencesUtils
				.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ViewGroup view;
		if (!isStyleOpenLock) {
			if (position == 0) {
				view = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.view_pattern_service, container, false);
				initPatternCodeView(view);
			} else {
				view = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.view_first_lock_service, container, false);
				initFirstView(view);
			}
		} else {
			if (position == 0) {
				view = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.view_first_lock_service, container, false);
				initFirstView(view);

			} else {

				view = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.view_pattern_service, container, false);
				initPatternCodeView(view);
			}
		}

		container.addView(view);
		return view;
	}

	private void initFirstView(ViewGroup view) {
		flsvLock = view.findViewById(R.id.flsv_lock);
		flsvLock.setEventServiceListener(serviceListener);
		if (swatch != null) {
			flsvLock.setPalette(swatch);
		}
	}

	@SuppressWarnings("deprecation")
	private void initPatternCodeView(ViewGroup view) {

		txtNotificationPattern = view
				.findViewById(R.id.txt_notification_pattern);
		ibtnBack = view.findViewById(R.id.ibtn_back);
		patternView = view.findViewById(R.id.lv_pattern);

		Typeface typeface = ManagerUtils.getTypeFonts(context,
				"SF-Pro-Text-Light.otf");
		txtNotificationPattern.setTypeface(typeface);
		String nodeOn = preferencesUtils.getString("SP_NODE_ON", null);
		String nodeOff = preferencesUtils
				.getString("SP_NODE_OFF", null);
		lineColor = preferencesUtils.getString("SP_PATTER_LINE",
				"#000000");

		if (!TextUtils.isEmpty(nodeOn)) {
			// Node images are asset paths; if the asset cannot be opened or decoded, the exception
			// is printed and the setter is skipped.
			try (InputStream in = context.getAssets().open(nodeOn)) {
				Drawable drawable = Drawable.createFromStream(in, null);
				patternView.setNodeOn(drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(nodeOff)) {
			try (InputStream in = context.getAssets().open(nodeOff)) {
				Drawable drawable = Drawable.createFromStream(in, null);
				patternView.setNodeOff(drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(lineColor)) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
			// nothing here catches it. The second color is the swatch's, or red before any swatch
			// has arrived.
			patternView.initColor(Color.parseColor(lineColor),
					swatch == null ? Color.RED : swatch.getRgb());
		} else {
			if (swatch != null) {
				patternView.initColor(swatch.getRgb(),
						swatch.getBodyTextColor());
				ibtnBack.setColorFilter(swatch.getRgb());
			}
		}

		if (swatch != null) {
			ibtnBack.setColorFilter(swatch.getRgb());
		}

		final String passPattern = preferencesUtils.getString(
				"KEY_PATTERN_CODE", null);
		// With no stored pattern, the page reports success as soon as it is built, without waiting
		// for a gesture.
		if (!TextUtils.isEmpty(passPattern)) {
			patternView.setGestureCallback(new Lock9View.GestureCallback() {
				@Override
				public void onNodeConnected(int[] nodes) {
					// Passes 0 to onTouchViewListener while nodes are being joined; the
					// finished-gesture path passes 1.
					if (viewListener != null) {
						viewListener.onClickLockViewListener();
					}

					if (viewListener != null) {
						viewListener
								.onTouchViewListener(0);
					}
				}

				@Override
				public void onGestureFinished(int[] nodes) {
					String patternCode = null;
					// Concatenates node indices with no separator, so nodes {0, 4, 8} give "048",
					// which must equal the stored string exactly. An empty node array leaves
					// patternCode null, and nothing further happens.
					for (Integer pt : nodes) {
						if (!TextUtils.isEmpty(patternCode)) {
							patternCode = patternCode + pt;
						} else {
							patternCode = String.valueOf(pt);
						}
					}

					if (!TextUtils.isEmpty(patternCode)) {
						if (!patternCode.equals(passPattern)) {
							txtNotificationPattern.setText(context
									.getString(R.string.wrong_pattern));
							patternView.setLineColorError();
						} else {
							// Success is reported one second after a match, the same delay used
							// before the pattern is cleared.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (viewListener != null) {
										viewListener
												.onSetLockSuccessfullyListener();
									}
								}
							}, 1000);
						}
						// Runs for both wrong and correct patterns, so an error line stays visible
						// for one second before it is wiped.
						cleanPattern();

						if (viewListener != null) {
							viewListener
									.onTouchViewListener(1);
						}
					}
				}
			});
		} else {
			viewListener.onSetLockSuccessfullyListener();
		}

		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewListener.onBackClickButtonListener();
				if (viewListener != null) {
					viewListener.onClickLockViewListener();
				}
			}
		});
	}

	/**
	 * Posted rather than run at once, so the drawn pattern stays on screen briefly. The runnable
	 * reads patternView when the delay ends, which is the latest pattern page inflated by then.
	 */
	private void cleanPattern() {
		if (patternView != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					patternView.cleanPattern();
				}
			}, 1000);
		}
	}

	public void setPalette(Palette.Swatch swatch) {
		if (patternView != null) {
			// Mirrors the color choice in initPatternCodeView: the pattern keeps the stored line
			// color, and only its second color follows the swatch.
			if (!TextUtils.isEmpty(lineColor)) {
				patternView.initColor(Color.parseColor(lineColor),
						swatch == null ? Color.RED : swatch.getRgb());
				patternView.setLineColor(lineColor);
			} else if (swatch != null) {
				patternView.initColor(swatch.getRgb(),
						swatch.getBodyTextColor());
				ibtnBack.setColorFilter(swatch.getRgb());
			}
		}

		// A null swatch leaves the stored one untouched, so a page built later still gets the last
		// real swatch.
		if (swatch != null) {
			this.swatch = swatch;
			if (flsvLock != null) {
				flsvLock.setPalette(swatch);
			}

			if (ibtnBack != null) {
				ibtnBack.setColorFilter(swatch.getRgb());
			}

			if (txtNotificationPattern != null) {
				// Only setPalette sets the message text color, so a pattern page built later keeps
				// its layout's text color until setPalette is called again.
				txtNotificationPattern.setTextColor(swatch.getTitleTextColor());
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
