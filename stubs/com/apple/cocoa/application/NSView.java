/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

/** A control of a nib's window. */
public class NSView {

    NSWindow window;

    public NSWindow window() {
        return window;
    }
}
