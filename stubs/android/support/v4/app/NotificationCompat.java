/*
 * Stand-in for the support library's NotificationCompat (served only as an AAR, which Maven
 * cannot put on the class path): hands every call on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder m_builder;

        public Builder(Context context) {
            m_builder = new Notification.Builder(context);
        }

        public Builder setAutoCancel(boolean autoCancel) {
            m_builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            m_builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            m_builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            m_builder.setContentText(text);
            return this;
        }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            m_builder.addAction(icon, title, intent);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            m_builder.setContentIntent(intent);
            return this;
        }

        /**
         * Hands the style straight to the platform builder, so this stub needs API level 16 or
         * later, unlike the support library, which checks the API level and drops styles the
         * platform cannot show.
         */
        public Builder setStyle(BigPictureStyle style) {
            m_builder.setStyle(style.m_style);
            return this;
        }

        public Notification build() {
            return m_builder.build();
        }
    }

    public static class BigPictureStyle {
        private final Notification.BigPictureStyle m_style = new Notification.BigPictureStyle();

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            m_style.setBigContentTitle(title);
            return this;
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            m_style.bigPicture(picture);
            return this;
        }
    }
}
