/**
 * Where the program asks for data: the Java system property "portal" (as http://localhost:8642),
 * when set, takes the place of an address's scheme and host.
 */
public class Portal {

    public static String url(String address) {
        String portal = System.getProperty("portal");
        if (portal == null)
            return address;
        return portal + address.replaceFirst("^[a-z]+://[^/]+", "");
    }
}
