package rich.wifiroutersetuppage.app.AppContent;

/**
 * Turns the raw Wi-Fi values into the text the screens append after their labels.
 */
public class WifiInfoFormatter {

    public static String format(int value) {
        return String.valueOf(value);
    }

    /**
     * The IPv4 address packed into an int as WifiInfo and DhcpInfo give it, lowest byte first:
     * 0x0501A8C0 is 192.168.1.5.
     */
    public static String formatIpAddress(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "."
                + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }
}
