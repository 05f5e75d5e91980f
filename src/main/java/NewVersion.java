/*
 * Controller for the update prompt: when its nib loads, it shows the newest and installed version
 * strings from MyDocument. "no" hides the window, while "yes" opens the project web page and then
 * ends the program. getNewestVersion reads the first line of a version file over the network.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWorkspace;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NewVersion {

    public NSTextField lblAvailable;

    public NSTextField lblInstalled;

    public void awakeFromNib() {
        lblAvailable.setStringValue(MyDocument.newestVersion);
        lblInstalled.setStringValue(MyDocument.version);

        NSApplication.sharedApplication().activateIgnoringOtherApps(true);
        lblAvailable.window().makeKeyAndOrderFront(this);
    }
    
    public void no(Object sender) {
        lblAvailable.window().orderOut(this);
    }

    public void yes(Object sender) {
        NSWorkspace workspace = NSWorkspace.sharedWorkspace();
        try {
            URL url = new URL("http://www.skyquotax.example/");
            workspace.openURL(url);
        } catch (MalformedURLException e) {
        }
        // The exit runs even when the URL fails to parse.
        System.exit(0);
    }

    public static String getNewestVersion() {
        try {
            URL versionURL = new URL(Portal.url("http://www.skyquotax.example/version.txt"));
            URLConnection conn = versionURL.openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            try {
                // readLine gives null for an empty reply, and any exception, including a failed
                // connection, gives "" instead.
                return rd.readLine();
            } finally {
                rd.close();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
