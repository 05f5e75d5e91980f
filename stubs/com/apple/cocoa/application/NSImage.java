/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

public class NSImage {

    /**
     * Nothing is loaded here; Cocoa's NSImage reads that image file.
     */
    public NSImage(String fileName, boolean byReference) {
    }
}
