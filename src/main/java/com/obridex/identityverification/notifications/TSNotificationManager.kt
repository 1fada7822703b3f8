package com.obridex.identityverification.notifications

import com.obridex.identityverification.notifications.callback.IdvCallback

/**
 * Manager responsible for handling and dispatching notifications related to the
 * identity verification status. This manager allows external components to listen to
 * different lifecycle events of the verification process, including capturing,
 * processing, recapture requests, completion, failures, and cancellations.
 */
object TSNotificationManager {

    /**
     * Internal instance of the [TSNotificationController] that manages the registration
     * and notification dispatching for various external listeners.
     */
    private val notificationController: TSNotificationController = TSNotificationController()

    /**
     * Registers the provided callback to receive updates on verification status events.
     * The callback will be notified during various stages of the verification process,
     * including capturing, processing, recapture, completion, failure, or cancellation.
     *
     * @param identityVerificationCallback The callback to be notified on status changes.
     */
    fun registerForStatus(identityVerificationCallback: IdvCallback) {
        // Registration is asynchronous: events sent before the queued main-thread task runs will
        // not reach this callback.
        this.notificationController.registerForStatus(identityVerificationCallback)
    }
}
