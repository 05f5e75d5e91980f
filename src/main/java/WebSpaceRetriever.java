/*
 * Sends a status request for the user's web space, reads the HTML reply, and fills the WebSpace
 * window's fields and level indicator with the quota figures. run shows the progress indicator and
 * posts a form body built from the stored credentials and the selected domain. parse then passes
 * each text run of the reply through addFiltered into the shared buf, with '|' between runs. run
 * splits buf on '|' and takes the token after each known label as that label's value. Any
 * exception resets the display to placeholders, and the progress indicator is hidden again in both
 * cases.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class WebSpaceRetriever implements Runnable {

	private URL url1;	
	private WebSpace ui;
	/**
	 * Holds the filtered text runs from parse, each ended by '|'; parse fills it and run reads it,
	 * and it is never cleared, so one retriever serves one run.
	 */
	final StringBuffer buf = new StringBuffer(1000);
	
	public WebSpaceRetriever (WebSpace ws)  {
		ui = ws;
	}


	/**
	 * Accepts ASCII letters, digits as judged by Character.isDigit, space, '.', ':' and '/';
	 * addFiltered drops every other character.
	 */
	public static boolean isAlphaNumOrSpace(char ch) {
		if ((ch == ' ') || (ch == '.') || (ch == ':') || (ch == '/'))
			return true;
		if ((ch >= 'a') && (ch <= 'z'))
			return true;
		if ((ch >= 'A') && (ch <= 'Z'))
			return true;
		if (Character.isDigit(ch))
			return true;
		return false;
	}
	
	static char nbsp = (char)0xa0;
	
	/**
	 * Appends only accepted characters, turns nbsp into a plain space, and then adds '|' as the
	 * token boundary, so a run such as "Diskspace already in use" followed by "5000 Kbytes"
	 * becomes "Diskspace already in use|5000 Kbytes|".
	 */
	private void addFiltered(char[] data, StringBuffer buf) {
		for (int i=0; i < data.length; i++) {
			if (isAlphaNumOrSpace(data[i]))
				buf.append(data[i]);
			else if (data[i] == nbsp)
				buf.append(' ');
		}
		buf.append('|');
	}
	
	public void parse(Reader rd) {
		try {
			// Overriding getReader swaps document building for this callback, so kit.read hands
			// the page's text to handleText and the document itself receives no content.
			HTMLDocument doc = new HTMLDocument() {
				public HTMLEditorKit.ParserCallback getReader(final int pos) {
					return new HTMLEditorKit.ParserCallback() {
						public void handleText(final char[] data, final int pos) {
							String text = new String(data);
							text = text.trim();
							// Runs that are one character or shorter after trimming are skipped,
							// so stray symbols don't become tokens.
							if (text.length() > 1) {
								addFiltered (text.toCharArray(),buf);
							}
						};
					};
				}
			};
			EditorKit kit = new HTMLEditorKit();
			// Tells the kit to ignore a charset meta tag in the page rather than stop the read
			// because of it.
			doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
			kit.read(rd, doc, 0);
		} catch (MalformedURLException e) {
			System.out.println(e);
		} catch (BadLocationException e) {
			System.out.println(e);
		} catch (IOException e) {
			System.out.println(e);
		}
	}
	
	
	public void run() {
		try {
			// display progress indicator
			ui.progress.setHidden(false);
			ui.progress.startAnimation(this); 

			// service URL
			url1 = new URL(Portal.url("https://usersecare.skynet.be/cgi-bin/usersecare.cgi"));

			// Construct data
			StringBuffer data = new StringBuffer();
			// Each name and value is URL-encoded, and the pairs are joined with '=' and '&' into a
			// form-encoded body.
			data.append(URLEncoder.encode("action", "UTF-8")).append("=").append(URLEncoder.encode("status", "UTF-8"));
			data.append("&").append(URLEncoder.encode("login_or_alias", "UTF-8")).append("=").append(URLEncoder.encode(Prefs.getUsername(), "UTF-8"));
			data.append("&").append(URLEncoder.encode("password", "UTF-8")).append("=").append(URLEncoder.encode(Prefs.getPassword(), "UTF-8"));
			data.append("&").append(URLEncoder.encode("lang", "UTF-8")).append("=").append(URLEncoder.encode("en", "UTF-8"));
			data.append("&").append(URLEncoder.encode("submit", "UTF-8")).append("=").append(URLEncoder.encode("Status of your personal Web space", "UTF-8"));
			data.append("&").append(URLEncoder.encode("agreement", "UTF-8")).append("=").append(URLEncoder.encode("yes", "UTF-8"));
			data.append("&").append(URLEncoder.encode("domain", "UTF-8")).append("=").append(URLEncoder.encode(ui.domain.titleOfSelectedItem(),"UTF-8"));

			// Send data
			URLConnection conn = url1.openConnection();
			// Output must be enabled before getOutputStream is called; writing a body makes the
			// HTTP request a POST.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data.toString());
			wr.flush();
			// The body is flushed and closed before getInputStream, so the request is complete
			// before the reply is read.
			wr.close();
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			parse(rd);
			rd.close();
						
			StringTokenizer parser = new StringTokenizer(buf.toString(), "|");
			String total = "";
			String used = "";
			
			while (parser.hasMoreTokens()) {
				String token = parser.nextToken();
				System.out.println("+"+token+"+");
				// A label must match a whole token exactly, and the token after it is taken as the
				// value.
				if (token.equals("Main address of the site")) {
					ui.mainaddress.setStringValue(parser.nextToken());
				}
				else if (token.equals("Diskspace available with your subscription")) {
					total = parser.nextToken();
				}
				else if (token.equals("Diskspace already in use")) {
					used = parser.nextToken();
				}
			}
			ui.totaldiskspace.setStringValue(total);
			ui.diskspaceinuse.setStringValue(used);

			// calculate available quota
			double iTotal = Double.valueOf(total.substring(0, total.indexOf("Kbytes")));
			double iUsed = Double.valueOf(used.substring(0, used.indexOf("Kbytes")));
			ui.diskspaceavailable.setStringValue((int)(iTotal - iUsed) + " Kbytes");
			ui.usage.setMinValue(0.0);
			ui.usage.setMaxValue(iTotal);
			// The indicator reaches warning at 85% and critical at 95% of the total, for example
			// 17000 and 19000 when the total is 20000.
			ui.usage.setWarningValue(iTotal * 0.85);
			ui.usage.setCriticalValue(iTotal * 0.95);
			ui.usage.setDoubleValue(iUsed);

		} catch (Exception e) {
			// Execution also lands here when a label is missing: total stays empty, indexOf
			// returns -1 and substring throws.
			ui.mainaddress.setStringValue("?");
			ui.totaldiskspace.setStringValue("? Kbytes");
			ui.diskspaceinuse.setStringValue("? Kbytes");
			ui.diskspaceavailable.setStringValue("? Kbytes");
			ui.usage.setMinValue(0.0);
			ui.usage.setMaxValue(1.0);
			ui.usage.setWarningValue(0.85);
			ui.usage.setCriticalValue(0.95);
			ui.usage.setDoubleValue(0.0); 

			System.out.println(e);
		}
		
		// Runs after both success and failure, hiding the indicator and redrawing the window.
		ui.progress.stopAnimation(this);
		ui.progress.setHidden(true);
		ui.progress.window().display();
	}

	
	// Flags
	private boolean foundTotalTime = false;
	private boolean foundTotalUsed = false;
	
	private boolean foundTotalUpload = false;
	
	private boolean foundTotalDownload = false;
	
	
	private String totalused = "";
	private String totaltime = "";
	private String totaldownload = "";
	private String totalupload = "";
}
