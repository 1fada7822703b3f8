package app.device.support

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.app.mobile.shared.result.providers.PushNotificationManager
import runtime.strings.StringDecoder
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import timber.log.Timber

/**
 * Integration of Firebase Cloud Messaging (FCM) to support Push Notification features.
 * This service handles token retrieval, permission checking, and topic subscriptions.
 */
class FirebasePushService(
    private val context: Context,
) : PushNotificationManager {

    /**
     * Retrieves the FCM token for the device.
     * * @param handleFcmToken Callback invoked with the generated token.
     * @param onFail Callback invoked if token generation fails.
     */
    override fun getPushNotificationToken(
        handleFcmToken: (String) -> Unit,
        onFail: (String) -> Unit,
    ) {
        // The listener runs asynchronously after the call returns; exactly one of the two
        // callbacks fires when the task completes.
        Firebase.messaging.token.addOnCompleteListener { task ->
            if (task.isSuccessful) handleFcmToken(task.result) else onFail(task.exception.toString())
        }
    }

    /**
     * Checks if notifications are enabled for the app.
     */
    override fun isPushNotificationsEnabledForApp(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Subscribes the device to a specific Firebase topic.
     */
    override fun subscribeToTopic(
        topic: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
    ) {
        // Completion is reported only through the callbacks; the topic name is logged on both
        // outcomes.
        Firebase.messaging.subscribeToTopic(topic).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Timber.d(StringDecoder.decode("Y0d6P") + "$topic" + StringDecoder.decode("Y0d6y"))
                onSuccess()
            } else {
                Timber.d(StringDecoder.decode("Y0d6P") + "$topic" + StringDecoder.decode("Y0d68"))
                onFail()
            }
        }
    }

    /**
     * Removes the device from a specific Firebase topic subscription.
     */
    override fun unsubscribeFromTopic(
        topic: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
    ) {
        // Unsubscribing from a topic the device never joined is still sent to Firebase, and the
        // task result decides which callback runs.
        Firebase.messaging.unsubscribeFromTopic(topic).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Timber.d(StringDecoder.decode("Y0d6Q") + "$topic" + StringDecoder.decode("Y0d67"))
                onSuccess()
            } else {
                Timber.d(StringDecoder.decode("Y0d6Q") + "$topic" + StringDecoder.decode("Y0d6r"))
                onFail()
            }
        }
    }
}
