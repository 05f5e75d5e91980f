import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Vector;

/**
 * Month titles for the connection log, and the portal's Month_id of such a title.
 */
public class DateTools {

    /**
     * English month names, so the titles read and parse back the same on any machine locale.
     * "MMMM" gives the full name, as "March".
     */
    private static final DateTimeFormatter TITLE = DateTimeFormatter.ofPattern("MMMM uuuu",
            Locale.ENGLISH);

    /**
     * The titles of this month and the two before it, newest first, as "December 2026".
     */
    public static Vector getLast3Months() {
        Vector months = new Vector();
        for (int i = 0; i < 3; i++) {
            // minusMonths crosses years: in January this gives "January 2027", "December 2026",
            // "November 2026".
            months.addElement(YearMonth.now().minusMonths(i).format(TITLE));
        }
        return months;
    }

    /**
     * The month's number, 1 to 12.
     */
    public static int getMonth(String title) {
        // The year is read but only the month is returned. A title not in the "MMMM uuuu" form
        // throws DateTimeParseException.
        return YearMonth.parse(title, TITLE).getMonthValue();
    }
}
