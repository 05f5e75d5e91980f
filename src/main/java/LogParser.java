/*
 * Fetches one month of connection history from the provider's web portal and fills the log window
 * with it. run logs in for a session cookie, posts the month chosen in the window's pop-up, and
 * feeds the HTML reply to parse, which reduces the page to the visible text pieces in buf, each
 * ended by '|'. run then splits buf back into tokens, copies the values that follow known labels
 * into the total fields, and groups the tokens after the table header into five-field rows for the
 * shared LogDataSource.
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
import java.security.SecureRandom;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class LogParser implements Runnable {

    private URL url1, url2, url3;

    private int unitcnt = 0;

    private int startunits = 0;

    private boolean foundTotalTime = false;

    private boolean foundTotalUsed = false;

    private boolean foundTotalUpload = false;

    private boolean foundTotalDownload = false;

    private String totalused = "", totaltime = "", totaldownload = "",
            totalupload = "";

    private Vector unit;

    private LogDataSource ds;

    private ConnectionLog ui;

    /**
     * Holds the filtered page text for one run; nothing clears it, so a second parse on the same
     * instance would append to the first.
     */
    final StringBuffer buf = new StringBuffer(1000);

    public LogParser(LogDataSource lds, ConnectionLog cl) {
        this.ds = lds;
        this.ui = cl;
    }

    /**
     * Keeps space, '.', ':', '/', ASCII letters and any character Character.isDigit accepts;
     * everything else, including ',' and '|', is dropped, so "1,5 GB" becomes "15 GB" and a '|'
     * separator can never come from page text.
     */
    public static boolean isAlphaNumOrSpace(char ch) {
        if (ch == ' ' || ch == '.' || ch == ':' || ch == '/')
            return true;
        if (ch >= 'a' && ch <= 'z')
            return true;
        if (ch >= 'A' && ch <= 'Z')
            return true;
        if ((Character.isDigit(ch)))
            return true;
        return false;
    }

    /**
     * Appends the kept characters of one text piece and then a '|', which run later uses as the
     * token delimiter.
     */
    private void addFiltered(char[] data, final StringBuffer buf) {
        for (int i = 0; i < data.length; i++) {
            if (isAlphaNumOrSpace(data[i]))
                buf.append(data[i]);
        }
        buf.append('|');
    }

    public void parse(Reader rd) {
        try {
            // The reader is replaced by a callback that only collects text, so tags are ignored
            // and the document itself stays empty; each text run becomes one '|'-ended entry in
            // buf.
            HTMLDocument doc = new HTMLDocument() {
                public HTMLEditorKit.ParserCallback getReader(int pos) {
                    return new HTMLEditorKit.ParserCallback() {

                        public void handleText(char[] data, int pos) {
                            String text=new String(data);
                            text=text.trim();
                            // Runs of one character or less after trimming are skipped; the
                            // trimmed text is what gets added.
                            if(text.length()>1) addFiltered(text.toCharArray(), buf);
                        }

                    };
                }
            };
            EditorKit kit = new HTMLEditorKit();
            // Tells the HTML reader to ignore a charset declared in the page, which would
            // otherwise make it throw ChangedCharSetException instead of reading on.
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

    /**
     * Logs in to the portal at url1 with the stored username and password, and returns the
     * session cookie that the later requests send.
     */
    static String login(URL url1) throws IOException {
        // The session cookie is made up on the client from two random numbers; the POST below
        // sends it with the credentials, and run reuses the same string for the month query.
        Random rand = new SecureRandom();
        String cookieString = "CFID="
                + Integer.toString(Math.abs(rand.nextInt()))
                + "; CFTOKEN="
                + Integer.toString(Math.abs(rand.nextInt()));
        // Form body of name=value pairs joined by '&', each side URL-encoded as UTF-8, so a '&' or
        // '=' inside the password cannot split a field.
        StringBuffer data = new StringBuffer();

        data.append(URLEncoder.encode("fuseaction", "UTF-8")).append("=")
                .append(URLEncoder.encode("CheckLoginConnection", "UTF-8"));
        data.append("&").append(URLEncoder.encode("form_login", "UTF-8"))
                .append("=").append(
                        URLEncoder.encode(Prefs.getUsername(), "UTF-8"));
        data.append("&").append(URLEncoder.encode("form_password", "UTF-8"))
                .append("=").append(
                        URLEncoder.encode(Prefs.getPassword(), "UTF-8"));
        data.append("&").append(URLEncoder.encode("Langue_Id", "UTF-8"))
                .append("=").append(URLEncoder.encode("3", "UTF-8"));
        data.append("&").append(URLEncoder.encode("Submit", "UTF-8"))
                .append("=")
                .append(URLEncoder.encode("Inloggen", "UTF-8"));

        // Send data (CF1)
        URLConnection conn = url1.openConnection();
        conn.setRequestProperty("Cookie", cookieString);
        conn.setDoOutput(true);
        OutputStreamWriter wr = new OutputStreamWriter(conn
                .getOutputStream());
        wr.write(data.toString());
        wr.flush();
        wr.close();
        // Opening the input stream is what makes the connection send the request and wait for the
        // reply; the body itself is not read.
        BufferedReader rd = new BufferedReader(new InputStreamReader(conn
                .getInputStream()));
        rd.close();
        return cookieString;
    }

    public void run() {
        try {

            // Rows from the previous request are cleared before fetching, so a failed fetch leaves
            // the table empty after the final reload.
            ds.log.removeAllObjects();
            ui.progress.setHidden(false);
            ui.progress.startAnimation(this);

            try {
                url1 = new URL(
                        Portal.url("https://e-care.skynet.be/index.cfm?function=connection.getHistory"));
            } catch (Exception e) {
                ui.progress.stopAnimation(this);
                ui.progress.setHidden(true);
                return;
            }

            // Login comes first so that the month query below goes out with a cookie already sent
            // along with the credentials.
            String cookieString = login(url1);

            // Send data (CF2)
            StringBuffer data = new StringBuffer();
            data.append(URLEncoder.encode("fuseaction", "UTF-8")).append("=")
                    .append(
                            URLEncoder
                                    .encode("ViewTotalConnectionTime", "UTF-8"));
            data.append("&").append(URLEncoder.encode("Month_id", "UTF-8"))
                    .append("=").append(
                            URLEncoder.encode(DateTools
                                    .getMonth(ui.month.titleOfSelectedItem())
                                    + "", "UTF-8"));
            data.append("&").append(URLEncoder.encode("Submit", "UTF-8"))
                    .append("=").append(URLEncoder.encode("Zoeken", "UTF-8"));

            // Send data
            URLConnection conn = url1.openConnection();
            conn.setRequestProperty("Cookie", cookieString);
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data.toString());
            wr.flush();
            wr.close();

            // Get the response
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String token;

            parse(rd);
            rd.close();

            // Tokens are the '|'-separated text pieces from parse; a label token such as "Total
            // Download" takes the very next token as its value, so each value must directly follow
            // its label.
            StringTokenizer parser = new StringTokenizer(buf.toString(), "|");
            while (parser.hasMoreTokens()) {
                token = parser.nextToken();
                if (token.equals("Total")) {
                    ui.totaltime.setStringValue(parser.nextToken());
                } else if (token.equals("Total Download")) {
                    ui.totaldownload.setStringValue(parser.nextToken());
                } else if (token.equals("Total Upload")) {
                    ui.totalupload.setStringValue(parser.nextToken());
                } else if (token.equals("Monthly volume used")) {
                    ui.totalused.setStringValue(parser.nextToken());
                }

                Vector unit = null;
                // After the "Type" header, tokens are grouped five to a row until the footer
                // token. A final row with fewer than five fields is left out, as the table's cell
                // lookup needs all five.
                if (token.equals("Type")) {
                    // For example, twelve tokens before the footer give i from 0 to 11: rows are
                    // added when i reaches 5 and 10, and the last two tokens, an incomplete row,
                    // are dropped by the size check below.
                    int i = 0;
                    while (parser.hasMoreTokens()) {
                        token = parser.nextToken();
                        if (token.startsWith("All rights reserved"))
                            break;
                        if (i % 5 == 0) {
                            if (i > 0)
                                ds.log.addObject(unit);
                            unit = new Vector();
                        }
                        unit.addElement(token);
                        i++;
                    }
                    if (unit != null && unit.size() == 5)
                        ds.log.addObject(unit);
                }
            }

        } catch (Exception e) {
            System.out.println(e);
        }
        // Reached after success and after any caught exception, so the spinner stops and the table
        // is redrawn from whatever rows were added.
        ui.progress.stopAnimation(this);
        ui.progress.setHidden(true);

        ui.logTable.reloadData();
        ui.logTable.window().display();
    }
}
