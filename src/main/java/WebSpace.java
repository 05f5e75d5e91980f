import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSLevelIndicator;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSSecureTextField;
import com.apple.cocoa.application.NSTextField;

public class WebSpace 
{
	
	// The user interface elements
	
    public NSTextField mainaddress;
    public NSTextField totaldiskspace;
    public NSTextField diskspaceinuse;
	public NSTextField diskspaceavailable;
    public NSLevelIndicator usage;
	public NSTextField username;
	public NSSecureTextField password;
	public NSPopUpButton domain;
	public NSProgressIndicator progress;

    /**
     * Store the selected domain and retrieve the webspace status in a background thread
     */
    public void getWebspace(Object sender)
	{
		/* Update domain preference */
		Prefs.setDomain(domain.stringValue());		
		
		/* Get the webspace status in a thread */	
		
		Runnable retriever = new WebSpaceRetriever(this);

		try {
			// Each click builds a new retriever, so every request fills its own buffer and results
			// from two requests never mix.
			Thread retrieverThread = new Thread(retriever);
			retrieverThread.start();
		} catch (Exception e) {
			System.out.println("SkyQuotaX: Already getting quota");
		}
		
	}

	
	/**
	 * Runs after the nib has connected the outlets, so the fields used below are set by now.
	 */
	public void awakeFromNib() 
	{
		// set username and password
		username.setStringValue(Prefs.getUsername());
		password.setStringValue(Prefs.getPassword());

		// set domain names
		
		domain.removeAllItems();
		// Items must exist before the saved domain is selected by its title, which has to match
		// one of these strings exactly.
		domain.addItem("users.skynet.be");
		domain.addItem("users.belgacom.net");
		domain.addItem("users.belgacombusiness.net");
		domain.addItem("users.swing.be");	
		domain.addItem("users.compaqnet.be");
		domain.addItem("users.cbcfree.net");
		domain.addItem("users.kbc.skynet.be");
		domain.addItem("users.photohall.skynet.be");
		domain.addItem("users.selexion.net");
		domain.addItem("perso.infonie.be");
		domain.addItem("users.win.be");

		// select the saved domain
		if (Prefs.getDomain().length() > 0)
			domain.selectItemWithTitle(Prefs.getDomain());
		
		// hide progress indicator
		progress.setHidden(true);
		
		// bring the application and its window to the front
		
		NSApplication.sharedApplication().activateIgnoringOtherApps(true);
		// The username field's window is brought forward and made key.
		username.window().makeKeyAndOrderFront(this);
	}
}
