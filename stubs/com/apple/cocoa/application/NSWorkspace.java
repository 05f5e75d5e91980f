/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

import java.net.URL;

/** Prints the address that a browser would open. */
public class NSWorkspace {

    private static NSWorkspace shared = new NSWorkspace();

    public static NSWorkspace sharedWorkspace() {
        return shared;
    }

    /**
     * Opens nothing and always succeeds; Cocoa launches a handler.
     */
    public boolean openURL(URL url) {
        System.out.println("Opening " + url);
        return true;
    }
}
