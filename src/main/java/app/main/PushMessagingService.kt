/*
 * Turns incoming push messages into system notifications and registers refreshed push tokens with
 * PushSubscriptionService. onMessageReceived passes the message's notification payload and data
 * map to sendNotification. That method builds an intent to MainActivity, picks a title and body,
 * makes sure the channel exists and posts the notification. onNewToken logs the token and
 * registers it on a coroutine scope of its own, while job is cancelled in onDestroy.
 */
package app.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import messaging.push.subscription.PushRegistrationToken
import messaging.push.subscription.PushSubscriptionService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class PushMessagingService : FirebaseMessagingService(), KoinComponent {
    private val pushNotificationUseCase: PushSubscriptionService by inject()
    private val job = SupervisorJob()

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        sendNotification(remoteMessage.notification, remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        Timber.i("${StringDecoder.decode("YYZuj")}$token")
        // Not tied to job, so a registration still pending when the service is destroyed carries on.
        CoroutineScope(SupervisorJob()).launch {
            pushNotificationUseCase.registerNewToken(
                PushRegistrationToken(token, true, null)
            )
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    private fun sendNotification(notification: RemoteMessage.Notification?, data: Map<String, String>) {
        val context: Context = this

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and finishes the
        // activities above it, rather than stacking another copy.
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // For each of the two keys, a value present in the data map is copied as an extra
            // under that key and also added as an intent category. An absent key adds nothing.
            with(StringDecoder.decode("YYZuG")) {
                data[this]?.let { category ->
                    putExtra(this, data[this])
                    addCategory(category)
                }
            }

            with(StringDecoder.decode("YYZuC")) {
                data[this]?.let { category ->
                    putExtra(this, data[this])
                    addCategory(category)
                }
            }
        }
        // FLAG_IMMUTABLE keeps the receiving side from changing the wrapped intent, and request
        // code 0 is shared by every notification this method posts.
        val pendingIntent = PendingIntent.getActivity(
            this, 0,
            intent, PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager =
            getSystemService(StringDecoder.decode("YYZul")) as NotificationManager

        val defaultText = StringDecoder.decode("YYZuv")

        // Title falls back from the notification payload, to a data-map entry, then to
        // defaultText, so a data-only message without that key shows defaultText. The body below
        // follows the same chain with its own key.
        val title = notification?.title ?: data[StringDecoder.decode("YYZuR")] ?: defaultText

        val body = notification?.body ?: data[StringDecoder.decode("YYZuz")] ?: defaultText

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val channelId = StringDecoder.decode("YYZua")

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        // Creating a channel whose id already exists does not reset its importance, so repeating
        // this on every message only ensures the channel is there before notify.
        val channel =
            NotificationChannel(channelId, StringDecoder.decode("YYZuJ"), NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)

        // Id 0 is used for every message, so each new notification replaces the one still showing.
        notificationManager.notify(0, notificationBuilder.build())
    }

    companion object {
        @JvmField
        val FCM_CHANNEL_ID: String = StringDecoder.decode("YYZuc")

        @JvmField
        val FCM_CHANNEL_NAME: String = StringDecoder.decode("YYZuT")
    }
}
