/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

/** Shows a star for each character. */
public class NSSecureTextField extends NSTextField {

    public String toString() {
        return "*".repeat(stringValue().length());
    }
}
