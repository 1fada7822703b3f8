/*
 * Holds one card's details as read from JSON by Gson, plus two in-memory fields, a decoded Bitmap
 * and a card status, that Gson skips because they are transient. Equality, hashing and the text
 * form are written out by hand, and all three cover the same eleven properties, the transient ones
 * included.
 */
package com.app.mobile.data.remote.model

import android.graphics.Bitmap
import app.main.AccountTypes as BillingModels
import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * Gson can use it, which leaves these defaults in place for keys missing from the JSON, while an
 * explicit JSON null still overwrites them. Each SerializedName also accepts the camelCase key
 * through its alternate.
 */
data class CardDetails2 (
    @SerializedName("NameOnCard", alternate = ["nameOnCard"]) val nameOnCard: String? = null,
    @SerializedName("SingleCardId", alternate = ["singleCardId"]) val singleCardId: String? = StringDecoder.decode("08YL")  ,
    @SerializedName("PurseNames", alternate = ["purseNames"]) val purseNames: List<String>? = emptyList(),
    @SerializedName("CardLast4",         alternate = ["cardLast4"]) val cardLast4: String? = null,
    @SerializedName("StatusReasonType", alternate = ["statusReasonType"]) val statusReasonType: String? = null,
    @SerializedName("ExpirationDate", alternate = ["expirationDate"]) val expirationDate: String? = null,
    @SerializedName("RequestedDate", alternate = ["requestedDate"]) val requestedDate : String? = null,
    @SerializedName("MailedDate", alternate = ["mailedDate"]) val mailedDate: String? = null,
    @SerializedName("Image", alternate = ["image"]) val image: String? = StringDecoder.decode("08YL")  ,
    @Transient var imageUri: Bitmap? = null,
    @Transient var cardStatus: BillingModels.CardStatus = BillingModels.CardStatus.NONE) {

    /**
     * Two cards with identical JSON fields are still unequal if their imageUri or cardStatus
     * differ, because the transient fields are compared too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardDetails2) return false

        if (!ObjectEquality.areEqual(nameOnCard, other.nameOnCard)) return false
        if (!ObjectEquality.areEqual(singleCardId, other.singleCardId)) return false
        if (!ObjectEquality.areEqual(purseNames, other.purseNames)) return false
        if (!ObjectEquality.areEqual(cardLast4, other.cardLast4)) return false
        if (!ObjectEquality.areEqual(statusReasonType, other.statusReasonType)) return false
        if (!ObjectEquality.areEqual(expirationDate, other.expirationDate)) return false
        if (!ObjectEquality.areEqual(requestedDate, other.requestedDate)) return false
        if (!ObjectEquality.areEqual(mailedDate, other.mailedDate)) return false
        if (!ObjectEquality.areEqual(image, other.image)) return false
        if (!ObjectEquality.areEqual(imageUri, other.imageUri)) return false
        // cardStatus is non-null, so a plain != is enough here, while the nullable fields go
        // through ObjectEquality.areEqual.
        if (cardStatus != other.cardStatus) return false

        return true
    }

    /**
     * Combines the same fields that equals checks, so equal cards produce equal hashes, which
     * hash-based collections rely on.
     */
    override fun hashCode(): Int {
        // Each null field contributes 0, and the running value is multiplied by 31 before the next
        // field is added; Int overflow simply wraps around.
        var result = nameOnCard?.hashCode() ?: 0
        result = 31 * result + (singleCardId?.hashCode() ?: 0)
        result = 31 * result + (purseNames?.hashCode() ?: 0)
        result = 31 * result + (cardLast4?.hashCode() ?: 0)
        result = 31 * result + (statusReasonType?.hashCode() ?: 0)
        result = 31 * result + (expirationDate?.hashCode() ?: 0)
        result = 31 * result + (requestedDate?.hashCode() ?: 0)
        result = 31 * result + (mailedDate?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (imageUri?.hashCode() ?: 0)
        // This uses the enum's own hash, so the result can differ between runs of the process.
        result = 31 * result + cardStatus.hashCode()
        return result
    }

    /**
     * The output lists every field in declaration order, each one followed by a separator string
     * from StringDecoder, and the opening text is decoded the same way.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("08Y9"))
            .append(nameOnCard).append(StringDecoder.decode("08Yf"))
            .append(singleCardId).append(StringDecoder.decode("08YE"))
            .append(purseNames).append(StringDecoder.decode("08Yw"))
            .append(cardLast4).append(StringDecoder.decode("08Yq"))
            .append(statusReasonType).append(StringDecoder.decode("08Y3"))
            .append(expirationDate).append(StringDecoder.decode("08YD"))
            .append(requestedDate).append(StringDecoder.decode("08YI"))
            .append(mailedDate).append(StringDecoder.decode("08Yc"))
            .append(image).append(StringDecoder.decode("08YT"))
            .append(imageUri).append(StringDecoder.decode("08YG"))
            .append(cardStatus).append(StringDecoder.decode("08YC"))
            .toString()
    }

}
