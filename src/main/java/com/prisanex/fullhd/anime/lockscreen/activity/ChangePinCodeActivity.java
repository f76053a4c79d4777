/*
 * Lets the user choose a new PIN of four or six digits, entered twice on an on-screen keypad, and
 * saves it as the active lock while disabling the pattern lock. The keypad listener edits the text
 * of a BorderEditText, and that view's completion callback drives the two-step flow through
 * passNumber. onBackPressed and the dot-count toggle reset that flow. A shared Handler clears the
 * input one second after each completion, and onDestroy removes that pending clear.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.apps.mobilehope.RunAds;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;
import com.prisanex.fullhd.anime.lockscreen.view.BorderEditText;
import com.prisanex.fullhd.anime.lockscreen.view.BorderNumberInputView;

public class ChangePinCodeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Required PIN length, either 4 or 6, mirrored in the "IS_DOTS_PIN" preference.
     */
    private int dotsNumber;
    /**
     * The first PIN entered; null or empty means the next completion counts as the first entry.
     */
    private String passNumber;
    private BorderEditText mBetInput;
    private PreferencesUtils preferencesUtils;
    private TextView mTxtDost, txtTitlePass;
    private final Handler handler = new Handler();
    /**
     * Kept in a field so that onDestroy can cancel a pending clear of the input.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mBetInput.clear();
        }
    };

    private static final String TAG = ChangePinCodeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunAds.instance().showAdsI(this);
        setContentView(R.layout.activity_change_pin_code);
        initView();
    }

    private void initView() {

        BorderNumberInputView mBniv = findViewById(R.id.bniv_input);
        mBetInput = findViewById(R.id.bet_input);
        mTxtDost = findViewById(R.id.txt_dost);
        txtTitlePass = findViewById(R.id.txt_title_pass);

        mTxtDost.setOnClickListener(this);

        preferencesUtils = PreferencesUtils.getInstance(this);


        mTxtDost.setTypeface(ManagerUtils.getTypeFonts(this, "SF-Pro-Text-Light.otf"));
        txtTitlePass.setTypeface(ManagerUtils.getTypeFonts(this, "SF-Pro-Text-Light.otf"));

        dotsNumber = preferencesUtils.getInteger("IS_DOTS_PIN", 4);
        // Any stored value other than 4 shows the six-digit label.
        mTxtDost.setText(getText(dotsNumber == 4 ? R.string.four_dots_pin : R.string.six_dots_pin));

        mBetInput.initSetDot(dotsNumber);

        //initialize header fragment
        Fragment headerFragment = getSupportFragmentManager().findFragmentByTag(HeaderFragment.TAG);
        if (headerFragment != null)
            getSupportFragmentManager().beginTransaction().remove(headerFragment).commit();

        headerFragment = HeaderFragment.newInstance();
        Bundle headerBundle = new Bundle();
        headerBundle.putString("KEY_HEADER_FRAGMENT", getString(R.string.change_pass));
        headerFragment.setArguments(headerBundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, headerFragment, HeaderFragment.TAG).commit();


        mBniv.setListener(new BorderNumberInputView.OnNumberInputViewListener() {
            @Override
            public void onNumberClick(BorderNumberInputView v, int num) {
                LogUtils.logE(TAG, "onNumberClick");
                // Digits are ignored while the input is disabled; otherwise the digit is appended,
                // e.g. "12" plus 3 gives "123".
                if (!mBetInput.isEnabled()) return;
                String text = mBetInput.getText().toString() + num;
                mBetInput.setText(text);
            }

            @Override
            public void onClearClick(BorderNumberInputView v) {
                LogUtils.logE(TAG, "onClearClick");
                RunAds.instance().showAdsI(ChangePinCodeActivity.this);
                mBetInput.clear();
            }

            @Override
            public void onBackwardClick(BorderNumberInputView v) {
                RunAds.instance().showAdsI(ChangePinCodeActivity.this);
                LogUtils.logE(TAG, "onBackwardClick");
                String text = mBetInput.getText().toString();
                // Backspace on an empty field does nothing; otherwise the last character is
                // dropped.
                if (text.length() == 0) return;
                text = text.substring(0, text.length() - 1);
                mBetInput.setText(text);
            }
        });

        mBetInput.setListener(new BorderEditText.OnBorderEditTextListener() {
            @Override
            public void OnBorderEditTextComplete(BorderEditText et, String passwd) {
                LogUtils.logE(TAG, "OnBorderEditTextComplete");
                // The first completion stores the PIN and asks for it again.
                if (TextUtils.isEmpty(passNumber)) {
                    passNumber = passwd;
                    txtTitlePass.setText(getText(R.string.re_pin));
                } else {
                    // The confirm check tests whether passwd occurs within passNumber; equal
                    // strings such as "1234" and "1234" pass, which saves the PIN and clears the
                    // pattern keys.
                    if (!TextUtils.isEmpty(passNumber) && passNumber.contains(passwd)) {
                        preferencesUtils.setString("KEY_PIN_CODE", passNumber);
                        preferencesUtils.setBoolean("IS_ACTIVE_PASS", true);
                        preferencesUtils.setBoolean("IS_ACTIVE_PATTERN", false);
                        preferencesUtils.setString("KEY_PATTERN_CODE", null);
                        // Finishing, the ad call and the success toast wait one second; they are
                        // posted on the same handler as the input clear.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RunAds.instance().showAdsI(ChangePinCodeActivity.this);
                                finish();
                                UtilsLock.animateSlideRight(ChangePinCodeActivity.this);
                                ManagerUtils.getInstance().set(ChangePinCodeActivity.this).showToast(getString(R.string.change_pass_successfully), MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS);
                            }
                        }, 1000);
                    } else if (!TextUtils.isEmpty(passNumber) && !passNumber.contains(passwd)) {
                        txtTitlePass.setText(getText(R.string.dont_pin));
                    }
                }
                // Runs after every completion, whether first entry, match or mismatch, so the
                // field is empty one second later for the next attempt.
                handler.postDelayed(runnable, 1000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back during confirmation returns to the first entry instead of closing the screen.
        if (!TextUtils.isEmpty(passNumber)) {
            passNumber = null;
            txtTitlePass.setText(getText(R.string.set_pin));
        } else {
            finish();
            UtilsLock.animateSlideRight(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_dost) {
            // Toggling between 4 and 6 also discards any first entry and clears the field, since
            // the old entry's length no longer fits.
            if (dotsNumber == 4) {
                preferencesUtils.getInteger("IS_DOTS_PIN", 6);
                dotsNumber = 6;
            } else {
                preferencesUtils.getInteger("IS_DOTS_PIN", 4);
                dotsNumber = 4;
            }
            mBetInput.initSetDot(dotsNumber);
            mTxtDost.setText(getText(dotsNumber == 4 ? R.string.four_dots_pin : R.string.six_dots_pin));
            // The new length is persisted, so the next visit starts with it.
            preferencesUtils.setInteger("IS_DOTS_PIN", dotsNumber);
            mBetInput.clear();
            txtTitlePass.setText(getText(R.string.set_pin));
            passNumber = null;
            RunAds.instance().showAdsI(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the shared clear runnable is removed; the delayed finish posted in the completion
        // callback is a separate runnable.
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
