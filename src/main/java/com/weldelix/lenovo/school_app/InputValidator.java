/*
 * Validates Android form fields, sets inline errors on them and returns true only when the field
 * passes. Shared static state holds a language setting and the current messages. Most checks call
 * loadMessages first, so their messages follow the last setLanguage value, while the drop-down and
 * spinner checks choose their text inline. Phone and email checks go through validateWithPattern,
 * which first rejects blank input and then tests the whole trimmed text against a regex.
 */
package com.weldelix.lenovo.school_app;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.regex.Pattern;

// Validates form input and shows localized error messages
public final class InputValidator {
    private static String phoneMessage;

    /**
     * Only "Arabic" switches the messages to Arabic and any other value gives English messages,
     * though the drop-down and spinner checks show Arabic for anything but "English".
     */
    private static String language = "English";

    // Error messages, localized by loadMessages()
    private static String requiredMessage;
    private static String spaceMessage;
    private static String invalidEmailMessage;

    static {
        requiredMessage = "required";
        spaceMessage = "Contain space";
        invalidEmailMessage = "invalid email";
        phoneMessage = "Enter Valid Phone Number";
    }

    /**
     * Rewrites all four messages from the language field on every call, so a change made by
     * setLanguage takes effect at the next validation.
     */
    private static void loadMessages() {
        if (language.equals("Arabic")) {
            requiredMessage = "مطلوب";
            spaceMessage = "يحتوي على فراغ";
            invalidEmailMessage = "هذا الايميل غير صحيح";
            phoneMessage = "ادخل رقم هاتف متاح";
        } else {
            requiredMessage = "required";
            spaceMessage = "Contain space";
            invalidEmailMessage = "invalid email";
            phoneMessage = "Enter Valid Phone Number";
        }
    }

    public static void setLanguage(final String languageInput) {
        language = languageInput;
    }

    public static boolean validateDropdown(final AutoCompleteTextView editText) {
        final String textToValidate = editText.getText().toString().trim();
        editText.setError(null);
        // A value that contains "Choose", contains the Arabic text tested beside it, or is empty
        // counts as no choice.
        if (textToValidate.contains("Choose")||textToValidate.contains("اختر")||textToValidate.length() == 0) {
            editText.setError(language.equals("English") ? "Please Choose an option" : "الرجاء الاختيار");
            return false;
        }
        return true;
    }


    public static boolean validatePhone(final EditText editText) {
        loadMessages();
        // The regex must match the whole trimmed text: "0501234567" passes with 10 digits, while
        // "12345678" (8 digits) or "050 1234567" fail with the phone message.
        return validateWithPattern(editText, "\\d{" + 9 + "," + 10 + "}", phoneMessage, true);
    }




    private static boolean validateWithPattern(final EditText editText, final String regex, final String message, final boolean required) {
        boolean isValid = false;
        loadMessages();
        final String textToValidate = editText.getText().toString().trim();
        editText.setError(null);
        // When required, blank text gets the required message first; with required false neither
        // check runs and any text returns true.
        if (required) {
            loadMessages();
            final String text = editText.getText().toString().trim();
            editText.setError(null);
            if (text.length() != 0) {
                isValid = true;
            } else {
                editText.setError(requiredMessage);
            }
            if (!isValid) {
                return false;
            }
        }
        if (required) {
            if (!Pattern.matches(regex, textToValidate)) {
                editText.setError(message);
                return false;
            }
        }
        return true;

    }


    public static boolean validateEmail(final EditText editText, final boolean required) {
        loadMessages();
        return validateWithPattern(editText, "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", invalidEmailMessage, required);
    }


    public static boolean validateSpinner(final Spinner spinner) {
        // Reads the selected item's text; the placeholder test is the same as for drop-downs, but
        // an empty selection is not rejected here.
        final String textToValidate = spinner.getSelectedItem().toString().trim();
        ((TextView) spinner.getSelectedView()).setError(null);
        if (textToValidate.contains("Choose")||textToValidate.contains("اختر")) {
            ((TextView) spinner.getSelectedView()).setError(language.equals("English") ? "Please Choose an option" : "الرجاء الاختيار");
            return false;
        }
        return true;
    }


    public static boolean validateAlphanumeric(final EditText editText) {
        loadMessages();
        final String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(requiredMessage);
            return false;
        } else {
            // Spaces are rejected before the character loop, and letters from any script pass
            // isLetter: "abc123" passes, while "ab_c" fails in the loop with an English-only
            // message.
            if (text.contains(" ")) {
                editText.setError(spaceMessage);
                return false;
            }
            for (final char c : text.toString().toCharArray()) {
                if (!Character.isLetter(c) && c != ' ' && !Character.isDigit(c)) {
                    editText.setError("Should contains letters or numbers only");
                    return false;
                }
            }
        }
        return true;
    }


    public static boolean validateLettersOrNumbers(final EditText editText) {
        loadMessages();
        final String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(requiredMessage);
            return false;
        } else {
            // Unlike validateAlphanumeric, inner spaces and newlines are allowed: "Room 2" passes
            // and "a,b" fails.
            for (final char c : text.toString().toCharArray()) {
                if (!Character.isLetter(c) && c != ' ' && c != '\n' && !Character.isDigit(c)) {
                    editText.setError(language.equals("English") ? "Should contains letters or numbers only" : "يجب أن يحتوي على أرقام وحروف فقط");
                    return false;
                }
            }
        }
        return true;
    }

}
