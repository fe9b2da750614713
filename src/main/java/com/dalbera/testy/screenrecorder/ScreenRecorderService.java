/*
 * Keeps a foreground service alive behind an ongoing notification built in onCreate, whose single
 * action starts this service again with the "exFromNotification" extra. onStartCommand treats that
 * extra as a stop request and ends both the service and its foreground state, and onUnbind does
 * the same when clients leave. Both stop paths branch on API 24 for how foreground state is
 * dropped.
 */
package com.dalbera.testy.screenrecorder;

import providers.NotificationManagerFactory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import compat.ForegroundCompat;

import channels.NotificationChannelFactory;

import delegates.StateHolder;

import notification.NotificationAction;
import notification.NotificationBuilder;

import binder.ServiceBinder;

public final class ScreenRecorderService extends Service {
   /**
    * onCreate casts this holder's value to NotificationManager, so its factory must produce one.
    */
   public final StateHolder notificationManager = new StateHolder(new NotificationManagerFactory(5, this));

   @Override
   public final IBinder onBind(Intent intent) {
      return new ServiceBinder();
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      // Notification channels exist only from API 26; on older versions the notification is posted
      // without one.
      if (Build.VERSION.SDK_INT >= 26) {
         NotificationChannel channel = NotificationChannelFactory.create();
         ((NotificationManager)this.notificationManager.getValue()).createNotificationChannel(channel);
      }

      String label = this.getString(2131951886);
      // Started again with this extra, the service stops itself.
      Intent intent = new Intent(this, ScreenRecorderService.class);
      intent.putExtra("exFromNotification", true);
      // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent for this
      // service is reused with its extras replaced.
      PendingIntent stopIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationBuilder builder = new NotificationBuilder(this, "channel_1");
      builder.actions.add(new NotificationAction(2131230972, this.getString(2131951966), stopIntent));
      builder.contentTitle = NotificationBuilder.textOf(label);
      builder.contentText = NotificationBuilder.textOf("Testy");
      // An ongoing notification: the user cannot swipe it away.
      builder.notification.flags |= Notification.FLAG_ONGOING_EVENT;
      builder.priority = 1;
      builder.notification.icon = 2131231065;
      builder.notification.tickerText = NotificationBuilder.textOf(label);
      builder.category = "service";
      builder.notification.when = System.currentTimeMillis();
      // The id passed to startForeground must be nonzero; posting again with the same id replaces
      // this notification.
      this.startForeground(12345678, builder.build());
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      // Because START_STICKY is returned, the system may restart the service with a null intent,
      // which is then treated as a plain start.
      if (intent != null && intent.getBooleanExtra("exFromNotification", false)) {
         this.stopSelf();
         if (Build.VERSION.SDK_INT >= 24) {
            ForegroundCompat.stopForegroundCompat(this);
         } else {
            this.stopForeground(true);
         }
      }

      return START_STICKY;
   }

   @Override
   public final boolean onUnbind(Intent intent) {
      this.stopSelf();
      if (Build.VERSION.SDK_INT >= 24) {
         ForegroundCompat.stopForegroundCompat(this);
      } else {
         this.stopForeground(true);
      }

      // Returning true asks the system to call onRebind when a client binds again.
      return true;
   }
}
