package models;

/**
 * One of the maker's apps in a list: its name, its store link and the address of its icon.
 */
public class AppItem {

    public String appName;
    public String appUrl;
    public String iconUrl;

    public AppItem(String appName, String appUrl, String iconUrl) {
        this.appName = appName;
        this.appUrl = appUrl;
        this.iconUrl = iconUrl;
    }
}
