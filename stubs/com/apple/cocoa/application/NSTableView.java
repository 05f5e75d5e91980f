/* Stands in for the Cocoa-Java host, which no machine here has: a plain console stand-in. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

import java.util.Vector;

/** Shows its rows as its data source answers them, column by column. */
public class NSTableView extends NSView {

    Vector columns = new Vector();

    private Object dataSource;

    public void setDataSource(Object dataSource) {
        this.dataSource = dataSource;
    }

    public void setDelegate(Object delegate) {
    }

    /**
     * Empty because toString asks the data source anew; Cocoa refetches here.
     */
    public void reloadData() {
    }

    public String toString() {
        if (dataSource == null)
            return "no rows";
        Object[] args = { this, null, null };
        int rows = ((Integer) new NSSelector("numberOfRowsInTableView",
                new Class[] { NSTableView.class }).invoke(dataSource, new Object[] { this })).intValue();
        NSSelector cell = new NSSelector("tableViewObjectValueForLocation",
                new Class[] { NSTableView.class, NSTableColumn.class, int.class });
        StringBuffer text = new StringBuffer(rows + " rows");
        for (int row = 0; row < rows; row++) {
            text.append("\n   ");
            for (int i = 0; i < columns.size(); i++) {
                args[1] = columns.elementAt(i);
                args[2] = Integer.valueOf(row);
                text.append(i > 0 ? " | " : "").append(cell.invoke(dataSource, args));
            }
        }
        return text.toString();
    }
}
