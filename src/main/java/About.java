/*
 * Controller for the about window, wired from its nib: once loaded, it labels the window with the
 * running version and brings it to the front. Its two actions open fixed web pages in the default
 * browser and do nothing if a URL fails to parse.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWorkspace;

import java.net.MalformedURLException;
import java.net.URL;

public class About {

	public NSTextField label;

	public void website(Object sender) {
		NSWorkspace workspace = NSWorkspace.sharedWorkspace();
		try {
			URL url = new URL("http://www.skyquotax.example/");
			workspace.openURL(url);
		}
		catch (MalformedURLException e) {
		}
	}

	public void donate(Object sender) {
		NSWorkspace workspace = NSWorkspace.sharedWorkspace();
		try {
			URL url = new URL("https://www.paypal.com/xclick/business=skyquotax%40skyquotax.example&item_name=Donation+SkyQuotaX&tax=0&currency_code=EUR&lc=BE");
			workspace.openURL(url);
		}
		catch (MalformedURLException e) {
		}
	}
	
	public void awakeFromNib() {
		label.setStringValue("SkyQuotaX " + MyDocument.version);
		NSApplication.sharedApplication().activateIgnoringOtherApps(true);
		label.window().makeKeyAndOrderFront(this);
	}

}
