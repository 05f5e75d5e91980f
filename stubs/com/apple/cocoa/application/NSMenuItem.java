/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

public class NSMenuItem {

    String title;

    private NSSelector action;

    private Object target;

    public NSMenuItem() {
    }

    /**
     * The key equivalent is ignored here; Cocoa records it.
     */
    public NSMenuItem(String title, NSSelector action, String keyEquivalent) {
        this.title = title;
        this.action = action;
    }

    public static NSMenuItem separatorItem() {
        return new NSMenuItem();
    }

    public void setEnabled(boolean flag) {
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /** Performs the item as a click would; an item with no target does nothing. */
    void perform() {
        if (target == null)
            System.out.println(title + ": the item has no target; nothing answers it");
        else
            action.invoke(target, new Object[0]);
    }
}
