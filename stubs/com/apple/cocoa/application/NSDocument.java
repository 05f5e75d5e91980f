/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

public class NSDocument {

    public NSDocument() {
    }

    /**
     * Both arguments are ignored here; Cocoa's NSDocument reads that file.
     */
    public NSDocument(String fileName, String fileType) {
    }

    public void windowControllerDidLoadNib(NSWindowController aController) {
    }
}
