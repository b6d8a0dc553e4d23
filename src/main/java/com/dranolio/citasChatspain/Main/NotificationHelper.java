/*
 * Context wrapper that registers one notification channel, named after the app, when it is
 * constructed. It also builds notifications on that channel, which callers post through
 * getManager.
 */
package com.dranolio.citasChatspain.Main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.core.app.NotificationCompat;

import com.dranolio.citasChatspain.R;

public class NotificationHelper extends ContextWrapper {
    private static final String channel1ID = "channel1ID";
    /**
     * Field initializers run after super(base), so getSystemService already has a base context to
     * ask.
     */
    private final NotificationManager mManager = getSystemService(NotificationManager.class);

    public NotificationHelper(Context base) {
        super(base);
        mManager.createNotificationChannel(new NotificationChannel(channel1ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    }

    public NotificationManager getManager() { return mManager; }

    public NotificationCompat.Builder getChannel1Notification(String title, String message) {
        return new NotificationCompat.Builder(this, channel1ID).setContentTitle(title).setContentText(message)
                .setSmallIcon(R.drawable.ic_nav_zapping_active);
    }
}
