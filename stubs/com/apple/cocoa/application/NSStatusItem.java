/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

/** Prints its title and its tooltip when they change. */
public class NSStatusItem {

    private String title = "", toolTip = "";

    NSMenu menu;

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        if (!title.equals(this.title))
            System.out.println("Status bar: " + title);
        this.title = title;
    }

    public void setToolTip(String toolTip) {
        if (!toolTip.equals(this.toolTip))
            System.out.println("Tooltip: " + toolTip);
        this.toolTip = toolTip;
    }

    public void setHighlightMode(boolean flag) {
    }

    /**
     * Ignored here; Cocoa shows the image.
     */
    public void setImage(NSImage image) {
    }

    public void setMenu(NSMenu menu) {
        this.menu = menu;
    }
}
