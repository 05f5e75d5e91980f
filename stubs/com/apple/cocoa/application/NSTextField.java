/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

public class NSTextField extends NSView {

    private String value = "";

    public String stringValue() {
        return value;
    }

    public void setStringValue(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
