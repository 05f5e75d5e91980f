/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Launches the document, loads nibs and reads the typed commands that stand for the user's clicks.
 */
public class NSApplication {

    private static NSApplication shared = new NSApplication();

    static volatile NSWindow keyWindow;

    public static NSApplication sharedApplication() {
        return shared;
    }

    public NSWindow keyWindow() {
        return keyWindow;
    }

    /**
     * Does nothing here; Cocoa brings the application to the front.
     */
    public void activateIgnoringOtherApps(boolean flag) {
    }

    public void terminate(Object sender) {
        System.exit(0);
    }

    /**
     * Reads the nib (a resource name.nib: the class it creates and, for a table, its column
     * identifiers), creates that object with a control in each public outlet, all in one window,
     * and calls its awakeFromNib.
     */
    public static boolean loadNibNamed(String name, Object owner) {
        // The owner is ignored here and the nib's class is created instead, whereas Cocoa makes
        // the owner the nib's File's Owner.
        try (InputStream in = NSApplication.class.getResourceAsStream("/" + name + ".nib")) {
            Properties nib = new Properties();
            nib.load(in);
            Object object = Class.forName(nib.getProperty("class")).getConstructor().newInstance();
            NSWindow window = new NSWindow(name, object);
            for (Field outlet : object.getClass().getFields()) {
                if (!NSView.class.isAssignableFrom(outlet.getType()))
                    continue;
                NSView view = (NSView) outlet.getType().getConstructor().newInstance();
                view.window = window;
                if (view instanceof NSTableView)
                    for (String id : nib.getProperty("columns", "").split(" "))
                        ((NSTableView) view).columns.addElement(new NSTableColumn(id));
                outlet.set(object, view);
                window.outlets.put(outlet.getName(), view);
            }
            new NSSelector("awakeFromNib", new Class[0]).invoke(object, new Object[0]);
            return true;
        } catch (Exception e) {
            System.out.println("Nib " + name + ": " + e);
            return false;
        }
    }

    /**
     * A status menu item's title performs it; "outlet = value" sets that field or popup of the
     * front window; any other line calls that action of the front window's object.
     */
    void perform(String line) {
        for (int i = NSStatusBar.systemStatusBar().items.size() - 1; i >= 0; i--) {
            NSStatusItem status = (NSStatusItem) NSStatusBar.systemStatusBar().items.elementAt(i);
            NSMenuItem item = status.menu == null ? null : status.menu.itemWithTitle(line);
            if (item != null) {
                item.perform();
                return;
            }
        }
        NSWindow window = keyWindow;
        if (window == null) {
            System.out.println(line + ": no such menu item, and no window is in front");
            return;
        }
        int equals = line.indexOf('=');
        if (equals < 0) {
            new NSSelector(line, new Class[] { Object.class }).invoke(window.delegate, new Object[] { null });
            return;
        }
        Object control = window.outlets.get(line.substring(0, equals).trim());
        String value = line.substring(equals + 1).trim();
        if (control instanceof NSPopUpButton)
            ((NSPopUpButton) control).selectItemWithTitle(value);
        else if (control instanceof NSTextField)
            ((NSTextField) control).setStringValue(value);
        else
            System.out.println(line + ": no such field in the front window");
    }

    /**
     * Creates the document and tells it that its nib is loaded, then performs the typed commands
     * until standard input ends.
     */
    public static void main(String[] args) throws Exception {
        Object document = Class.forName("MyDocument").getConstructor().newInstance();
        new NSSelector("windowControllerDidLoadNib", new Class[] { NSWindowController.class })
                .invoke(document, new Object[] { new NSWindowController() });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            try {
                if (line.trim().length() > 0)
                    shared.perform(line.trim());
            } catch (RuntimeException e) {
                System.out.println(line + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        shared.terminate(null);
    }
}
