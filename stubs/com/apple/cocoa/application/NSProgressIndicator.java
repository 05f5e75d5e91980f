/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

public class NSProgressIndicator extends NSView {

    private boolean hidden;

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Does nothing here; Cocoa animates the indicator.
     */
    public void startAnimation(Object sender) {
    }

    public void stopAnimation(Object sender) {
    }

    public String toString() {
        return hidden ? "hidden" : "shown";
    }
}
