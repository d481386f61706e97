/*
 * Checks DefaultInputValidator through the InputValidator interface, pairing each accepted sample
 * with rejected ones that each break a single rule.
 */
package app.account.validate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login and registration forms' input rules. */
@RunWith(RobolectricTestRunner.class)
public class DefaultInputValidatorTest {
    private final InputValidator validator = new DefaultInputValidator();

    @Test
    public void passwordNeedsLettersAndDigitsOfEightToFifty() {
        assertTrue(validator.isPasswordValid("abc12345"));
        // A password of letters only, one of seven characters, and one with a symbol are each
        // rejected, while letters plus digits at eight characters pass.
        assertFalse(validator.isPasswordValid("abcdefgh"));
        assertFalse(validator.isPasswordValid("abc1234"));
        assertFalse(validator.isPasswordValid("abc1234!"));
    }

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(validator.isPhoneValid("13800000000"));
        assertFalse(validator.isPhoneValid("23800000000"));
        assertFalse(validator.isPhoneValid("1380000000"));
        // An empty phone number is rejected, not treated as missing.
        assertFalse(validator.isPhoneValid(""));
    }

    @Test
    public void codeIsFourCharacters() {
        assertTrue(validator.isCodeValid("12ab"));
        assertFalse(validator.isCodeValid("123"));
        // A null code must give false rather than throw.
        assertFalse(validator.isCodeValid(null));
    }
}
