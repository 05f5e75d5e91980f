/*
 * Runs the app as a status-bar item. When the document nib loads, it builds the item's menu and
 * starts the optional new-version check; once credentials are stored, it schedules repeating quota
 * checks that each start a thread on the shared QuotaRetriever. doRefreshStatus shows the quota
 * strings held in the public fields as the item's title, as its tooltip and as a notification;
 * doCheckStatus blanks them and doErrorStatus shows an error title. The static period and
 * lastcheck are shared by every timer task, and the menu actions open the other windows by loading
 * their nibs with this as owner.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSStatusBar;
import com.apple.cocoa.application.NSStatusItem;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSSelector;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MyDocument extends NSDocument {

    public static String version = "3.0";
    
    /**
     * Set by the version timer before it loads the NewVersion nib, whose controller reads it when
     * the nib wakes.
     */
    public static String newestVersion = "";

    NSWindow window;

    static MyDocument instance = null;

    public MyDocument() {
    }

    public MyDocument(String fileName, String fileType) {
        super(fileName, fileType);
    }

    /*
     * Takes the name of the default nib file.
     */
    public String windowNibName() {
        return "MyDocument";
    }

    /**
     * Shows the text title alone, with no icon, as the error marker.
     */
    public void doErrorStatus() {
        statusItem.setTitle("Err");
        statusItem.setHighlightMode(true);
        statusItem.setImage(null);
    }

    public String quotaUsed = "", quotaRemaining = "", quotaTotal = "";

    public String quotaUsedPct = "", quotaRemainingPct = "";

    public String totalUsed = "", totalRemaining = "", volUsed = "", volUsedPct = "";

    public String volRemaining = "", volRemainingPct = "", volTotal = "";

    NSMenuItem getWebSpace;

    NSMenuItem getConnectionLog;

    /**
     * Puts the icon back and blanks every quota string, so a refresh before new values arrive
     * shows empty text.
     */
    public void doCheckStatus() {
        statusItem.setTitle("");
        statusItem.setImage(new NSImage(NSBundle.mainBundle().bundlePath()
                + "/Contents/Resources/mini.gif", true));
        statusItem.setHighlightMode(true);
        totalUsed = "";
        totalRemaining = "";
        quotaUsed = "";
        quotaUsedPct = "";
        quotaRemaining = "";
        quotaRemainingPct = "";
        quotaTotal = "";
        volUsed = "";
        volUsedPct = "";
        volRemaining = "";
        volRemainingPct = "";
        volTotal = "";
    }

    public void doIdleStatus() {
        statusItem.setTitle("");
        statusItem.setImage(new NSImage(NSBundle.mainBundle().bundlePath()
                + "/Contents/Resources/mini.gif", true));
        statusItem.setHighlightMode(true);
    }

    /**
     * The old status item is removed and the menu rebuilt because doInitMenu always asks the
     * status bar for a new item; without the removal, each refresh would add another item.
     */
    public void doRefreshStatus() {
        statusBar.removeStatusItem(statusItem);
        this.doInitMenu();
        String text = "";
        // The used view is chosen only when the showtype setting equals Prefs.SHOW_USED; an empty
        // or any other value shows the remaining figures. For example, "2 GB of 10 GB used (20%)",
        // plus a volume-pack line only when volTotal is not empty.
        if (Prefs.getShowtype().length() > 0
                && Prefs.getShowtype().equals(Prefs.SHOW_USED)) {
            statusItem.setTitle(totalUsed);
            text = quotaUsed + " of " + quotaTotal + " used (" + quotaUsedPct
                    + ")";
            if (volTotal.length() > 0) {
                text += "\n" + "Volume pack(s): " + volUsed + " of "
                        + volTotal + " used (" + volUsedPct + ")";
            }
        } else {
            statusItem.setTitle(totalRemaining);
            text = quotaRemaining + " of " + quotaTotal + " remaining ("
                    + quotaRemainingPct + ")";
            if (volTotal.length() > 0) {
                text += "\n" + "Volume pack(s): " + volRemaining + " of "
                        + volTotal + " remaining (" + volRemainingPct + ")";
            }
        }
        statusItem.setHighlightMode(true);
        statusItem.setImage(null);
        statusItem.setToolTip(text);
        // A failed notification is only logged, and the status item has already been updated
        // either way.
        try {
            theGrowl.notifyGrowlOf("SkyQuotaX Notification",
                    NSBundle.mainBundle().bundlePath()
                            + "/Contents/Resources/Network.icns",
                    "Skynet ADSL Quota", text);
        } catch (Exception e) {
            System.err.println("SkyQuotaX: " + e);
        }
    }

    public void doQuit() {
        NSApplication.sharedApplication().terminate(this);
    }

    public void doPreferences() {
        NSApplication.loadNibNamed("Preferences", this);
    }

    public void doAbout() {
        NSApplication.loadNibNamed("About", this);
    }

    public void doConnectionLog() {
        NSApplication.loadNibNamed("ConnectionLog", this);
    }

    public void doWebSpace() {
        NSApplication.loadNibNamed("webspace", this);
    }

    NSMenu menu = new NSMenu("Menu");

    public NSStatusBar statusBar;

    public NSStatusItem statusItem;

    /**
     * Each item's selector names a no-argument method of this class, which is sent to the item's
     * target. The webspace item gets a null target when Prefs.getProvider() matches the one
     * provider constant checked below.
     */
    public void doInitMenu() {

        menu = new NSMenu("Menu");

        NSSelector quotaSelector = new NSSelector("doForcedGetQuota",
                new Class[] {});
        NSMenuItem getQuota = new NSMenuItem("Check quota", quotaSelector, "");
        getQuota.setEnabled(true);
        getQuota.setTarget(this);
        menu.addItem(getQuota);

        NSSelector logSelector = new NSSelector("doConnectionLog",
                new Class[] {});
        getConnectionLog = new NSMenuItem("Connection log...", logSelector, "");
        getConnectionLog.setEnabled(true);
        getConnectionLog.setTarget(this);
        menu.addItem(getConnectionLog);

        NSSelector webSpaceSelector = new NSSelector("doWebSpace",
                new Class[] {});
        getWebSpace = new NSMenuItem("Webspace usage...", webSpaceSelector, "");
        getWebSpace.setEnabled(true);
        if (Prefs.getProvider().equals(Prefs.TELENET)) {
            getWebSpace.setTarget(null);
        } else {
            getWebSpace.setTarget(this);
        }
        menu.addItem(getWebSpace);

        menu.addItem(NSMenuItem.separatorItem());

        NSSelector prefsSelector = new NSSelector("doPreferences",
                new Class[] {});
        NSMenuItem showPrefs = new NSMenuItem("Preferences...", prefsSelector,
                "");
        showPrefs.setEnabled(true);
        showPrefs.setTarget(this);
        menu.addItem(showPrefs);

        NSSelector aboutSelector = new NSSelector("doAbout", new Class[] {});
        NSMenuItem showAbout = new NSMenuItem("About...", aboutSelector, "");
        showAbout.setEnabled(true);
        showAbout.setTarget(this);
        menu.addItem(showAbout);

        NSSelector quitSelector = new NSSelector("doQuit", new Class[] {});
        NSMenuItem quitItem = new NSMenuItem("Quit", quitSelector, "");
        quitItem.setEnabled(true);
        quitItem.setTarget(this);
        menu.addItem(quitItem);

        // A new status item is created on every call, and it becomes the one the other methods
        // update.
        statusBar = NSStatusBar.systemStatusBar();
        statusItem = statusBar.statusItem(-1); // variable length
        statusItem.setMenu(menu);

    }

    /**
     * A single QuotaRetriever instance that every quota thread runs, whether it is started by the
     * timer or from the menu.
     */
    public Runnable qrSkynet = new QuotaRetriever(this);

    public Timer timer = null;
    
    public Timer versionTimer = null;

    /**
     * Milliseconds between timed checks. It is static, so a preference with no matching branch in
     * scheduleTask keeps the previous value, which starts at one hour.
     */
    static int period = 3600000;

    /**
     * Time of the last timed check in milliseconds; zero means none yet, which the five-minute
     * guard lets through.
     */
    static long lastcheck = 0;

    String allMyNotes[] = { "SkyQuotaX Notification" };

    Growl theGrowl = new Growl("SkyQuotaX", allMyNotes, allMyNotes);

    private Runnable getRunnable() {
        return qrSkynet;
    }

    public void scheduleUpdateChecker() {
        if(Prefs.getCheckVersion().equals("false")) return;
        versionTimer = new Timer();
        // Inside the task, this is the TimerTask, so it is the owner the NewVersion nib is loaded
        // with.
        versionTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                newestVersion = NewVersion.getNewestVersion();
                // getNewestVersion gives "" on any error and can give null, and both are ignored.
                // Any other text unlike version opens the prompt just once, because the timer is
                // then cancelled.
                if(newestVersion != null && newestVersion.length() > 0 && !newestVersion.equals(version)) {
                    NSApplication.loadNibNamed("NewVersion", this);
                    versionTimer.cancel();
                }
            }
        }, 1000, 4 * 60 * 60 * 1000); // every 4 hours
    }

    public void scheduleTask() {
        // Any running schedule is cancelled first, so changed preferences never leave two check
        // loops.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        int delay = 3000;
        // For example, CHECK_4HOURS sets 14400000 ms (4 × 3600 × 1000). CHECK_NEVER returns before
        // scheduling, which leaves a new timer with no task.
        if (Prefs.getCheckEvery().equals(Prefs.CHECK_1HOUR)) {
            period = 3600000;
        } else if (Prefs.getCheckEvery().equals(Prefs.CHECK_2HOURS)) {
            period = 7200000;
        } else if (Prefs.getCheckEvery().equals(Prefs.CHECK_4HOURS)) {
            period = 14400000;
        } else if (Prefs.getCheckEvery().equals(Prefs.CHECK_12HOURS)) {
            period = 43200000;
        } else if (Prefs.getCheckEvery().equals(Prefs.CHECK_NEVER)) {
            System.out.println("SkyQuotaX: Cancelling scheduled checks");
            return;
        }
        // The first check runs 3 seconds after scheduling, then every period milliseconds.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // skip if the last check was less than 5 minutes ago
                if (lastcheck < (System.currentTimeMillis() - 300000)) {
                    lastcheck = System.currentTimeMillis();
                    Thread qrThread = new Thread(getRunnable());
                    System.out.println("SkyQuotaX: Starting timed thread at "
                            + new Date());
                    qrThread.start();
                    System.out.println("SkyQuotaX: Next check at "
                            + new Date(System.currentTimeMillis() + period));
                }
            }
        }, delay, period);
    }

    public void windowControllerDidLoadNib(NSWindowController aController) {
        System.out.println("SkyQuotaX: Started");
        instance = this;
        this.doInitMenu();
        statusItem.setTitle("");
        statusItem.setImage(new NSImage(NSBundle.mainBundle().bundlePath()
                + "/Contents/Resources/mini.gif", true));
        statusItem.setHighlightMode(true);
        scheduleUpdateChecker();
        theGrowl.register();
        super.windowControllerDidLoadNib(aController);
        // With both username and password stored, timed checks start after a 10-second one-shot
        // delay; otherwise the Preferences window opens and no checks are scheduled here.
        if (Prefs.getUsername().length() > 0
                && Prefs.getPassword().length() > 0) {
            int numberOfMillisecondsInTheFuture = 10000;
            Date timeToRun = new Date(System.currentTimeMillis()
                    + numberOfMillisecondsInTheFuture);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    doIdleStatus();
                    scheduleTask();
                }
            }, timeToRun);
        } else {
            NSApplication.loadNibNamed("Preferences", this);
        }
    }

    /**
     * Resetting lastcheck lets the next timed tick run even within five minutes of the previous
     * check.
     */
    public void doForcedGetQuota() {
        lastcheck = 0;
        doGetQuota();
    }

    public void doGetQuota() {
        // Use a thread so the UI doesn't block
        try {
            // Each call wraps the shared runnable in a new Thread, so a forced check can run while
            // a timed one is still going.
            Thread qrThread = new Thread(getRunnable());
            System.out.println("SkyQuotaX: Starting thread");
            qrThread.start();
        } catch (Exception e) {
            System.out.println("SkyQuotaX: Already getting quota");
        }
    }

    /*
     * Formats/exports the data to return in the document file format indicate
     * by 'aType.' The type of the returned data object is NSData. Return nil to
     * indicate any other type of failure.
     */
    public NSData dataRepresentationOfType(String aType) {
        // Returns null, so no document data is ever written out.
        return null;
    }

    /*
     * Parses/imports the data derived from the document file format indicated
     * by 'aType.' Return true if successful.
     */
    public boolean loadDataRepresentation(NSData data, String aType) {
        return true;
    }

}
