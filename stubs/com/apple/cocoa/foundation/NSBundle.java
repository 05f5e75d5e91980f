/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.foundation;

public class NSBundle {

    private static NSBundle main = new NSBundle();

    public static NSBundle mainBundle() {
        return main;
    }

    /** The folder that the program was started in. */
    public String bundlePath() {
        return System.getProperty("user.dir");
    }
}
