/*
 * Builds the lock-screen setup screen. initView loads the sound and vibration flags from
 * preferences into two switches and writes them back when the user flips one; the remaining rows
 * open dialogs or activities. For the wallpaper, setWallpaperImage offers gallery, camera or the
 * default screen. Gallery and camera results come back through onActivityResultListenerMain, which
 * the host activity must call. That method hands each picked file to showDialog, which stores the
 * path under BGR_LOCKSCREEN, sets the system wallpaper, or does both; loadColor then saves the
 * image's vibrant swatch as JSON under COLOR_PALETTE. The activity comes from onAttach, and
 * preferencesUtils, utils and easyImage are only set in initView, so results must not arrive
 * before the view is created.
 */
package com.prisanex.fullhd.anime.lockscreen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;

import com.apps.mobilehope.RunAds;
import com.google.gson.Gson;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.activity.BgrLockActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.LauncherAppsActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.MainActivity;
import com.prisanex.fullhd.anime.lockscreen.dialog.CustomLockDialog;
import com.prisanex.fullhd.anime.lockscreen.dialog.DateFormatDialog;
import com.prisanex.fullhd.anime.lockscreen.dialog.ListDataDialog;
import com.prisanex.fullhd.anime.lockscreen.dialog.StyleOpenLockDialog;
import com.prisanex.fullhd.anime.lockscreen.dialog.TextSlideDialog;
import com.prisanex.fullhd.anime.lockscreen.event.OnLoadColorBitmapListener;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;
import com.prisanex.fullhd.anime.lockscreen.view.ItemLockView;
import com.prisanex.fullhd.anime.lockscreen.view.SwitchbtnView;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class SetupGuiFragment extends Fragment implements View.OnClickListener, MainActivity.OnSetupGuiFragmentListener {
    public static final String TAG = SetupGuiFragment.class.getSimpleName();

    private Activity activity;
    /**
     * Cached instance that newInstance hands out; onDetach sets it back to null so the next
     * newInstance call builds a fresh fragment.
     */
    private static SetupGuiFragment fragment;

    private boolean isUsageAccess;
    private boolean isVibration;

    private ManagerUtils utils;
    private PreferencesUtils preferencesUtils;

    private boolean isSound;
    private EasyImage easyImage;

    /**
     * Creates the fragment only when none is cached, so calls made before a detach all return the
     * same object.
     */
    public static SetupGuiFragment newInstance() {
        if (fragment == null) {
            fragment = new SetupGuiFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setRetainInstance(true) keeps this fragment object, and its fields, alive when the host
        // activity is recreated on a configuration change.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_setup_gui, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Relies on onAttach having already stored activity, because both utility singletons are
     * fetched with it here; onAttach always runs before onViewCreated.
     */
    private void initView(View view) {
        ItemLockView ilvOpenLock = view.findViewById(R.id.ilv_open_lock);
        ItemLockView ilvTextSlide = view.findViewById(R.id.ilv_text_slide);
        ItemLockView ilvWallpaper = view.findViewById(R.id.ilv_wallpaper);
        ItemLockView ilvDateFormat = view.findViewById(R.id.ilv_date_format);
        ItemLockView ilvButtonCall = view.findViewById(R.id.ilv_button_call);
        ItemLockView ilvButtonCamera = view.findViewById(R.id.ilv_button_camera);

        SwitchbtnView sbtnvSound = view.findViewById(R.id.sbtnv_sound);
        SwitchbtnView sbtnvVibration = view.findViewById(R.id.sbtnv_vibration);

        ilvOpenLock.setOnClickListener(this);
        ilvTextSlide.setOnClickListener(this);
        ilvWallpaper.setOnClickListener(this);
        ilvDateFormat.setOnClickListener(this);
        ilvButtonCall.setOnClickListener(this);
        ilvButtonCamera.setOnClickListener(this);

        preferencesUtils = PreferencesUtils.getInstance(activity);
        utils = ManagerUtils.getInstance().set(activity);

        // A missing key reads as false, so on first run both switches start off.
        isSound = preferencesUtils.getBoolean("IS_ACTIVE_SOUND", false);
        sbtnvSound.setCheckedSwitchbtnView(isSound);

        isVibration = preferencesUtils.getBoolean("IS_ACTIVE_VIBRATION", false);
        sbtnvVibration.setCheckedSwitchbtnView(isVibration);

        sbtnvVibration.setOnSwitchbtnViewListener(new SwitchbtnView.setOnChangeSwitchbtnViewListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // The listener re-reads the stored flag instead of trusting the field, so it
                // writes only on a real change. For example, stored false with isChecked true
                // writes true and calls utils.vibration(); stored true with isChecked true does
                // nothing.
                isVibration = preferencesUtils.getBoolean("IS_ACTIVE_VIBRATION", false);

                if(!isVibration && isChecked){

                    preferencesUtils.setBoolean("IS_ACTIVE_VIBRATION", true);
                    RunAds.instance().showAdsI(getContext());
                    utils.vibration();

                }else if(isVibration && !isChecked){

                    preferencesUtils.setBoolean("IS_ACTIVE_VIBRATION", false);
                    RunAds.instance().showAdsI(getContext());
                }
            }
        });

        sbtnvSound.setOnSwitchbtnViewListener(new SwitchbtnView.setOnChangeSwitchbtnViewListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Same rule as vibration; only a switch from off to on calls utils.initMedia().
                isSound = preferencesUtils.getBoolean("IS_ACTIVE_SOUND", false);

                if(!isSound && isChecked){

                    preferencesUtils.setBoolean("IS_ACTIVE_SOUND", true);
                    RunAds.instance().showAdsI(getContext());
                    utils.initMedia();

                }else if(isSound && !isChecked){

                    preferencesUtils.setBoolean("IS_ACTIVE_SOUND", false);
                    RunAds.instance().showAdsI(getContext());
                }


            }
        });

        // The chooser offers both camera and gallery and allows several images at once; picked
        // files come back through onActivityResultListenerMain, not through a return value.
        easyImage = new EasyImage.Builder(activity)
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setFolderName("EasyImage sample")
                .allowMultiple(true)
                .build();
    }

    @Override
    public void onDetach() {
        // utils stays null if the view was never created, so the guard avoids calling stopMedia on
        // it.
        if (utils != null) {
            utils.stopMedia();
        }
        // Clearing the static reference lets newInstance build a new fragment after this one is
        // detached.
        fragment = null;
        super.onDetach();
    }

    /**
     * mobileApps goes to LauncherAppsActivity as KEY_MOBILE_APPS; onClick passes 0 for the call
     * row and 1 for the camera row. Usage access is checked again on every tap, so a permission
     * granted in settings works on the next tap.
     */
    private void setClickButtonApp(int mobileApps) {
        if (activity != null) {
            isUsageAccess = utils.isUsageaccess();
            if (isUsageAccess) {
                Intent intent = new Intent(activity, LauncherAppsActivity.class);
                intent.putExtra("KEY_MOBILE_APPS", mobileApps);
                startActivity(intent);
                UtilsLock.animateSlideLeft(activity);
            } else {
                final CustomLockDialog lockDialog = new CustomLockDialog(activity);
                lockDialog.setText("Usage Access", "This function will not work without usage access permissions.");
                lockDialog.setClickDialogListener(new CustomLockDialog.onClickDialogListener() {
                    @Override
                    public void onClickButtonOkListener() {
                        lockDialog.dismiss();
                        // The usage-access settings action opens only on API 21 and up; on older
                        // devices OK just closes the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                            UtilsLock.animateSlideLeft(activity);
                        }
                    }

                    @Override
                    public void onClickButtonDoneListener() {
                        lockDialog.dismiss();
                    }
                });
                lockDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three dialog rows do nothing while activity is null; the wallpaper and app-button
        // rows are passed on to helpers.
        switch (v.getId()) {
            case R.id.ilv_date_format:
                if (activity != null) {
                    RunAds.instance().showAdsI(getContext());
                    new DateFormatDialog(activity).show();
                }
                break;
            case R.id.ilv_open_lock:
                if (activity != null) {
                    RunAds.instance().showAdsI(getContext());
                    new StyleOpenLockDialog(activity).show();
                }
                break;
            case R.id.ilv_text_slide:
                if (activity != null) {
                    RunAds.instance().showAdsI(getContext());
                    new TextSlideDialog(activity).show();
                }
                break;
            case R.id.ilv_wallpaper:
                setWallpaperImage();
                break;
            case R.id.ilv_button_call:
                setClickButtonApp(0);
                break;
            case R.id.ilv_button_camera:
                setClickButtonApp(1);
                break;
        }
    }

    private void setWallpaperImage() {
        RunAds.instance().showAdsI(getContext());
        // The chosen position maps to the option array: 0 opens the gallery, 1 the camera and 2
        // BgrLockActivity. Images from 0 and 1 arrive later in onActivityResultListenerMain.
        ListDataDialog.getInstance(activity).loadData("SET WALLPAPER", null, new String[]{"Wallpaper Picker", "Wallpaper Camera", "Wallpaper Default"}, new ListDataDialog.onClickItemDialog() {
            @Override
            public void onItemClickDialogListener(int position) {
                switch (position) {
                    case 0:
                        if (activity != null) {
                            easyImage.openGallery(activity);
                            UtilsLock.animateSlideLeft(activity);
                        }
                        break;
                    case 1:
                        if (activity != null) {
                            easyImage.openCameraForImage(activity);
                            UtilsLock.animateSlideLeft(activity);
                        }
                        break;
                    case 2:
                        startActivity(new Intent(activity, BgrLockActivity.class));
                        UtilsLock.animateSlideLeft(activity);
                        break;
                }
            }
        }).show();
    }

    /**
     * Offers three targets for the picked image: 0 stores it as the lock-screen background only, 1
     * sets the system wallpaper only, and 2 does both.
     */
    private void showDialog(final String pathFileImage) {
        RunAds.instance().showAdsI(activity);
        ListDataDialog.getInstance(activity).loadData("STEUP WALLPAPER", null, new String[]{"Background LockScreen", "Wallpaper", "LockScreen & Wallpaper"}, new ListDataDialog.onClickItemDialog() {
            @Override
            public void onItemClickDialogListener(int position) {
                RunAds.instance().showAdsI(activity);
                switch (position) {
                    case 0:
                        // The old palette is cleared before the new path is stored, so the
                        // previous image's colour is not kept until loadColor's callback writes
                        // the new swatch.
                        preferencesUtils.setString("COLOR_PALETTE", null);
                        preferencesUtils.setString("BGR_LOCKSCREEN", pathFileImage);
                        loadColor(pathFileImage);
                        utils.showToast("Set background LockScreen success!", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
                        break;
                    case 1:
                        utils.setWallpaper(pathFileImage);
                        break;
                    case 2:
                        preferencesUtils.setString("COLOR_PALETTE", null);
                        preferencesUtils.setString("BGR_LOCKSCREEN", pathFileImage);
                        utils.setWallpaper(pathFileImage);
                        loadColor(pathFileImage);
                        utils.showToast("Set background LockScreen success!", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
                        break;
                }
            }
        }).show();
    }

    private void loadColor(String pathFileImage) {
        UtilsLock.getColorImg(activity, pathFileImage, new OnLoadColorBitmapListener() {
            @Override
            public void onGenerated(Palette palette) {
                // Palette returns null when it finds no vibrant swatch, and Gson then stores the
                // text "null" under COLOR_PALETTE.
                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                preferencesUtils.setString("COLOR_PALETTE", new Gson().toJson(vibrantSwatch));
            }
        });
    }

    /**
     * Each returned file gets its own showDialog call, so picking three images shows the target
     * dialog three times, once for each path.
     */
    @Override
    public void onActivityResultListenerMain(int requestCode, int resultCode, Intent data) {
        easyImage.handleActivityResult(requestCode, resultCode, data, activity,
                new DefaultCallback() {

                    @Override
                    public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {


                        for (MediaFile mediaFile : imageFiles) {
                            Log.d("EasyImage", "Image file returned: " + mediaFile.getFile().toString());
                            showDialog(mediaFile.getFile().toString());

                        }

                    }

                    @Override
                    public void onImagePickerError(Throwable error, MediaSource source) {
                        // Picker errors are only printed, and a cancel does nothing, so the stored
                        // settings stay as they were.
                        error.printStackTrace();
                    }

                    @Override
                    public void onCanceled(MediaSource source) {

                    }

                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context is not an Activity, activity stays null and every activity null check in
        // this class skips its action.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

}
