/*
 * Lets the user draw a new unlock pattern twice and, once both drawings match, stores it as the
 * active lock while turning the PIN lock off. initView builds the header, styles the Lock9View
 * from stored asset paths and a stored line colour, and installs a gesture callback. That callback
 * and onBackPressed share patternCode, which is empty during the first pass and holds the first
 * drawing during the confirm pass. cleanPattern resets the grid one second after each attempt, so
 * each result stays visible briefly before the next try.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.apps.mobilehope.RunAds;
import com.takwolf.android.lock9.Lock9View;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

import java.io.InputStream;

public class ChangePatternActivity extends FragmentActivity {

    /**
     * The first drawn pattern as a digit string; null or empty means the next gesture is the first
     * pass.
     */
    private String patternCode;
    private Lock9View lvPattern;
    private TextView txtTitle;
    private PreferencesUtils preferencesUtils;
    /**
     * Colour read from preferences and kept so that cleanPattern can restore it after an error has
     * recoloured the line.
     */
    private String lineColor;

    private static final String TAG = ChangePatternActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunAds.instance().showAdsI(this);
        setContentView(R.layout.activity_change_pattern);


        initView();
    }

    private void initView() {
        lvPattern = findViewById(R.id.lv_pattern);
        txtTitle = findViewById(R.id.txt_title);

        preferencesUtils = PreferencesUtils.getInstance(this);

        //initialize header fragment
        Fragment headerFragment = getSupportFragmentManager().findFragmentByTag(HeaderFragment.TAG);
        // Removing any header left under the same tag before adding a new one keeps a recreated
        // activity from showing two headers.
        if (headerFragment != null)
            getSupportFragmentManager().beginTransaction().remove(headerFragment).commit();

        headerFragment = HeaderFragment.newInstance();
        Bundle headerBundle = new Bundle();
        headerBundle.putString("KEY_HEADER_FRAGMENT", getString(R.string.change_pattern));
        headerFragment.setArguments(headerBundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, headerFragment, HeaderFragment.TAG).commit();


        // Asset paths for the node images; when a path is absent or unreadable, the view keeps the
        // nodes it already has.
        String nodeOnPath = preferencesUtils.getString("SP_NODE_ON", null);
        String nodeOffPath = preferencesUtils.getString("SP_NODE_OFF", null);
        lineColor = preferencesUtils.getString("SP_PATTER_LINE", "#000000");

        if (!TextUtils.isEmpty(nodeOnPath)) {
            // try-with-resources closes the asset stream even when decoding fails; any exception
            // is only printed.
            try (InputStream in = getAssets().open(nodeOnPath)) {
                Drawable d = Drawable.createFromStream(in, null);
                lvPattern.setNodeOn(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(nodeOffPath)) {
            try (InputStream in = getAssets().open(nodeOffPath)) {
                Drawable d = Drawable.createFromStream(in, null);
                lvPattern.setNodeOff(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(lineColor)) {
            lvPattern.setLineColor(lineColor);
        }


        txtTitle.setText(getString(R.string.unlock_pattern));

        lvPattern.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onGestureFinished(int[] currentKey) {

                // Joins the node numbers in the order they were touched, e.g. nodes 1, 2, 3, 6
                // give "1236"; an empty array leaves null, and the gesture is then ignored.
                String currentStringPattern = null;
                for (Integer temp : currentKey) {
                    if (!TextUtils.isEmpty(currentStringPattern))
                        currentStringPattern = currentStringPattern + temp;
                    else
                        currentStringPattern = String.valueOf(temp);

                }
                if (!TextUtils.isEmpty(currentStringPattern)) {
                    // The limit counts characters of the joined string, so "1236" passes and "123"
                    // is rejected with the four-dots message.
                    if (currentStringPattern.length() >= 4) {
                        if (!TextUtils.isEmpty(patternCode)) {
                            // On a match the pattern becomes the active lock and the PIN keys are
                            // cleared, so only one lock type stays active.
                            if (patternCode.equals(currentStringPattern)) {
                                preferencesUtils.setBoolean("IS_ACTIVE_PATTERN", true);
                                preferencesUtils.setString("KEY_PATTERN_CODE", patternCode);
                                preferencesUtils.setString("KEY_PIN_CODE", null);
                                preferencesUtils.setBoolean("IS_ACTIVE_PASS", false);
                                ManagerUtils.getInstance().set(ChangePatternActivity.this).showToast(ChangePatternActivity.this.getString(R.string.change_pattern_successfully), MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS);

                                // Finishing waits one second so that the success toast and the
                                // drawn pattern are seen first.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RunAds.instance().showAdsI(ChangePatternActivity.this);
                                        ChangePatternActivity.this.finish();
                                        UtilsLock.animateSlideRight(ChangePatternActivity.this);
                                    }
                                },1000);
                                cleanPattern();
                            } else {
                                // A mismatch keeps patternCode, so the next drawing is compared
                                // against the same first pass again.
                                lvPattern.setLineColor("#B71C1C");
                                txtTitle.setText(ChangePatternActivity.this.getString(R.string.wong_pattern));
                                cleanPattern();
                            }
                        } else {
                            // First pass: remember the drawing and ask for it again.
                            patternCode = currentStringPattern;
                            txtTitle.setText(getString(R.string.pattern_recorded));
                            cleanPattern();
                        }
                    } else {
                        lvPattern.setLineColor("#B71C1C");
                        txtTitle.setText(getString(R.string.least_4_dots));
                        cleanPattern();
                    }
                }
            }

            @Override
            public void onNodeConnected(int[] currentKey) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back during the confirm pass drops the first drawing and returns to the first pass
        // instead of leaving the screen.
        if (!TextUtils.isEmpty(patternCode)) {
            patternCode = null;
            txtTitle.setText(getString(R.string.unlock_pattern));
        } else {
            finish();
            UtilsLock.animateSlideRight(this);
        }
    }

    /**
     * One second later, clears the drawn pattern and restores the stored line colour; each call
     * posts its own runnable on a new Handler.
     */
    private void cleanPattern() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvPattern.cleanPattern();
                lvPattern.setLineColor(lineColor);

            }
        }, 1000);
    }

}
