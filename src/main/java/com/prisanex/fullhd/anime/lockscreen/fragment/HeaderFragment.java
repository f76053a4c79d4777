/*
 * Shows a title bar that takes its text from the fragment arguments. Its back button shows an ad,
 * finishes the host activity and plays a slide-right transition. newInstance caches one instance
 * statically, and onDetach drops it. The host activity is captured in onAttach, and the back click
 * does nothing while it is null.
 */
package com.prisanex.fullhd.anime.lockscreen.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.apps.mobilehope.RunAds;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

public class HeaderFragment extends Fragment {

    private static HeaderFragment headerFragment;
    public static final String TAG = HeaderFragment.class.getSimpleName();
    private OnFragmentInteractionListener headerFragmentListener;
    private Activity activity;

    /**
     * Returns the cached fragment if one exists, so callers share one object until onDetach clears
     * the cache.
     */
    public static HeaderFragment newInstance() {
        if (headerFragment == null) {
            headerFragment = new HeaderFragment();
        }

        return headerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_header, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(view);
    }

    private void initFragment(View view) {
        TextView txtHeader = view.findViewById(R.id.txt_header);
        ImageButton imgBack = view.findViewById(R.id.ibtn_back_app);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: call showAdsI, finish the activity, then run animateSlideRight on
                // that same finishing activity.
                if (activity != null) {
                    RunAds.instance().showAdsI(activity);
                    activity.finish();
                    UtilsLock.animateSlideRight(activity);
                }
            }
        });

        // The title comes from the KEY_HEADER_FRAGMENT argument. With no arguments, a null value
        // or an empty string, the text set in the layout stays.
        if (getArguments() != null) {
            String string = getArguments().getString("KEY_HEADER_FRAGMENT");
            if (!TextUtils.isEmpty(string)) {
                txtHeader.setText(string);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; with any other context the back button ignores clicks.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the cache after detaching makes the next newInstance call build a new fragment.
        headerFragment = null;
    }

    public void setHeaderFragment(OnFragmentInteractionListener headerFragmentListener) {
        this.headerFragmentListener = headerFragmentListener;
    }

    /**
     * Callback type accepted by setHeaderFragment, with one back-press method.
     */
    public interface OnFragmentInteractionListener {
        public void onBackHeaderListener();
    }
}
