package com.obridex.identityverification.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * What the wizard is opened for, handed to it in its intent: a first start, a recapture in the
 * session of an earlier start, or a face authentication.
 */
sealed class InitializedActions(open val baseUrl: String?) : Parcelable {

    /**
     * The fields are read back in the order they are written: baseUrl, then startToken. Reordering
     * one side silently swaps the two values.
     */
    data class Start(override val baseUrl: String?, val startToken: String?) : InitializedActions(baseUrl) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(baseUrl)
            parcel.writeString(startToken)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Start> = object : Parcelable.Creator<Start> {
                override fun createFromParcel(parcel: Parcel) = Start(parcel.readString(), parcel.readString())
                override fun newArray(size: Int) = arrayOfNulls<Start>(size)
            }
        }
    }

    data class Recapture(
        override val baseUrl: String?,
        val startToken: String?,
        val previousSessionID: String,
        val previousUserToken: String,
        val previousDeviceSessionId: String
    ) : InitializedActions(baseUrl) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(baseUrl)
            parcel.writeString(startToken)
            parcel.writeString(previousSessionID)
            parcel.writeString(previousUserToken)
            parcel.writeString(previousDeviceSessionId)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Recapture> = object : Parcelable.Creator<Recapture> {
                // The !! hold because the three previous values are non-null String properties, so
                // writeToParcel never writes null for them.
                override fun createFromParcel(parcel: Parcel) = Recapture(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Recapture>(size)
            }
        }
    }

    /**
     * Carries the device session id instead of a start token.
     */
    data class StartFaceAuth(override val baseUrl: String?, val deviceSessionId: String?) : InitializedActions(baseUrl) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(baseUrl)
            parcel.writeString(deviceSessionId)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StartFaceAuth> = object : Parcelable.Creator<StartFaceAuth> {
                override fun createFromParcel(parcel: Parcel) = StartFaceAuth(parcel.readString(), parcel.readString())
                override fun newArray(size: Int) = arrayOfNulls<StartFaceAuth>(size)
            }
        }
    }
}
