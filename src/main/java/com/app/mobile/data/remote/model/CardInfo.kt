/*
 * Describes a payment card record that Gson reads from JSON, where each serialized property takes
 * either a capitalized or a camel-case key through its alternate names. The properties marked
 * @Transient are skipped by Gson. They hold values the app fills in after parsing: a Bitmap, the
 * purse account name, the account id, card status and banner enums, and flags for the replace and
 * activate card actions. Those fields are vars, so they can change after construction.
 */
package com.app.mobile.data.remote.model

import android.graphics.Bitmap
import app.main.AccountTypes
import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Every constructor parameter has a default, so Kotlin generates a no-argument constructor on the
 * JVM that Gson can use. A key missing from the JSON keeps its default: an empty list, false, null
 * for image, or the value StringDecoder.decode returns for its shared literal. An explicit JSON
 * null overwrites a nullable reference with null. For the primitive showExpiringMessage, a JSON
 * null leaves the field at false, because Gson does not assign null to primitive fields.
 */
data class CardInfo(
        @SerializedName(value = "NameOnCard", alternate = ["nameOnCard"])
        val nameOnCard: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "CardLast4", alternate = ["cardLast4"])
        val cardLast4: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "StatusType", alternate = ["statusType"])
        val statusType: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "CardIds", alternate = ["cardIds"])
        val cardIds: List<CardIdentifiers>? = listOf(),

        @SerializedName(value = "ExpirationDate", alternate = ["expirationDate"])
        val expirationDate: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "CardRequestedDate", alternate = ["cardRequestedDate"])
        val cardRequestedDate: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "CardMailedDate", alternate = ["cardMailedDate"])
        val cardMailedDate: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "ActivationDate", alternate = ["activationDate"])
        val activationDate: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "Image", alternate = ["image"])
        val image: String? = null,

        @SerializedName(value = "PurseAccounts", alternate = ["purseAccounts"])
        val purseAccounts: List<PurseAccount>? = listOf(),

        @SerializedName(value = "ShowExpiringMessage", alternate = ["showExpiringMessage"])
        val showExpiringMessage: Boolean = false,

        @SerializedName(value = "TokenPresentationId", alternate = ["tokenPresentationId"])
        val tokenPresentationId: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "MemberSupportPhoneNumber", alternate = ["memberSupportPhoneNumber"])
        val memberSupportPhoneNumber: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "StatusReasonType", alternate = ["statusReasonType"])
        val statusReasonType: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "ClassicEmployerId", alternate = ["classicEmployerId"])
        val classicEmployerId: String? = StringDecoder.decode("08oR"),

        @SerializedName(value = "MemberLockedDate", alternate = ["memberLockedDate"])
        val memberLockedDate: String? = StringDecoder.decode("08oR"),

        @Transient
        var imageUri: Bitmap? = null,

        @Transient
        var purseAccountsName: String = StringDecoder.decode("08oR"),

        @Transient
        var cardAccountId: String = StringDecoder.decode("08oR"),

        @Transient
        var cardStatus: AccountTypes.CardStatus = AccountTypes.CardStatus.NONE,

        @Transient
        var cardMessageBanner: AccountTypes.CardMessageBanner = AccountTypes.CardMessageBanner.NONE,

        @Transient
        var isHideReplaceCardButton: Boolean = false,

        @Transient
        var isShowActivateCard: Boolean = false,
)
