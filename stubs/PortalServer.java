/*
 * Stands in for the provider's portals (e-care.skynet.be for the account, usersecare.skynet.be
 * for the webspace) and the program's version file, which can't be reached here: a small HTTP
 * server that answers from one account's data file.
 * Start: java -cp target/classes PortalServer <data file> <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PortalServer {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu");

    String login = "", password = "", version = "";

    /** Volumes in MB. */
    double allowance, pack;

    /** Each: date, time, duration, download MB, upload MB, type. */
    List<String[]> sessions = new ArrayList<>();

    /** By domain: main address, Kbytes allowed, Kbytes used. */
    Map<String, String[]> webspaces = new HashMap<>();

    /** The Cookie headers of the sessions that logged in. */
    Set<String> loggedIn = Collections.synchronizedSet(new HashSet<>());

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Portal stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /** Serves the data file on the port, 0 for a free one. */
    public static HttpServer start(Path data, int port) throws IOException {
        PortalServer portal = new PortalServer();
        for (String line : Files.readAllLines(data)) {
            String[] f = line.trim().split("\\s+");
            switch (f[0]) {
                case "login": portal.login = f[1]; break;
                case "password": portal.password = f[1]; break;
                case "allowance": portal.allowance = Double.parseDouble(f[1]); break;
                case "pack": portal.pack = Double.parseDouble(f[1]); break;
                case "session": portal.sessions.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6] }); break;
                case "webspace": portal.webspaces.put(f[1], new String[] { f[2], f[3], f[4] }); break;
                case "version": portal.version = f[1]; break;
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", portal::answer);
        server.start();
        return server;
    }

    void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        read(exchange.getRequestURI().getRawQuery(), form);
        read(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String path = exchange.getRequestURI().getPath(), page = null;
        if (path.equals("/version.txt"))
            page = version + "\n";
        else if (path.equals("/cgi-bin/usersecare.cgi"))
            page = webspace(form);
        else if (path.equals("/index.cfm"))
            page = ecare(form, exchange.getRequestHeaders().getFirst("Cookie"));
        byte[] body = (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static void read(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty())
            return;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    static String page(String body) {
        return "<html><body>\n" + body + "\n</body></html>\n";
    }

    static String mb(double volume) {
        return String.format(Locale.ROOT, "%.2f MB", volume);
    }

    static String gb(double volume) {
        return String.format(Locale.ROOT, "%.2f GB", volume / 1024);
    }

    String ecare(Map<String, String> form, String cookie) {
        String action = form.getOrDefault("fuseaction", "");
        if (action.equals("CheckLoginConnection") && cookie != null
                && login.equals(form.get("form_login")) && password.equals(form.get("form_password")))
            loggedIn.add(cookie);
        if (!loggedIn.contains(cookie))
            return page("<h1>Log in</h1><form method=\"post\">Login <input name=\"form_login\">"
                    + " Password <input name=\"form_password\" type=\"password\"></form>");
        if (action.equals("ViewTotalConnectionTime"))
            return history(Integer.parseInt(form.get("Month_id")));
        if (action.equals("ViewVolumeUsage"))
            return quota();
        return page("<h1>Welcome " + login + "</h1>");
    }

    /** The month of that number among the last twelve. */
    static YearMonth month(int number) {
        YearMonth month = YearMonth.now().withMonth(number);
        return month.isAfter(YearMonth.now()) ? month.minusYears(1) : month;
    }

    static YearMonth monthOf(String[] session) {
        return YearMonth.from(LocalDate.parse(session[0], DATE));
    }

    String history(int number) {
        YearMonth month = month(number);
        long seconds = 0;
        double download = 0, upload = 0;
        StringBuilder rows = new StringBuilder();
        for (String[] s : sessions) {
            if (!monthOf(s).equals(month))
                continue;
            double down = Double.parseDouble(s[3]), up = Double.parseDouble(s[4]);
            seconds += LocalTime.parse(s[2]).toSecondOfDay();
            download += down;
            upload += up;
            rows.append("<tr><td>" + s[0] + " " + s[1] + "</td><td>" + s[2] + "</td><td>"
                    + mb(down) + "</td><td>" + mb(up) + "</td><td>" + s[5] + "</td></tr>\n");
        }
        String time = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return page("<h1>Connections</h1><table>\n<tr><td>Total</td><td>" + time + "</td></tr>"
                + "<tr><td>Total Download</td><td>" + mb(download) + "</td></tr>"
                + "<tr><td>Total Upload</td><td>" + mb(upload) + "</td></tr>"
                + "<tr><td>Monthly volume used</td><td>" + mb(download + upload) + "</td></tr>\n</table>"
                + "<table>\n<tr><th>Date</th><th>Duration</th><th>Download</th><th>Upload</th><th>Type</th></tr>\n"
                + rows + "</table><p>All rights reserved</p>");
    }

    /** The allowance and this calendar month's part of it; a pack takes what goes beyond. */
    String quota() {
        double used = 0;
        for (String[] s : sessions)
            if (monthOf(s).equals(YearMonth.now()))
                used += Double.parseDouble(s[3]) + Double.parseDouble(s[4]);
        String figures = "<table><tr><td>Monthly allowance</td><td>" + gb(allowance) + "</td></tr>"
                + "<tr><td>Allowance used</td><td>" + gb(Math.min(used, allowance)) + "</td></tr>";
        if (pack > 0)
            figures += "<tr><td>Volume pack</td><td>" + gb(pack) + "</td></tr>"
                    + "<tr><td>Volume pack used</td><td>"
                    + gb(Math.min(Math.max(used - allowance, 0), pack)) + "</td></tr>";
        return page("<h1>Volume</h1>" + figures + "</table>");
    }

    String webspace(Map<String, String> form) {
        String[] site = webspaces.get(form.get("domain"));
        if (!"status".equals(form.get("action")) || !login.equals(form.get("login_or_alias"))
                || !password.equals(form.get("password")) || site == null)
            return page("<h1>Wrong login, password or domain</h1>");
        return page("<table><tr><td>Main address of the site</td><td>" + site[0] + "</td></tr>"
                + "<tr><td>Diskspace available with your subscription</td><td>" + site[1] + " Kbytes</td></tr>"
                + "<tr><td>Diskspace already in use</td><td>" + site[2] + " Kbytes</td></tr></table>");
    }
}
