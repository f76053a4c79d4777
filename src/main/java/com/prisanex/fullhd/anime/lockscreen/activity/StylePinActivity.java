/*
 * Lets the user style the PIN pad preview in two ways. Each of the ten digit buttons can get a
 * cropped image or a color, kept in one database row per digit. The button shape is picked from
 * thirty frame pairs and saved as JSON in preferences. The radio group sets isImageOrColor, which
 * decides whether tapping a digit opens the image chooser or a color dialog. The image chooser
 * hands off to the cropper. pinNumber carries the tapped digit across those activity round trips
 * to onActivityResult or the color callback. Database writes for a change run on an AsyncTask, and
 * the shared database instance is destroyed in onDestroy.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mobilehope.RunAds;
import com.google.gson.Gson;
import com.nightonke.blurlockview.StylePinView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.turkialkhateeb.materialcolorpicker.ColorChooserDialog;
import com.turkialkhateeb.materialcolorpicker.ColorListener;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.adapter.StylePinAdapter;
import com.prisanex.fullhd.anime.lockscreen.database.AppDatabase;
import com.prisanex.fullhd.anime.lockscreen.database.ImagePhotoObject;
import com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment;
import com.prisanex.fullhd.anime.lockscreen.object.PinButtonStyleObject;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

import java.util.ArrayList;
import java.util.List;

public class StylePinActivity extends FragmentActivity {
    /**
     * The thirty shape choices built in setupViewStylePin and shown in rvStylePin.
     */
    private ArrayList<PinButtonStyleObject> arrPinStyleButton;
    private StylePinAdapter stylePinAdapter;

    private StylePinView blvLockPin;
    private RecyclerView rvStylePin;
    private static final String TAG = StylePinActivity.class.getSimpleName();
    /**
     * Request code for the image chooser. onActivityResult matches it to start cropping.
     */
    private static final int PICK_IMAGE = 10;
    /**
     * Digit whose button was last tapped. It has to outlive the chooser and crop activities,
     * because onActivityResult and the color callback read it to know which button to style.
     */
    private int pinNumber = 0;
    /**
     * false sends a digit tap to the image chooser, true to the color dialog. The radio group
     * changes it.
     */
    private boolean isImageOrColor = false;
    private AppDatabase appDatabase;
    private PreferencesUtils preferencesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunAds.instance().showAdsI(this);
        setContentView(R.layout.activity_style_pin);
        initView();
    }

    private void initView() {
        blvLockPin = findViewById(R.id.blv_lock_pin);
        RadioButton rbImage = findViewById(R.id.rb_image);
        RadioButton rbColor = findViewById(R.id.rb_color);
        RadioGroup rgSetStylePin = findViewById(R.id.rg_set_style_pin);
        rvStylePin = findViewById(R.id.rv_style_pin);

        preferencesUtils = PreferencesUtils.getInstance(this);
        appDatabase = AppDatabase.getAppDatabase(this);
        arrPinStyleButton = new ArrayList<>();
        List<ImagePhotoObject> photoObjects = appDatabase.imagePhotoDao().getAll();
        // First run seeds ten empty rows named after the digits 0 to 9. saveImage and saveColor
        // later fetch them with selectImagePhoto(digit). On this pass the preview keeps its
        // defaults.
        if (photoObjects == null || photoObjects.size() == 0) {
            for (int i = 0; i < 10; i++) {
                ImagePhotoObject photoObject = new ImagePhotoObject();
                photoObject.setName(i);
                appDatabase.imagePhotoDao().insertAll(photoObject);
            }
        } else {
            // On later runs, index i is applied as digit i. This relies on getAll returning at
            // least ten rows ordered by digit.
            for (int i = 0; i < 10; i++) {
                blvLockPin.setImageButton(i, photoObjects.get(i).getPath());
                blvLockPin.setColorButton(i, photoObjects.get(i).getColor());
            }
        }
        // Replaces any restored header, so one header with HeaderFragment.TAG is present, titled
        // through KEY_HEADER_FRAGMENT.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HeaderFragment.TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        HeaderFragment headerFragment = HeaderFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString("KEY_HEADER_FRAGMENT", getString(R.string.style_pin));
        headerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, headerFragment, HeaderFragment.TAG).commit();

        blvLockPin.setEventButtonStylePinListener(new StylePinView.OnEventButtonStylePinListener() {
            @Override
            public void onNumberPinListener(String number) {
                Log.e(TAG, "pin: " + number);
                try {
                    // The button label is parsed as the digit. A non-numeric label throws, is
                    // caught below, and opens nothing.
                    pinNumber = Integer.parseInt(number);
                    if (!isImageOrColor) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The picked image comes back in onActivityResult with PICK_IMAGE, which
                        // passes it on to the cropper.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
                    } else {
                        ColorChooserDialog colorDialog = new ColorChooserDialog(StylePinActivity.this);
                        colorDialog.setTitle(R.string.choose_button);
                        colorDialog.setColorListener(new ColorListener() {
                            @Override
                            public void OnColorClick(View v, int color) {
                                // Masking with 0xFFFFFF drops alpha, and %06X zero-pads to six hex
                                // digits. For example, 0xFF3366CC becomes "#3366CC" and 0xFF0000FF
                                // becomes "#0000FF".
                                String strColor = String.format("#%06X", (0xFFFFFF & color));
                                Log.e(TAG, "color: " + strColor);
                                // The preview updates at once, while saveColor writes the row on a
                                // background thread.
                                blvLockPin.setColorButton(pinNumber, strColor);
                                saveColor(pinNumber, strColor);
                                RunAds.instance().showAdsI(StylePinActivity.this);
                            }
                        });
                        colorDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rgSetStylePin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The check reads the group's checked id. Any id other than the two radio buttons
                // leaves the flag as it was.
                if (group.getCheckedRadioButtonId() == R.id.rb_image) {
                    isImageOrColor = false;
                } else if (group.getCheckedRadioButtonId() == R.id.rb_color) {
                    isImageOrColor = true;
                }
                RunAds.instance().showAdsI(StylePinActivity.this);
            }
        });

        // Restores the saved shape before the list of choices is built.
        setupFirstBlvLock();
        setupViewStylePin();
    }

    /**
     * Rebuilds the last chosen PinButtonStyleObject from the JSON saved by the list's click
     * handler and applies it. An empty value skips this step. Malformed JSON is only logged,
     * leaving the view's default shape.
     */
    private void setupFirstBlvLock() {
        try {
            String frameBgr = preferencesUtils.getString("KEY_STYLE_BUTTON_PIN");
            if (!TextUtils.isEmpty(frameBgr)) {

                PinButtonStyleObject stylePinObject = new Gson().fromJson(frameBgr, PinButtonStyleObject.class);
                blvLockPin.setShapeView(stylePinObject.getFrameBgr(), stylePinObject.getShapeView(), stylePinObject.getTypePin());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the thirty choices in display order. Each pairs two drawables with a type value that
     * setShapeView receives unchanged as its third argument.
     */
    private void setupViewStylePin() {
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.bgr_circle_s, R.drawable.big_button_effect_s, 0));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_01, R.drawable.frame_01, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_02, R.drawable.frame_02, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_03, R.drawable.frame_03, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_04, R.drawable.frame_04, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_05, R.drawable.frame_05, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_06, R.drawable.frame_06, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_07, R.drawable.frame_07, 0));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_08, R.drawable.frame_08, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_09, R.drawable.frame_09, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_10, R.drawable.frame_10, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_11, R.drawable.frame_11, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_12, R.drawable.frame_12, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_13, R.drawable.frame_13, 0));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_14, R.drawable.frame_14, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_15, R.drawable.frame_15, 0));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_16, R.drawable.frame_16, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_17, R.drawable.frame_17, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_18, R.drawable.frame_18, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_19, R.drawable.frame_19, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_20, R.drawable.frame_20, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_21, R.drawable.frame_21, 3));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_22, R.drawable.frame_22, 3));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_23, R.drawable.frame_23, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_24, R.drawable.frame_24, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_25, R.drawable.frame_25, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_26, R.drawable.frame_26, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_27, R.drawable.frame_27, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_28, R.drawable.frame_28, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_29, R.drawable.frame_29, 1));
        arrPinStyleButton.add(new PinButtonStyleObject(R.drawable.mask_30, R.drawable.frame_30, 1));

        // A tap applies the shape to the preview and stores the whole object as JSON under
        // KEY_STYLE_BUTTON_PIN, the key setupFirstBlvLock reads on the next open.
        stylePinAdapter = new StylePinAdapter(this, arrPinStyleButton, new StylePinAdapter.OnClickItemStylePinListener() {
            @Override
            public void onItemClickListener(PinButtonStyleObject stylePinObject) {
                RunAds.instance().showAdsI(StylePinActivity.this);
                blvLockPin.setShapeView(stylePinObject.getFrameBgr(), stylePinObject.getShapeView(), stylePinObject.getTypePin());
                preferencesUtils.setString("KEY_STYLE_BUTTON_PIN", new Gson().toJson(stylePinObject));
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvStylePin.setLayoutManager(layoutManager);
        rvStylePin.setAdapter(stylePinAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or crop returns here. Nothing is saved, and pinNumber keeps its last
        // value.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Stage one of two: the picked image's URI goes to the crop activity. Its result comes
        // back into this method with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (requestCode == PICK_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                CropImage.activity(uri)
                        .start(this);
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // Stage two: the cropped file's path, not the URI string, goes to both the
                    // button and the database row for the digit in pinNumber.
                    blvLockPin.setImageButton(pinNumber, resultUri.getPath());
                    saveImage(pinNumber, resultUri.getPath());
                    RunAds.instance().showAdsI(StylePinActivity.this);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Log.e(TAG, "error: " + error.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // super runs after the handling above, so the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does a read-modify-write of one digit's row off the main thread. Only the path changes, so a
     * color saved on the same row is kept. If no row exists for that digit, the null row throws,
     * the error is logged, and nothing is stored.
     */
    public void saveImage(final int position, final String path) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    ImagePhotoObject photoObject = appDatabase.imagePhotoDao().selectImagePhoto(position);
                    photoObject.setPath(path);
                    appDatabase.imagePhotoDao().updatePhoto(photoObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Same flow as saveImage but writes the color, keeping any saved path. A missing row is
     * likewise logged and skipped.
     */
    public void saveColor(final int position, final String color) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    ImagePhotoObject photoObject = appDatabase.imagePhotoDao().selectImagePhoto(position);
                    photoObject.setColor(color);
                    appDatabase.imagePhotoDao().updatePhoto(photoObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // Finishes, then calls UtilsLock.animateSlideRight for the exit.
        finish();
        UtilsLock.animateSlideRight(this);
    }

    @Override
    protected void onDestroy() {
        // Calls AppDatabase.destroyInstance as the screen is destroyed; initView fetches a
        // reference again through getAppDatabase on the next open.
        AppDatabase.destroyInstance();
        super.onDestroy();
    }
}
