/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

import java.util.Vector;

public class NSMenu {

    private Vector items = new Vector();

    /**
     * The title is ignored here.
     */
    public NSMenu(String title) {
    }

    public void addItem(NSMenuItem item) {
        items.addElement(item);
    }

    public NSMenuItem itemWithTitle(String title) {
        for (int i = 0; i < items.size(); i++)
            if (title.equals(((NSMenuItem) items.elementAt(i)).title))
                return (NSMenuItem) items.elementAt(i);
        return null;
    }
}
