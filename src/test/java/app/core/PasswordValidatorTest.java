/*
 * Checks the password policy and the email check as plain static calls. A password needs at least
 * seven characters with a lower-case letter, an upper-case letter and a digit, and null fails both
 * checks.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules sign-up and the password screens check before any call. */
@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {

    @Test
    public void thePolicyNeedsSevenCharactersWithLowerUpperAndDigit() {
        assertTrue(PasswordValidator.meetsPasswordPolicy("Abcdef1"));
        // Six characters fail even with all three kinds present; each of the next three passwords
        // misses one kind.
        assertFalse(PasswordValidator.meetsPasswordPolicy("Abcde1"));
        assertFalse(PasswordValidator.meetsPasswordPolicy("abcdef12"));
        assertFalse(PasswordValidator.meetsPasswordPolicy("ABCDEF12"));
        assertFalse(PasswordValidator.meetsPasswordPolicy("Abcdefgh"));
        assertFalse(PasswordValidator.meetsPasswordPolicy(null));
    }

    @Test
    public void anEmailIsCheckedWithoutItsSurroundingSpaces() {
        assertTrue(PasswordValidator.isValidEmail(" asha@example.com "));
        assertFalse(PasswordValidator.isValidEmail("bad-email"));
        assertFalse(PasswordValidator.isValidEmail(null));
    }
}
