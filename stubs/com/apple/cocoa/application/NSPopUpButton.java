/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

import java.util.Vector;

/** A popup of titles; the first added is selected until another is. */
public class NSPopUpButton extends NSView {

    private Vector items = new Vector();

    private String selected;

    public void removeAllItems() {
        items.removeAllElements();
        selected = null;
    }

    public void addItem(String title) {
        // Duplicates stay here; Cocoa replaces an item of equal title.
        items.addElement(title);
        if (selected == null)
            selected = title;
    }

    /** A title that is not an item leaves the selection as it is. */
    public void selectItemWithTitle(String title) {
        if (items.contains(title))
            selected = title;
    }

    public String titleOfSelectedItem() {
        return selected;
    }

    public String stringValue() {
        return selected;
    }

    public String toString() {
        return selected + " (of " + items + ")";
    }
}
