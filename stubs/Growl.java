/* Stands in for the Growl notification service, which can't be had here: a notification prints. */
public class Growl {

    public Growl(String appName, String[] allNotes, String[] defaultNotes) {
    }

    public void register() {
    }

    public void notifyGrowlOf(String notification, String iconPath, String title, String text) {
        System.out.println("Notification: " + title + ": " + text);
    }
}
