// Stand-in for JPush's NotificationMessage: a notification that arrived.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
