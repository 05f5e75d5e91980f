/*
 * Controller for the connection-log window. When its nib loads, it fills the month pop-up and
 * shows the window. getLog hands a LogParser the shared table data source and this controller, so
 * the background parse can refill the rows, the total fields and the progress spinner.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSTextField;

import java.util.Vector;

public class ConnectionLog {

    /**
     * Static, so every log window reuses the one data source made on the first request.
     */
    static private LogDataSource ds = null;

    static private Thread logThread = null;

    public NSTableView logTable;

    public NSProgressIndicator progress;

    public NSTextField totalupload;

    public NSTextField totaldownload;

    public NSTextField totalused;

    public NSTextField totaltime;

    public NSPopUpButton month;

    public void getLog(Object sender) throws Exception {
        if (ds == null)
            ds = new LogDataSource();
        logTable.setDataSource(ds);
        logTable.setDelegate(ds);
        // Parsing runs on its own thread and writes rows straight into that shared data source;
        // while that thread runs, starting it again throws, so a second request is turned down.
        Runnable logParser = new LogParser(ds, this);
        try {
            if (logThread == null || !logThread.isAlive())
                logThread = new Thread(logParser);
            System.out.println("SkyQuotaX: Getting connection log");
            logThread.start();
        } catch (Exception e) {
            System.out.println("SkyQuotaX: Already getting connection log");
        }
    }

    public void awakeFromNib() {
        month.removeAllItems();
        // Items are added in the order DateTools returns them, and LogParser reads the selected
        // title back through DateTools.getMonth.
        Vector v = DateTools.getLast3Months();
        for (int i = 0; i < v.size(); i++) {
            month.addItem((String) v.elementAt(i));
        }
        NSApplication.sharedApplication().activateIgnoringOtherApps(true);
        logTable.window().makeKeyAndOrderFront(this);
    }

}
