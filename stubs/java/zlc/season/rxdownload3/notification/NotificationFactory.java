/* Stand-in for RxDownload3's NotificationFactory (zlc.season:rxdownload3, not served). */
package zlc.season.rxdownload3.notification;

import android.app.Notification;
import android.content.Context;

import zlc.season.rxdownload3.core.Mission;

public interface NotificationFactory {
    Notification build(Context context, Mission mission);
}
