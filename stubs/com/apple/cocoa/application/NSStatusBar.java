/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

import java.util.Vector;

public class NSStatusBar {

    private static NSStatusBar system = new NSStatusBar();

    Vector items = new Vector();

    public static NSStatusBar systemStatusBar() {
        return system;
    }

    /**
     * Length is ignored here; Cocoa sizes the item by it.
     */
    public NSStatusItem statusItem(float length) {
        NSStatusItem item = new NSStatusItem();
        items.addElement(item);
        return item;
    }

    public void removeStatusItem(NSStatusItem item) {
        items.removeElement(item);
    }
}
