/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

import java.util.LinkedHashMap;
import java.util.Map;

/** The one window of a nib: the object that the nib creates and its controls by outlet name. */
public class NSWindow {

    String nib;

    Object delegate;

    Map outlets = new LinkedHashMap();

    NSWindow(String nib, Object delegate) {
        this.nib = nib;
        this.delegate = delegate;
    }

    public Object delegate() {
        return delegate;
    }

    public void makeKeyAndOrderFront(Object sender) {
        NSApplication.keyWindow = this;
        display();
    }

    /** Prints the nib's name, then each control by its outlet name with its value. */
    public void display() {
        StringBuffer text = new StringBuffer("[" + nib + "]");
        for (Object name : outlets.keySet())
            text.append("\n  ").append(name).append(": ").append(outlets.get(name));
        System.out.println(text);
    }

    public void orderOut(Object sender) {
        if (NSApplication.keyWindow == this)
            NSApplication.keyWindow = null;
        System.out.println("[" + nib + "] closed");
    }
}
