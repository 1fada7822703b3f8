/*
 * Defines the closed set of screen states the UI can show, each exposing a title through
 * screenTitle and implementing Parcelable by hand. Every subclass writes its fields in a fixed
 * order in writeToParcel, and its CREATOR reads them back in that same order, so changing one side
 * without the other corrupts restored state. Loading and Finish store only their title string,
 * while the camera states write a nested TSScreenTexts first.
 */
package com.obridex.identityverification.logic

import android.os.Parcel
import android.os.Parcelable

sealed class TSScreenState(val screenTitle: String) : Parcelable {
    data class Loading(val title: String = "") : TSScreenState(title) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Loading> = object : Parcelable.Creator<Loading> {
                // The !! holds because writeToParcel always writes the non-null title; a parcel
                // holding a null string here would throw.
                override fun createFromParcel(parcel: Parcel) = Loading(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Loading>(size)
            }
        }
    }

    data class Finish(val title: String = "") : TSScreenState(title) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Finish> = object : Parcelable.Creator<Finish> {
                override fun createFromParcel(parcel: Parcel) = Finish(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Finish>(size)
            }
        }
    }

    /**
     * screenTitle is not parcelled; the constructor takes it again from screenTexts when the state
     * is rebuilt.
     */
    data class DocumentCamera(
        val screenTexts: TSScreenTexts,
        val introduceFrontDocument: Boolean,
        val documentAnimation: Boolean
    ) : TSScreenState(screenTexts.screenTitle) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // screenTexts must be written first because CREATOR reads it first, and TSScreenTexts
            // lays out its own fields.
            screenTexts.writeToParcel(parcel, flags)
            // Booleans go out as ints, true as 1 and false as 0, and reading treats any non-zero
            // value as true.
            parcel.writeInt(if (introduceFrontDocument) 1 else 0)
            parcel.writeInt(if (documentAnimation) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DocumentCamera> = object : Parcelable.Creator<DocumentCamera> {
                override fun createFromParcel(parcel: Parcel) = DocumentCamera(
                    TSScreenTexts.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<DocumentCamera>(size)
            }
        }
    }

    /**
     * Only screenTexts is written, and the title is taken from it again on restore.
     */
    data class SelfieCamera(val screenTexts: TSScreenTexts) : TSScreenState(screenTexts.screenTitle) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            screenTexts.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelfieCamera> = object : Parcelable.Creator<SelfieCamera> {
                override fun createFromParcel(parcel: Parcel) = SelfieCamera(
                    TSScreenTexts.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<SelfieCamera>(size)
            }
        }
    }
}
