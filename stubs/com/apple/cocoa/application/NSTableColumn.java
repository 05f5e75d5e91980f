/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

public class NSTableColumn {

    private Object identifier;

    NSTableColumn(Object identifier) {
        this.identifier = identifier;
    }

    public Object identifier() {
        return identifier;
    }
}
