/*
 * Checks TextInputFilter, called with the arguments of Android's InputFilter.filter, and
 * PhoneNumberChecker against sample input. Emoji must be removed from typed names, and phone
 * numbers must be eleven digits that start with 1.
 */
package app.form.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared input rules that the login and profile forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void nameFieldsDropEmojiAndKeepTheRest() {
        TextInputFilter filter = new TextInputFilter();
        // The two escapes form a single surrogate pair, and the filter must remove both halves
        // together.
        String typed = "小明\uD83D\uDE00同学";
        assertEquals("小明同学", filter.filter(typed, 0, typed.length(), new SpannableString(""), 0, 0).toString());
        // A null result means the input is accepted unchanged, as InputFilter defines it.
        assertNull(filter.filter("小明", 0, 2, new SpannableString(""), 0, 0));
    }

    @Test
    public void phoneIsInvalidUnlessElevenDigitsFromOne() {
        PhoneNumberChecker checker = new PhoneNumberChecker();
        assertFalse(checker.isInvalid("13800000002"));
        assertTrue(checker.isInvalid("3800000002"));
        assertTrue(checker.isInvalid(""));
    }
}
