package com.altaren.tv.ui.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.altaren.tv.R

/**
 * Servicio FCM: muestra las notificaciones push recibidas en el canal
 * de eventos, si el usuario tiene las notificaciones habilitadas.
 */
class AltaRenTVMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Verificar si las notificaciones están habilitadas
        val prefs = getSharedPreferences("altaren_prefs", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("notif", true)) return

        // Extraer datos del mensaje FCM
        val title = remoteMessage.notification?.title
            ?: remoteMessage.data["title"]
            ?: "AltaRen TV"
        val body  = remoteMessage.notification?.body
            ?: remoteMessage.data["body"]
            ?: ""

        // Crear canal si no existe
        EventNotificationService.createNotificationChannel(this)

        val notif = NotificationCompat.Builder(this, "altaren_events")
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()

        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(System.currentTimeMillis().toInt(), notif)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
