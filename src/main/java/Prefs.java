/*
 * Keeps the user's settings as strings in the java.util.prefs user node for this class's package,
 * with one key per setting. Each getter gives "" for a key that was never stored, and each setter
 * stores the value and flushes the node right away. The public constants are the titles that the
 * Preferences window's popups offer, so they are also the values stored for those settings.
 */
import java.util.prefs.BackingStoreException;

/**
 * The user's settings, kept across runs with java.util.prefs. Each value is "" until it is set;
 * the constants are the titles that the Preferences window's popups show.
 */
public class Prefs {

    public static final String SKYNET = "Skynet", TELENET = "Telenet";

    public static final String SHOW_USED = "Used", SHOW_REMAINING = "Remaining";

    public static final String CHECK_1HOUR = "1 hour", CHECK_2HOURS = "2 hours",
            CHECK_4HOURS = "4 hours", CHECK_12HOURS = "12 hours", CHECK_NEVER = "Never";

    private static java.util.prefs.Preferences node = java.util.prefs.Preferences
            .userNodeForPackage(Prefs.class);

    private static String get(String key) {
        return node.get(key, "");
    }

    /**
     * A failed flush is only printed, but the value that was put still reads back from the node
     * for the rest of the run.
     */
    private static void set(String key, String value) {
        // Preferences.put throws NullPointerException for a null value, so callers must pass ""
        // rather than null.
        node.put(key, value);
        try {
            node.flush();
        } catch (BackingStoreException e) {
            System.out.println(e);
        }
    }

    public static String getUsername() {
        return get("username");
    }

    public static void setUsername(String username) {
        set("username", username);
    }

    public static String getPassword() {
        return get("password");
    }

    public static void setPassword(String password) {
        set("password", password);
    }

    public static String getProvider() {
        return get("provider");
    }

    public static void setProvider(String provider) {
        set("provider", provider);
    }

    public static String getShowtype() {
        return get("showtype");
    }

    public static void setShowtype(String showtype) {
        set("showtype", showtype);
    }

    public static String getCheckEvery() {
        return get("checkevery");
    }

    public static void setCheckEvery(String checkEvery) {
        set("checkevery", checkEvery);
    }

    public static String getCheckVersion() {
        return get("checkversion");
    }

    public static void setCheckVersion(String checkVersion) {
        set("checkversion", checkVersion);
    }

    /**
     * The domain is not among the settings that the Preferences window shows or saves.
     */
    public static String getDomain() {
        return get("domain");
    }

    public static void setDomain(String domain) {
        set("domain", domain);
    }
}
