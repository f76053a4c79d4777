/*
 * Drives the PIN and pattern setup screens under Robolectric and checks the title text and the
 * saved preferences after each step. Each test builds a fresh activity and feeds it input through
 * the shared base helpers. The looper is advanced a second after input so that delayed UI
 * reactions have run before the next assertion. A code is stored only after a second entry matches
 * the first one.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.prisanex.fullhd.anime.lockscreen.activity.ChangePatternActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.ChangePinCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 4 and 5: setting a PIN and a pattern. */
public class ChangeCodeTest extends RobolectricBase {

    /**
     * Clicks the keypad child whose text equals each digit in turn. It then advances the looper
     * one second, so the screen's delayed reaction to a full entry (new title, save or finish) has
     * run before the caller asserts.
     */
    private static void typePin(ChangePinCodeActivity activity, String digits) {
        View keypad = activity.findViewById(R.id.bniv_input);
        for (char digit : digits.toCharArray()) withText(keypad, String.valueOf(digit)).performClick();
        idleFor(1000);
    }

    @Test
    public void pinIsSavedWhenTheConfirmationMatches() {
        ChangePinCodeActivity activity = Robolectric.buildActivity(ChangePinCodeActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.txt_title_pass);
        typePin(activity, "1234");
        // After the first full entry the title changes to the re-enter prompt, and nothing is
        // saved yet.
        assertEquals(activity.getText(R.string.re_pin), title.getText());
        typePin(activity, "1234");
        assertEquals("1234", prefs().getString("KEY_PIN_CODE"));
        assertTrue(prefs().getBoolean("IS_ACTIVE_PASS", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinConfirmationThatDiffersIsRefused() {
        ChangePinCodeActivity activity = Robolectric.buildActivity(ChangePinCodeActivity.class).setup().get();
        typePin(activity, "1234");
        typePin(activity, "4321");
        assertEquals(activity.getText(R.string.dont_pin), ((TextView) activity.findViewById(R.id.txt_title_pass)).getText());
        // A confirmation that does not match leaves no stored PIN, keeps the screen open and shows
        // the mismatch title.
        assertNull(prefs().getString("KEY_PIN_CODE"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sixDigitPinNeedsSixDigits() {
        ChangePinCodeActivity activity = Robolectric.buildActivity(ChangePinCodeActivity.class).setup().get();
        // This click switches to six-digit entry. Four digits therefore leave the title at the set
        // prompt, and only the next two ("56", six digits in all) move it to the re-enter prompt.
        activity.findViewById(R.id.txt_dost).performClick();
        typePin(activity, "1234");
        assertEquals(activity.getText(R.string.set_pin), ((TextView) activity.findViewById(R.id.txt_title_pass)).getText());
        typePin(activity, "56");
        assertEquals(activity.getText(R.string.re_pin), ((TextView) activity.findViewById(R.id.txt_title_pass)).getText());
    }

    @Test
    public void patternIsRecordedThenConfirmed() {
        ChangePatternActivity activity = Robolectric.buildActivity(ChangePatternActivity.class).setup().get();
        View lock = activity.findViewById(R.id.lv_pattern);
        TextView title = activity.findViewById(R.id.txt_title);
        // Three dots are below the minimum, so the title asks for at least four and nothing is
        // recorded.
        drawPattern(lock, 1, 2, 3);
        assertEquals(activity.getString(R.string.least_4_dots), title.getText().toString());
        idleFor(1000);
        // Four dots are enough, and 1,2,3,6 becomes the pattern that the next draw must repeat.
        drawPattern(lock, 1, 2, 3, 6);
        assertEquals(activity.getString(R.string.pattern_recorded), title.getText().toString());
        idleFor(1000);
        // Five dots differ from the recorded four, so the confirmation is refused.
        drawPattern(lock, 1, 2, 3, 6, 9);
        assertEquals(activity.getString(R.string.wong_pattern), title.getText().toString());
        idleFor(1000);
        // Repeating 1,2,3,6 confirms the pattern, which is stored as the dot numbers joined into
        // the text "1236", and the pattern flag is set.
        drawPattern(lock, 1, 2, 3, 6);
        idleFor(1000);
        assertEquals("1236", prefs().getString("KEY_PATTERN_CODE"));
        assertTrue(prefs().getBoolean("IS_ACTIVE_PATTERN", false));
    }
}
