/*
 * Main settings screen that hosts four fragments (settings, GUI setup, GUI style, footer) and
 * opens the PIN or pattern change screen on request. onCreate first checks
 * UtilsLock.isPermissionApps. If the check fails, the activity finishes and starts IntroActivity,
 * so the fragments, the listener and the receiver are set up only when it passes. The setup
 * fragment is kept as an OnSetupGuiFragmentListener so that results delivered to this activity
 * reach it. A receiver for ACTION_CHANGE_LOCK is registered in initView and unregistered in
 * onDestroy; it turns a lock code into the matching change screen.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.apps.mobilehope.RunAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.fragment.FooterFragment;
import com.prisanex.fullhd.anime.lockscreen.fragment.SettingsFragment;
import com.prisanex.fullhd.anime.lockscreen.fragment.SetupGuiFragment;
import com.prisanex.fullhd.anime.lockscreen.fragment.StyleGuiFragment;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

/**
 * Màn hình chính hiển thị các phần thiết lập
 */
public class MainActivity extends FragmentActivity {

    /**
     * Points at the SetupGuiFragment created in initView. It stays null when the permission check
     * fails, which is why onActivityResult tests it.
     */
    private OnSetupGuiFragmentListener setupGuiFragmentListener;
    /**
     * Null until initView registers it. onDestroy relies on that null to skip unregistering when
     * setup never ran.
     */
    private MainBroadCast broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        RunAds.instance().setTextAssets("AnimeAds").RunAds(this);
        if (UtilsLock.isPermissionApps(this)) {
            setContentView(R.layout.activity_main);
            initView();
        } else {
            // finish only schedules the close, so startActivity still runs with this activity as
            // its context.
            finish();
            startActivity(new Intent(this, IntroActivity.class));
        }
    }

    /**
     * init view
     */
    private void initView() {
        TextView textView = findViewById(R.id.txt_title);
        // Horizontal scrolling keeps the title on one line, and selecting the view is what lets a
        // marquee on it run.
        textView.setHorizontallyScrolling(true);
        textView.setSelected(true);
        textView.setTypeface(ManagerUtils.getTypeFonts(this, "SF-Pro-Text-Regular.otf"));

        //setting
        Fragment settingsFragment = getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG);

        // Each of the four containers follows the same pattern: drop any fragment already under
        // its tag, for example one restored after recreation, then add a fresh one. This keeps
        // each container to a single instance.
        if (settingsFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
        }

        SettingsFragment fragment = SettingsFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.ft_settings, fragment,
                SettingsFragment.TAG).addToBackStack(null).commit();

        // setup GUI
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(SetupGuiFragment.TAG);

        if (fragmentByTag != null) {
            getSupportFragmentManager().beginTransaction().remove(fragmentByTag).commit();
        }

        SetupGuiFragment guiFragment = SetupGuiFragment.newInstance();
        // The listener is the fragment object itself, so it is set before the transaction commits
        // and before the fragment is attached.
        setupGuiFragmentListener = guiFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.ft_gui, guiFragment,
                SetupGuiFragment.TAG).addToBackStack(null).commit();

        // style GUI
        Fragment mFragmentById = getSupportFragmentManager().findFragmentByTag(StyleGuiFragment.TAG);

        if (mFragmentById != null) {
            getSupportFragmentManager().beginTransaction().remove(mFragmentById).commit();
        }

        StyleGuiFragment styleGuiFragment = StyleGuiFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.ft_style, styleGuiFragment,
                StyleGuiFragment.TAG).addToBackStack(null).commit();

        //footer
        Fragment footerById = getSupportFragmentManager().findFragmentByTag(FooterFragment.TAG);

        if (footerById != null) {
            getSupportFragmentManager().beginTransaction().remove(footerById).commit();
        }

        FooterFragment footerFragment = FooterFragment.getInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.ft_footer, footerFragment,
                FooterFragment.TAG).addToBackStack(null).commit();

        broadcastReceiver = new MainBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CHANGE_LOCK");
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps, so only this app's own
        // ACTION_CHANGE_LOCK intents arrive.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Mở màn hình đổi mã PIN hoặc hình vẽ khi nhận yêu cầu đổi khóa
     */
    class MainBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && "ACTION_CHANGE_LOCK".equals(intent.getAction())) {
                // 0 is both the default and the "no request" value. An intent without
                // OPEN_STYLE_CHANGE_LOCK does nothing, and a code that matches neither Constance
                // constant is ignored as well.
                int lockCode = intent.getIntExtra("OPEN_STYLE_CHANGE_LOCK", 0);
                if (lockCode != 0) {
                    if (lockCode == Constance.KEY_CHANGE_PIN) {
                        Intent intentPinCode = new Intent(context, ChangePinCodeActivity.class);
                        startActivity(intentPinCode);
                        // The slide animation is called right after startActivity so it applies to
                        // the transition into the new screen.
                        UtilsLock.animateSlideLeft(MainActivity.this);
                    } else if (lockCode == Constance.KEY_CHANGE_PATTERN) {
                        Intent intentPinCode = new Intent(context, ChangePatternActivity.class);
                        startActivity(intentPinCode);
                        UtilsLock.animateSlideLeft(MainActivity.this);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the setup fragment whatever its request code, and the
        // fragment decides how to handle it.
        if (setupGuiFragmentListener != null) {
            setupGuiFragmentListener.onActivityResultListenerMain(requestCode, resultCode, data);
        }
    }

    /**
     * kết quả trả về khi xác nhận password ở activity con
     */
    public interface OnSetupGuiFragmentListener {

        /**
         * Implemented by SetupGuiFragment; this is how results of activities started for it come
         * back through MainActivity.
         */
        void onActivityResultListenerMain(int requestCode, int resultCode, Intent data);
    }


    @Override
    public void onBackPressed() {
        // Finishes right away, so Back never pops the fragment transactions that were added with
        // addToBackStack.
        finish();
        UtilsLock.animateSlideRight(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver with the activity. Setting
        // the field to null makes a second pass skip the call.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }
}
