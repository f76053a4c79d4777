/*
 * Lists every launchable installed app except this one, so the user can choose which app a
 * lock-screen shortcut slot opens. The slot comes from the KEY_MOBILE_APPS extra. A value of 0
 * means the left slot and the preference key KEY_LEFT_BUTTON; any other value means the right slot
 * and KEY_RIGHT_BUTTON. initView reads the package saved for that slot, builds the adapter and
 * adds a titled header fragment. It then fills the list with a leading "no apps" entry and one
 * entry per app. Tapping an entry stores its package under the slot's key and refreshes the
 * adapter.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mobilehope.RunAds;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.adapter.LauncherAppsAdapter;
import com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment;
import com.prisanex.fullhd.anime.lockscreen.object.MobileAppsObject;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

import java.util.ArrayList;
import java.util.List;

/**
 * Hiển thị tất cả các apps ra màn hình
 */
public class LauncherAppsActivity extends FragmentActivity {

    private static final String TAG = LauncherAppsActivity.class.getSimpleName();
    /**
     * Kept as a field because the click callback needs it to refresh the rows after a choice is
     * saved.
     */
    private LauncherAppsAdapter appsAdapter;
    private PreferencesUtils preferencesUtils;
    /**
     * Slot selector, read once from the intent. It stays 0 when the extra or the intent is
     * missing, so that case behaves as the left button.
     */
    private int keyMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunAds.instance().showAdsI(this);
        setContentView(R.layout.activity_apps_mobile);
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_mobile_apps);

        if (getIntent() != null) {
            keyMobile = getIntent().getIntExtra("KEY_MOBILE_APPS", 0);
        }

        preferencesUtils = PreferencesUtils.getInstance(this);

        String key;

        // The package saved for this slot is handed to the adapter together with keyMobile. null
        // is passed as the default for when nothing has been saved yet.
        if (keyMobile == 0) {
            key = preferencesUtils.getString("KEY_LEFT_BUTTON", null);
        } else {
            key = preferencesUtils.getString("KEY_RIGHT_BUTTON", null);
        }

        ArrayList<MobileAppsObject> list = new ArrayList<>();
        // The list is still empty here. Entries are added at the end of initView and then
        // announced with notifyDataSetChanged.
        appsAdapter = new LauncherAppsAdapter(this, list, keyMobile, key, new LauncherAppsAdapter.onClickMobileAppsListener() {
            @Override
            public void onItemClickAppsMobile(MobileAppsObject object) {

                RunAds.instance().showAdsI(LauncherAppsActivity.this);

                // Must use the same key chosen above. Otherwise the saved choice and the one shown
                // on the next visit would belong to different slots.
                if (keyMobile == 0) {
                    preferencesUtils.setString("KEY_LEFT_BUTTON", object.getPackageMobile());
                } else {
                    preferencesUtils.setString("KEY_RIGHT_BUTTON", object.getPackageMobile());
                }

                appsAdapter.notifyDataSetChanged();
            }
        });

        recyclerView.setLayoutManager(ManagerUtils.getInstance().set(this)
                .getGridMngVertical(1));

        recyclerView.setAdapter(appsAdapter);

        // A header left under the same tag is removed first, so fragment_container ends up with a
        // single header.
        Fragment fragmentHeader = getSupportFragmentManager().findFragmentByTag(HeaderFragment.TAG);

        if (fragmentHeader != null) {
            getSupportFragmentManager().beginTransaction().remove(fragmentHeader).commit();
        }

        HeaderFragment headerFragment = HeaderFragment.newInstance();
        Bundle bundle = new Bundle();
        // The header title follows the slot: set_phone for 0, set_camera otherwise.
        bundle.putString("KEY_HEADER_FRAGMENT", getString(keyMobile == 0 ? R.string.set_phone : R.string.set_camera));
        headerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                headerFragment, HeaderFragment.TAG).addToBackStack(null).commit();

        Drawable drawable = getResources().getDrawable(R.drawable.iconapp);

        // The first entry has a null package, so choosing it writes null under the slot's key.
        MobileAppsObject object = new MobileAppsObject(null, drawable, "no apps");
        list.add(object);

        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_GIDS);

        for (ApplicationInfo packageInfo : packages) {
            // Keeps only apps for which the package manager returns a launch intent, and drops
            // this app's own package so a shortcut can't point back at it.
            if (pm.getLaunchIntentForPackage(packageInfo.packageName) != null
                    && !packageInfo.packageName.equals(getPackageName())) {
                String labelApp = packageInfo.loadLabel(getPackageManager()).toString();
                String pkapp = packageInfo.packageName;
                Drawable icon = packageInfo.loadIcon(getPackageManager());
                MobileAppsObject myAppItem = new MobileAppsObject(pkapp, icon, labelApp);
                list.add(myAppItem);
            }
        }

        // Needed because every entry was added after the adapter was created.
        appsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of popping the header transaction that was pushed with
        // addToBackStack.
        finish();
        UtilsLock.animateSlideRight(this);
    }
}
