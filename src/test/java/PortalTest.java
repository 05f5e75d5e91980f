/*
 * Runs the program's portal jobs end to end against a PortalServer. The server is started once for
 * the class on a free port and is fed from a temporary data file for one account. The "portal"
 * property points Portal.url at that server and is cleared at the end. Each test stores
 * credentials through logIn, which writes to the real user preferences. It then runs one job and
 * compares the figures shown with numbers worked out from the data file.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.apple.cocoa.application.NSApplication;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs that ask the provider's portals, here the portal stand-in on data of the test's own. */
class PortalTest {

    static HttpServer server;

    /**
     * The 3rd of last month as dd/MM/uuuu, used both in the data file and in the expected log
     * rows.
     */
    static String lastMonth = YearMonth.now().minusMonths(1).atDay(3).format(PortalServer.DATE);

    @BeforeAll
    static void startPortal(@TempDir Path dir) throws Exception {
        Path data = dir.resolve("portal.txt");
        Files.write(data, List.of("login jdoe", "password secret", "allowance 1024", "pack 2048",
                // 1536 MB this month: the whole allowance and 512 MB of the pack
                "session " + YearMonth.now().atDay(1).format(PortalServer.DATE) + " 08:00 01:00:00 1200 336 ADSL",
                "session " + lastMonth + " 09:30 00:30:00 100.5 20.25 ADSL",
                "session " + lastMonth + " 22:00 01:45:10 10 5 ADSL",
                // a one-character type, which the page's parse skips, so the row is a cell short
                "session " + YearMonth.now().minusMonths(2).atDay(5).format(PortalServer.DATE) + " 12:00 00:10:00 5 1 -",
                "webspace users.skynet.be http://users.skynet.be/jdoe 10000 2500",
                "version 3.1"));
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = PortalServer.start(data, 0);
        // With this set, Portal.url keeps only the path and query of each portal address, so every
        // request reaches the local server.
        System.setProperty("portal", "http://localhost:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopPortal() {
        server.stop(0);
        System.clearProperty("portal");
    }

    static MyDocument logIn(String password) {
        Prefs.setUsername("jdoe");
        Prefs.setPassword(password);
        Prefs.setShowtype(Prefs.SHOW_USED);
        MyDocument doc = new MyDocument();
        doc.doInitMenu();
        return doc;
    }

    /**
     * Polls every 100 ms for about ten seconds at most, and returns quietly on timeout, leaving
     * the assertions to fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    static String gb(double volume) {
        return String.format("%.2f GB", volume);
    }

    @Test
    void checkQuotaShowsTheMonthsFigures() {
        MyDocument doc = logIn("secret");
        // run is called on the test's own thread, so the figures are set when it returns.
        doc.qrSkynet.run();
        assertEquals(gb(1.5), doc.statusItem.title());
        // The 1536 MB used fill the 1024 MB allowance, giving 0 remaining and 100% used. The 512
        // MB beyond it are 25% of the 2048 MB pack, which leaves 1.50 GB. The 3 GB in all minus
        // 1.50 GB used also leaves 1.50 GB.
        assertEquals(gb(0), doc.quotaRemaining);
        assertEquals("100%", doc.quotaUsedPct);
        assertEquals(gb(1.5), doc.volRemaining);
        assertEquals("25%", doc.volUsedPct);
        assertEquals(gb(1.5), doc.totalRemaining);
    }

    @Test
    void aRefusedLoginShowsErr() {
        MyDocument doc = logIn("wrong");
        doc.qrSkynet.run();
        assertEquals("Err", doc.statusItem.title());
    }

    @Test
    void theConnectionLogShowsTheChosenMonth() throws Exception {
        logIn("secret").doConnectionLog();
        ConnectionLog log = (ConnectionLog) NSApplication.sharedApplication().keyWindow().delegate();
        // Element 1 is last month's title, the month of the two lastMonth sessions.
        log.month.selectItemWithTitle((String) DateTools.getLast3Months().elementAt(1));
        log.getLog(null);
        // A second request while the first runs is turned down, so no row comes twice.
        log.getLog(null);
        waitFor(() -> log.progress.toString().equals("hidden"));
        Thread.sleep(500);
        // 00:30:00 plus 01:45:10 is 02:15:10. Downloads 100.5 + 10 give 110.50 MB, uploads 20.25 +
        // 5 give 25.25 MB, and together they make 135.75 MB.
        assertEquals("02:15:10", log.totaltime.stringValue());
        assertEquals("110.50 MB", log.totaldownload.stringValue());
        assertEquals("25.25 MB", log.totalupload.stringValue());
        assertEquals("135.75 MB", log.totalused.stringValue());
        assertEquals("2 rows\n   " + lastMonth + " 09:30 | 00:30:00 | 100.50 MB | 20.25 MB | ADSL\n   "
                + lastMonth + " 22:00 | 01:45:10 | 10.00 MB | 5.00 MB | ADSL", log.logTable.toString());
    }

    @Test
    void aRowShortOfACellIsLeftOut() throws Exception {
        logIn("secret").doConnectionLog();
        ConnectionLog log = (ConnectionLog) NSApplication.sharedApplication().keyWindow().delegate();
        log.month.selectItemWithTitle((String) DateTools.getLast3Months().elementAt(2));
        log.getLog(null);
        waitFor(() -> log.progress.toString().equals("hidden"));
        // The total time still counts the ten minutes of the row that was left out.
        assertEquals("00:10:00", log.totaltime.stringValue());
        assertEquals("0 rows", log.logTable.toString());
    }

    @Test
    void webspaceShowsTheDomainsFigures() throws Exception {
        logIn("secret").doWebSpace();
        WebSpace webspace = (WebSpace) NSApplication.sharedApplication().keyWindow().delegate();
        webspace.getWebspace(null);
        // The level indicator's text starts with its value, so this waits for the 2500 Kbytes
        // used.
        waitFor(() -> webspace.usage.toString().startsWith("2500"));
        assertEquals("http://users.skynet.be/jdoe", webspace.mainaddress.stringValue());
        // 10000 Kbytes allowed minus 2500 Kbytes used.
        assertEquals("7500 Kbytes", webspace.diskspaceavailable.stringValue());
        assertEquals("users.skynet.be", Prefs.getDomain());
    }

    @Test
    void theNewestVersionIsTheVersionFilesFirstLine() {
        assertEquals("3.1", NewVersion.getNewestVersion());
    }
}
