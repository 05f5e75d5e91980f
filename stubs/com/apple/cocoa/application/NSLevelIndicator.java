/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

public class NSLevelIndicator extends NSView {

    private double min, max, value;

    public void setMinValue(double min) {
        this.min = min;
    }

    public void setMaxValue(double max) {
        this.max = max;
    }

    /**
     * Ignored here; Cocoa keeps these values.
     */
    public void setWarningValue(double warning) {
    }

    public void setCriticalValue(double critical) {
    }

    public void setDoubleValue(double value) {
        this.value = value;
    }

    public String toString() {
        return value + " (" + min + " to " + max + ")";
    }
}
