/*
 * Table data source for the connection log. Each entry in log is a Vector holding one row's five
 * fields, and a column whose identifier is "0" to "4" shows the element with that index.
 */
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.foundation.NSMutableArray;

import java.util.Vector;

public class LogDataSource {

	public NSMutableArray log = new NSMutableArray();

	public int numberOfRowsInTableView(NSTableView tableView) {
		return log.count();
	}
	public Object tableViewObjectValueForLocation(NSTableView tableView,
			NSTableColumn tableColumn, int row) {
		// Rows past the end, and columns with any other identifier, show an empty string.
		if (log.count() > row) {
			Vector unit = (Vector) log.objectAtIndex(row);
			if (tableColumn.identifier().equals("0"))
				return unit.elementAt(0);
			if (tableColumn.identifier().equals("1"))
				return unit.elementAt(1);
			if (tableColumn.identifier().equals("2"))
				return unit.elementAt(2);
			if (tableColumn.identifier().equals("3"))
				return unit.elementAt(3);
			if (tableColumn.identifier().equals("4"))
				return unit.elementAt(4);
			return "";
		} else {
			return "";
		}
	}
}
