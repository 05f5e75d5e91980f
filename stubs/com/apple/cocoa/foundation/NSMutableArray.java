/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.foundation;

import java.util.Vector;

public class NSMutableArray {

    private Vector objects = new Vector();

    public int count() {
        return objects.size();
    }

    public Object objectAtIndex(int index) {
        return objects.elementAt(index);
    }

    public void addObject(Object object) {
        objects.addElement(object);
    }

    public void removeAllObjects() {
        objects.removeAllElements();
    }
}
