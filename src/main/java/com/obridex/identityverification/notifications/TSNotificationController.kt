/*
 * Fans identity verification events out to registered callbacks. On construction it collects the
 * system state manager's status and external-error flows on the default dispatcher, and each value
 * starts a main-dispatcher coroutine that walks the observer set. Callbacks are held through
 * soft-reference wrappers, and a callback only hears events whose idvType equals its own type.
 * Registration and both notification paths use the set only inside one mutex, so a delivery pass
 * and a registration never interleave.
 */
package com.obridex.identityverification.notifications

import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.notifications.callback.IRecaptureCallback
import com.obridex.identityverification.notifications.callback.IdvCallback

import java.lang.ref.SoftReference

import core.util.ObjectEquality

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TSNotificationController {

    /**
     * Entries stay in the set after their callback is reclaimed and are just skipped during
     * delivery.
     */
    private val observersVerification: MutableSet<ITSIdentityVerificationStatusSR> = mutableSetOf()

    /**
     * Every read and write of observersVerification happens inside withLock in a main-dispatcher
     * coroutine.
     */
    private val mutex: Mutex = Mutex()

    internal fun notifyError(
        externalError: TSExternalErrors,
    ) {

        GlobalScope.launch(Dispatchers.Main) {

            mutex.withLock {
                // This when is an expression with no else branch, so it compiles only while it
                // covers every TSExternalErrors subtype; a new subtype needs a mapping here.
                val mappedError: TSIdentityVerificationError =
                    when (externalError) {
                        is TSExternalErrors.GenericServerError -> TSIdentityVerificationError.GenericServerError
                        is TSExternalErrors.SdkDisabled -> TSIdentityVerificationError.SdkDisabled
                        is TSExternalErrors.SessionNotValid -> TSIdentityVerificationError.SessionNotValid
                        is TSExternalErrors.VerificationStatusError -> TSIdentityVerificationError.VerificationStatusError
                        is TSExternalErrors.NetworkError -> TSIdentityVerificationError.NetworkError
                        is TSExternalErrors.CameraPermissionRequired -> TSIdentityVerificationError.CameraPermissionRequired
                        is TSExternalErrors.SdkNotInitialized -> TSIdentityVerificationError.SdkNotInitialized
                    }

                observersVerification.forEach { observer: ITSIdentityVerificationStatusSR ->
                    val idvCallback: IdvCallback? =
                        observer.identityVerificationCallbackSR.get()

                    // Null means the soft reference was cleared, so that observer gets nothing.
                    if (idvCallback != null) {
                        if (externalError.idvType == idvCallback.type) {
                            idvCallback.idvFail(
                                error = mappedError
                            )
                        }
                    }
                }
            }
        }
    }

    fun registerForStatus(identityVerificationCallback: IdvCallback) {
        GlobalScope.launch(Dispatchers.Main) {
            mutex.withLock {
                val tempIdentityVerificationCallbackSR: ITSIdentityVerificationStatusSR =
                    ITSIdentityVerificationStatusSR(identityVerificationCallback)

                // MutableSet.add keeps an existing equal element, so removing first lets the new
                // wrapper, holding the newly passed callback, replace an older entry that matches
                // it.
                observersVerification.remove(
                    element = tempIdentityVerificationCallbackSR
                )

                observersVerification.add(
                    element = tempIdentityVerificationCallbackSR
                )
            }
        }
    }

    init {
        // The property initializers above this block run first, so the set and mutex exist before
        // either collector calls notifyStatus or notifyError.
        GlobalScope.launch(Dispatchers.Default) {
            TSSystemStateManager.verifyStatus.collect { idvData: TSSessionStatus ->
                notifyStatus(idvData)
            }
        }

        GlobalScope.launch(Dispatchers.Default) {
            TSSystemStateManager.verifyExternalError.collect { error: TSExternalErrors  ->
                notifyError(error)
            }
        }
    }

    internal fun notifyStatus(
        identityVerificationStatus: TSSessionStatus,
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            mutex.withLock {
                observersVerification.forEach { observer: ITSIdentityVerificationStatusSR ->

                    val idvCallback: IdvCallback? =
                        observer.identityVerificationCallbackSR.get()

                    if (idvCallback != null) {
                        if(identityVerificationStatus.idvType == idvCallback.type) {
                            // Pending and Error trigger no callback. Recapture reaches only
                            // callbacks that also implement IRecaptureCallback, and other
                            // callbacks ignore it.
                            when (identityVerificationStatus) {
                                is TSSessionStatus.Pending -> {}
                                is TSSessionStatus.Capturing -> {
                                   idvCallback.idvStartCapturing()
                                }
                                is TSSessionStatus.Processing -> {
                                    idvCallback.idvStartProcessing()
                                }
                                is TSSessionStatus.Recapture -> {
                                    (idvCallback as? IRecaptureCallback)?.idvRequiresRecapture(
                                        tsRecaptureReason = identityVerificationStatus.recaptureReason
                                    )
                                }
                                is TSSessionStatus.Completed -> {
                                    idvCallback.idvCompleted()
                                }
                                is TSSessionStatus.Error -> {}
                                is TSSessionStatus.CanceledSessionByUser -> {
                                    idvCallback.idvCanceled()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private class ITSIdentityVerificationStatusSR(
        identityVerificationCallback: IdvCallback,
    ) {
        /**
         * The soft reference lets the callback be reclaimed under memory pressure, so every reader
         * must handle get() returning null.
         */
        val identityVerificationCallbackSR: SoftReference<IdvCallback>

        // Takes the leading identifier of a callback's string form, ignoring any "{...}" or "@hash" suffix
        fun String.getCallbackName(): String {
            val pattern = Regex("\\b([a-zA-Z_][a-zA-Z0-9_]*)(?:[^{@]*)")
            val matchResult: MatchResult = pattern.find(
                input = this
            ) ?: return ""

            // Index 0 is the whole match, including the tail up to the first '{' or '@'. For
            // example, "Step@1f" gives "Step", "A b{c}" gives "A b", and "123" gives an empty
            // string.
            return matchResult.groupValues[0]
        }

        override fun hashCode(): Int {
            // Every wrapper hashes alike, so set remove and add always decide matches through
            // equals.
            return 1
        }

        init {
            identityVerificationCallbackSR = SoftReference(identityVerificationCallback)
        }

        override fun equals(other: Any?): Boolean {
            if(
                other !is ITSIdentityVerificationStatusSR
            ) {
                return false
            }

            // If either referent has been reclaimed, the wrappers are unequal, so
            // registerForStatus cannot remove a cleared entry.
            val currentCallback: IdvCallback =
                identityVerificationCallbackSR.get() ?: return false

            val checkingCallback: IdvCallback =
                other.identityVerificationCallbackSR.get() ?: return false

            val currentCallbackString: String =
                currentCallback.callback.toString().getCallbackName()

            val checkingCallbackString: String =
                checkingCallback.callback.toString().getCallbackName()

            // Wrappers are equal when the callbacks' name strings match or ObjectEquality reports
            // the callback objects equal, and in either case both types must also match.
            return (
                    ObjectEquality.isEqual(
                        currentCallbackString,
                        checkingCallbackString
                    ) || ObjectEquality.isEqual(
                        currentCallback.callback,
                        checkingCallback.callback
                    )
                    ) && currentCallback.type == checkingCallback.type
        }
    }
}
