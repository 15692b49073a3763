/*
 * Runs with the plain Robolectric runner rather than AppTest and uses no server. Each check is
 * handed an EditText built by field() and the shared error TextView; the tests then read the
 * error's text and visibility to see what the check showed.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.utils.InputValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form checks of InputValidator and the number rule of Helper.removeZero. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    /**
     * One validator and one error view per test, so a later call sees the state an earlier one
     * left on the error.
     */
    private final InputValidator validator = new InputValidator();
    private final TextView error = new TextView(RuntimeEnvironment.getApplication());

    private static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }

    @Test
    public void emptyCheckCountsBlankAsEmptyAndHidesTheErrorOnceFilled() {
        // Whitespace only counts as empty: the message goes into the error view and it is made
        // visible.
        assertTrue(validator.isNullOrEmptyEditText(field("  "), "empty", error));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("empty", error.getText().toString());
        // Surrounding spaces are ignored, and a filled field hides the error again.
        assertFalse(validator.isNullOrEmptyEditText(field(" a "), "empty", error));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void numericTakesDigitsOnly() {
        // Spaces around the digits are trimmed before the check.
        assertTrue(validator.isNumeric(field(" 03001234567 "), "number", error));
        assertEquals(View.GONE, error.getVisibility());
        // Each of these fails: empty, a plus sign, an inner space, a hyphen; the text is the
        // assertion message so a failure names its input.
        for (String text : new String[]{"", "+923001234567", "0300 1234567", "0300-123"}) {
            assertFalse(text, validator.isNumeric(field(text), "number", error));
            assertEquals(View.VISIBLE, error.getVisibility());
        }
    }

    @Test
    public void emailMustBeAWholeAddress() {
        assertTrue(validator.isValidEmail(field("ali.khan@example.com"), "email", error));
        assertEquals(View.GONE, error.getVisibility());
        // An address needs a local part, an @ and a domain, and no spaces.
        for (String text : new String[]{"", "ali.khan@", "ali.khan.example.com", "ali khan@example.com"}) {
            assertFalse(text, validator.isValidEmail(field(text), "email", error));
            assertEquals(View.VISIBLE, error.getVisibility());
        }
    }

    @Test
    public void passwordsMustMatchExactlyAndAMatchLeavesTheSharedErrorAlone() {
        // The comparison is exact, so a trailing space in the confirmation is a mismatch and
        // PASSWORDS_NOT_SAME is shown.
        assertFalse(validator.isPass_n_CPass_Same(field("abc123"), field("abc123 "), error));
        assertEquals(InputValidator.PASSWORDS_NOT_SAME, error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        // A message from another check is put in the error first, to see whether a match clears
        // it.
        error.setText("Please provide confirm password");
        // Two equal fields, even empty ones, match, and the error keeps its text and visibility,
        // so a match leaves an error shown by another check alone.
        assertTrue(validator.isPass_n_CPass_Same(field(""), field(""), error));
        assertEquals("Please provide confirm password", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void removeZeroDropsOnlyTheLeadingZeroBeforeTheCountryCode() {
        // One leading zero is removed; a number without it comes back unchanged.
        assertEquals("3001234567", Helper.removeZero("03001234567"));
        assertEquals("3001234567", Helper.removeZero("3001234567"));
        // Only the first zero goes, so a double zero leaves one.
        assertEquals("03001234567", Helper.removeZero("003001234567"));
        // null gives the empty string.
        assertEquals("", Helper.removeZero(null));
    }
}
