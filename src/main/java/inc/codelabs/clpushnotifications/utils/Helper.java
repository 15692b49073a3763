package inc.codelabs.clpushnotifications.utils;

import java.util.Locale;

/**
 * It's the helper of the push module: checks and normalising of attribute names.
 */
public class Helper {

    /**
     * It's true for null, blank, "null" and "NA" (any case).
     *
     * @param value is the text to check
     */
    public static boolean isNullOrNaOrEmpty(String value) {
        if (value == null) {
            return true;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() || trimmed.equalsIgnoreCase("null") || trimmed.equalsIgnoreCase("NA");
    }

    /**
     * It's the attribute's field name as the push server keeps it: trimmed, lower case, each run
     * of spaces turned into one underscore, e.g. "First Name" gives "first_name" and " email "
     * gives "email". A null gives "".
     *
     * @param fieldName is the field name as given
     */
    public static String removeSpacesUnderScoreLowerCase(String fieldName) {
        if (fieldName == null) {
            return "";
        }
        return fieldName.trim().replaceAll("\\s+", "_").toLowerCase(Locale.ROOT);
    }
}
