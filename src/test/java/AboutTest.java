/*
 * Checks that the About window brought to the front by doAbout shows "SkyQuotaX 3.0".
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.apple.cocoa.application.NSApplication;

import org.junit.jupiter.api.Test;

class AboutTest {

    @Test
    void aboutShowsTheVersion() {
        new MyDocument().doAbout();
        About about = (About) NSApplication.sharedApplication().keyWindow().delegate();
        assertEquals("SkyQuotaX 3.0", about.label.stringValue());
    }
}
