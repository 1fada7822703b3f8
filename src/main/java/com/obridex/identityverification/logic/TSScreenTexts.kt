/*
 * Holds the four texts a screen shows and makes them Parcelable, so they can travel through a
 * Parcel; writeToParcel writes the fields in declaration order and CREATOR reads them back in that
 * same order.
 */
package com.obridex.identityverification.logic

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString

data class TSScreenTexts(
    val screenTitle: String,
    val viewTitle: String,
    val description: String,
    val errorMessage: SpannableString?
) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TSScreenTexts> = object : Parcelable.Creator<TSScreenTexts> {
            // The reads must stay in the same order as in writeToParcel; the three strings are
            // asserted non-null, so a parcel holding a null string throws here.
            override fun createFromParcel(source: Parcel): TSScreenTexts {
                return TSScreenTexts(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readValue(TSScreenTexts::class.java.classLoader) as SpannableString?
                )
            }

            override fun newArray(size: Int): Array<TSScreenTexts?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(screenTitle)
            writeString(viewTitle)
            writeString(description)
            writeValue(errorMessage)
        }
    }
}
