/* Stand-in for RxDownload3's DownloadConfig (zlc.season:rxdownload3, not served): keeps the settings; the download service is not rebuilt. */
package zlc.season.rxdownload3.core;

import android.content.Context;

import zlc.season.rxdownload3.notification.NotificationFactory;

public final class DownloadConfig {
    public static Builder config;

    private DownloadConfig() { }

    /**
     * Only keeps the builder, so its flags change nothing here, unlike RxDownload3, which uses
     * them to set up its database, service and notifications.
     */
    public static void init(Builder builder) { config = builder; }

    public static class Builder {
        public final Context context;
        public boolean enableDb;
        public boolean enableService;
        public boolean enableNotification;
        public NotificationFactory notificationFactory;

        private Builder(Context context) { this.context = context.getApplicationContext(); }

        public static Builder create(Context context) { return new Builder(context); }
        public Builder enableDb(boolean enable) { enableDb = enable; return this; }
        public Builder enableService(boolean enable) { enableService = enable; return this; }
        public Builder enableNotification(boolean enable) { enableNotification = enable; return this; }
        public Builder setNotificationFactory(NotificationFactory factory) { notificationFactory = factory; return this; }
    }
}
