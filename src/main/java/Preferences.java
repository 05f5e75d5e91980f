/*
 * Backs the Preferences window. When its nib loads, awakeFromNib fills each control from Prefs and
 * brings the window to the front. save writes the controls back through Prefs, hides the window
 * and has MyDocument's shared instance schedule its task again. The popups are rebuilt from the
 * Prefs title constants each time, so a stored title selects the matching item.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSSecureTextField;
import com.apple.cocoa.application.NSTextField;

/**
 * The Preferences window: shows the stored settings and stores the chosen ones.
 */
public class Preferences {

    public NSTextField username;

    public NSSecureTextField password;

    public NSPopUpButton provider;

    public NSPopUpButton checkevery;

    public NSPopUpButton showtype;

    public NSPopUpButton checkversion;

    /**
     * Stores the settings, closes the window and restarts the timed checks at the chosen interval.
     */
    public void save(Object sender) {
        Prefs.setUsername(username.stringValue());
        Prefs.setPassword(password.stringValue());
        Prefs.setProvider(provider.titleOfSelectedItem());
        Prefs.setCheckEvery(checkevery.titleOfSelectedItem());
        Prefs.setShowtype(showtype.titleOfSelectedItem());
        // Only the title "No" stores "false"; any other selection stores "true".
        Prefs.setCheckVersion(checkversion.titleOfSelectedItem().equals("No") ? "false" : "true");
        username.window().orderOut(this);
        MyDocument.instance.scheduleTask();
    }

    private void fill(NSPopUpButton popup, String[] titles, String stored) {
        popup.removeAllItems();
        for (int i = 0; i < titles.length; i++) {
            popup.addItem(titles[i]);
        }
        // An empty stored value means the setting was never saved, so no item is picked by title
        // here.
        if (stored.length() > 0)
            popup.selectItemWithTitle(stored);
    }

    public void awakeFromNib() {
        username.setStringValue(Prefs.getUsername());
        password.setStringValue(Prefs.getPassword());
        fill(provider, new String[] { Prefs.SKYNET, Prefs.TELENET }, Prefs.getProvider());
        fill(checkevery, new String[] { Prefs.CHECK_1HOUR, Prefs.CHECK_2HOURS,
                Prefs.CHECK_4HOURS, Prefs.CHECK_12HOURS, Prefs.CHECK_NEVER },
                Prefs.getCheckEvery());
        fill(showtype, new String[] { Prefs.SHOW_USED, Prefs.SHOW_REMAINING },
                Prefs.getShowtype());
        fill(checkversion, new String[] { "Yes", "No" },
                Prefs.getCheckVersion().equals("false") ? "No" : "Yes");
        // Activates the application first, so the window comes in front of other programs'
        // windows.
        NSApplication.sharedApplication().activateIgnoringOtherApps(true);
        username.window().makeKeyAndOrderFront(this);
    }
}
