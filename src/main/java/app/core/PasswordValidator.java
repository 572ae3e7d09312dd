package app.core;

import android.util.Patterns;

/**
 * Checks for e-mail addresses and passwords. Every check is null-safe: null fails.
 */
public final class PasswordValidator {

    private PasswordValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean hasLowercase(String value) {
        return value != null && value.chars().anyMatch(Character::isLowerCase);
    }

    public static boolean hasUppercase(String value) {
        return value != null && value.chars().anyMatch(Character::isUpperCase);
    }

    public static boolean hasDigit(String value) {
        return value != null && value.chars().anyMatch(Character::isDigit);
    }

    public static boolean hasLetter(String value) {
        return value != null && value.chars().anyMatch(Character::isLetter);
    }

    /** The sign-up policy the password bubble shows: at least 7 characters, a lowercase and an uppercase letter, a digit. */
    public static boolean meetsPasswordPolicy(String password) {
        return password != null && password.length() >= 7 && hasLowercase(password) && hasUppercase(password) && hasDigit(password);
    }
}
