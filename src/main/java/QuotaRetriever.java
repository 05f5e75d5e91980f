/*
 * Fetches this month's volume figures and hands them to a MyDocument as display strings. run logs
 * in through LogParser.login, which gives back the session's cookie. It then asks for the quota
 * page with that cookie and has a LogParser turn the page into text split by "|", where each label
 * is followed by its value. The figures become GB and percent strings in the document's fields
 * before doRefreshStatus is called; any exception ends in doErrorStatus instead.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

/**
 * Logs in to the provider's web portal, reads this month's volume figures from the quota page,
 * and shows them in the document's status item.
 */
public class QuotaRetriever implements Runnable {

    private MyDocument doc;

    public QuotaRetriever(MyDocument md) {
        this.doc = md;
    }

    /**
     * Reads the number before the first space, as 1.50 from "1.50 GB".
     */
    private static double value(String token) {
        // An empty token, when the page has no such figure, throws here.
        return Double.parseDouble(token.split(" ")[0]);
    }

    /**
     * String.format uses the default locale here, so the decimal separator may be a comma.
     */
    private static String gb(double volume) {
        return String.format("%.2f GB", volume);
    }

    /**
     * Rounds to a whole percent: 0.5 of 2.0 gives 25%.
     */
    private static String pct(double part, double total) {
        return Math.round(part * 100 / total) + "%";
    }

    public void run() {
        doc.doCheckStatus();
        try {
            String cookieString = LogParser.login(new URL(Portal
                    .url("https://e-care.skynet.be/index.cfm?function=connection.getHistory")));

            // Get the quota page of the same session
            URLConnection conn = new URL(Portal
                    .url("https://e-care.skynet.be/index.cfm?fuseaction=ViewVolumeUsage"))
                    .openConnection();
            // Sends the login's cookie, so the quota page is asked for within the logged-in
            // session.
            conn.setRequestProperty("Cookie", cookieString);
            LogParser page = new LogParser(null, null);
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            page.parse(rd);
            rd.close();

            String total = "", used = "", pack = "", packUsed = "";
            StringTokenizer parser = new StringTokenizer(page.buf.toString(), "|");
            while (parser.hasMoreTokens()) {
                String token = parser.nextToken();
                if (token.equals("Monthly allowance")) {
                    // A label that is the last token makes nextToken throw, and the catch below
                    // turns that into the error status.
                    total = parser.nextToken();
                } else if (token.equals("Allowance used")) {
                    used = parser.nextToken();
                } else if (token.equals("Volume pack")) {
                    pack = parser.nextToken();
                } else if (token.equals("Volume pack used")) {
                    packUsed = parser.nextToken();
                }
            }

            double iTotal = value(total), iUsed = value(used);
            doc.quotaTotal = gb(iTotal);
            doc.quotaUsed = gb(iUsed);
            doc.quotaRemaining = gb(iTotal - iUsed);
            doc.quotaUsedPct = pct(iUsed, iTotal);
            doc.quotaRemainingPct = pct(iTotal - iUsed, iTotal);

            // A volume pack adds to the allowance; the month uses it beyond the allowance.
            if (pack.length() > 0) {
                double iPack = value(pack), iPackUsed = value(packUsed);
                doc.volTotal = gb(iPack);
                doc.volUsed = gb(iPackUsed);
                doc.volRemaining = gb(iPack - iPackUsed);
                doc.volUsedPct = pct(iPackUsed, iPack);
                doc.volRemainingPct = pct(iPack - iPackUsed, iPack);
                // With a 1.00 GB allowance fully used and 0.50 GB used of a 2.00 GB pack, the
                // totals become 1.50 GB used and 1.50 GB remaining.
                iTotal += iPack;
                iUsed += iPackUsed;
            }
            doc.totalUsed = gb(iUsed);
            doc.totalRemaining = gb(iTotal - iUsed);
            doc.doRefreshStatus();
        } catch (Exception e) {
            System.out.println(e);
            doc.doErrorStatus();
        }
    }
}
