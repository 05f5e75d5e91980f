/*
 * Checks that settings chosen in the Preferences window are stored, shown again and turned into
 * the check interval. It also checks that DateTools's month titles and numbers agree with
 * java.time for the last three months.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.apple.cocoa.application.NSApplication;

import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class SettingsTest {

    @Test
    void preferencesAreStoredShownAgainAndRescheduleTheChecks() throws Exception {
        // Clearing the user node removes any stored credentials, so the start below opens
        // Preferences; it also wipes the user's real settings.
        java.util.prefs.Preferences.userNodeForPackage(Prefs.class).clear();
        Prefs.setCheckVersion("false");
        MyDocument doc = new MyDocument();
        // A start with no credentials opens Preferences.
        doc.windowControllerDidLoadNib(null);
        Preferences prefs = (Preferences) NSApplication.sharedApplication().keyWindow().delegate();
        prefs.username.setStringValue("jdoe");
        prefs.password.setStringValue("secret");
        prefs.checkevery.selectItemWithTitle(Prefs.CHECK_4HOURS);
        prefs.showtype.selectItemWithTitle(Prefs.SHOW_REMAINING);
        prefs.save(null);
        // Cancels the document's timer, which save has set going again.
        doc.timer.cancel();
        // 4 hours is 4 × 3600 × 1000 = 14400000 ms.
        assertEquals(14400000, MyDocument.period);

        doc.doPreferences();
        Preferences again = (Preferences) NSApplication.sharedApplication().keyWindow().delegate();
        assertEquals("secret", again.password.stringValue());
        assertEquals(Prefs.CHECK_4HOURS, again.checkevery.titleOfSelectedItem());
        assertEquals(Prefs.SHOW_REMAINING, again.showtype.titleOfSelectedItem());
        // The stored "false" shows as "No".
        assertEquals("No", again.checkversion.titleOfSelectedItem());
    }

    @Test
    void theLast3MonthsGiveBackTheirMonthIds() {
        Vector titles = DateTools.getLast3Months();
        assertEquals(3, titles.size());
        for (int i = 0; i < 3; i++) {
            YearMonth month = YearMonth.now().minusMonths(i);
            assertEquals(month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " "
                    + month.getYear(), titles.elementAt(i));
            // Each title parses back to its month's number.
            assertEquals(month.getMonthValue(), DateTools.getMonth((String) titles.elementAt(i)));
        }
    }
}
