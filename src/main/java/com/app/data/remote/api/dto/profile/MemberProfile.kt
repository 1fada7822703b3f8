/*
 * Holds one member's profile as Gson reads it from a JSON response, with each property bound to
 * its JSON key by @SerializedName. Every property is nullable and defaults to null, so a key that
 * is absent from the JSON leaves its property null, and any reader must handle null for every
 * field. The class does no checking or conversion beyond Gson's own type mapping. Its only
 * hand-written logic is toString, which puts a decoded label before each property value.
 */
package com.app.data.remote.api.dto.profile

import runtime.strings.StringDecoder
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor
 * on the JVM. Gson can create the object through it, so the null defaults apply to keys the JSON
 * leaves out. As a data class, equals, hashCode, componentN and copy cover all the constructor
 * properties in the order they are declared. A new field therefore changes the positional
 * components after it and must also be added by hand to toString below. The gender property is
 * typed Int, so the JSON value has to be an integer number. The contactPhoneMobile property is
 * typed Any, so Gson fills it with whatever JSON type arrives: a String, a Double for numbers, a
 * map for objects or a list for arrays.
 */
data class MemberProfile(
    @SerializedName("NameFirstName")
    val nameFirstName: String? = null,

    @SerializedName("ContactBillingAddressState")
    val contactBillingAddressState: String? = null,

    @SerializedName("ContactAddressCountry")
    val contactAddressCountry: String? = null,

    @SerializedName("ContactAddressState")
    val contactAddressState: String? = null,

    @SerializedName("ContactAddressStreet2")
    val contactAddressStreet2: String? = null,

    @SerializedName("ContactAddressStreet1")
    val contactAddressStreet1: String? = null,

    @SerializedName("ContactBillingAddressCity")
    val contactBillingAddressCity: String? = null,

    @SerializedName("CellPhone")
    val cellPhone: String? = null,

    @SerializedName("ContactNewEmail")
    val contactNewEmail: String? = null,

    @SerializedName("ContactPhoneWork_Formatted")
    val contactPhoneWorkFormatted: String? = null,

    @SerializedName("Gender")
    val gender: Int? = null,

    @SerializedName("ContactNewEmailDate")
    val contactNewEmailDate: String? = null,

    @SerializedName("SSNLast4")
    val sSNLast4: String? = null,

    @SerializedName("ContactAddressPostalCode")
    val contactAddressPostalCode: String? = null,

    @SerializedName("MemberId")
    val memberId: String? = null,

    @SerializedName("ContactAddressDateChanged")
    val contactAddressDateChanged: String? = null,

    @SerializedName("NameSuffix")
    val nameSuffix: String? = null,

    @SerializedName("ContactContactNotes")
    val contactContactNotes: String? = null,

    @SerializedName("ContactBillingAddressDateChanged")
    val contactBillingAddressDateChanged: String? = null,

    @SerializedName("ContactBillingAddressPostalCode")
    val contactBillingAddressPostalCode: String? = null,

    @SerializedName("NameMiddleName")
    val nameMiddleName: String? = null,

    @SerializedName("NameLastName")
    val nameLastName: String? = null,

    @SerializedName("SSN")
    val sSN: String? = null,

    @SerializedName("ContactPhone_Formatted")
    val contactPhoneFormatted: String? = null,

    @SerializedName("Contact_PhoneMobile")
    val contactPhoneMobile: Any? = null,

    @SerializedName("ContactAddressCity")
    val contactAddressCity: String? = null,

    @SerializedName("ContactBillingAddressStreet2")
    val contactBillingAddressStreet2: String? = null,

    @SerializedName("ContactBillingAddressSame")
    val contactBillingAddressSame: Boolean? = null,

    @SerializedName("ContactBillingAddressStreet1")
    val contactBillingAddressStreet1: String? = null,

    @SerializedName("ContactBillingAddressCountry")
    val contactBillingAddressCountry: String? = null,

    @SerializedName("ContactEmail")
    val contactEmail: String? = null,

    @SerializedName("BirthDate")
    val birthDate: String? = null
) {
    // The field labels are stored encoded and decoded at runtime.
    override fun toString(): String {
        // This replaces the data-class toString. It chains a single StringBuilder in declaration
        // order, with one StringDecoder.decode label appended before each property value and one
        // more after birthDate. A null property is appended as the text "null" by
        // StringBuilder.append, so the output has a fixed shape whatever the JSON contained. A
        // property added to the class appears here only if a matching label and append pair is
        // written in the intended position.
        return StringBuilder(StringDecoder.decode("0w7")).append(nameFirstName).append(StringDecoder.decode("0wr"))
            .append(contactBillingAddressState).append(StringDecoder.decode("0wW")).append(contactAddressCountry)
            .append(StringDecoder.decode("0wx")).append(contactAddressState).append(StringDecoder.decode("0wO"))
            .append(contactAddressStreet2).append(StringDecoder.decode("0wb")).append(contactAddressStreet1)
            .append(StringDecoder.decode("0wU")).append(contactBillingAddressCity).append(StringDecoder.decode("0wA"))
            .append(cellPhone).append(StringDecoder.decode("0wL")).append(contactNewEmail).append(StringDecoder.decode("0wX"))
            .append(contactPhoneWorkFormatted).append(StringDecoder.decode("0w1")).append(gender)
            .append(StringDecoder.decode("0w9")).append(contactNewEmailDate).append(StringDecoder.decode("0wf")).append(sSNLast4)
            .append(StringDecoder.decode("0wE")).append(contactAddressPostalCode).append(StringDecoder.decode("0ww"))
            .append(memberId).append(StringDecoder.decode("0wq")).append(contactAddressDateChanged)
            .append(StringDecoder.decode("0w3")).append(nameSuffix).append(StringDecoder.decode("0wD"))
            .append(contactContactNotes).append(StringDecoder.decode("0wI")).append(contactBillingAddressDateChanged)
            .append(StringDecoder.decode("0wc")).append(contactBillingAddressPostalCode).append(StringDecoder.decode("0wT"))
            .append(nameMiddleName).append(StringDecoder.decode("0wG")).append(nameLastName).append(StringDecoder.decode("0wC"))
            .append(sSN).append(StringDecoder.decode("0wl")).append(contactPhoneFormatted).append(StringDecoder.decode("0wH"))
            .append(contactPhoneMobile).append(StringDecoder.decode("0wv")).append(contactAddressCity)
            .append(StringDecoder.decode("0wR")).append(contactBillingAddressStreet2).append(StringDecoder.decode("0wz"))
            .append(contactBillingAddressSame).append(StringDecoder.decode("0wa")).append(contactBillingAddressStreet1)
            .append(StringDecoder.decode("0w4")).append(contactBillingAddressCountry).append(StringDecoder.decode("0wJ"))
            .append(contactEmail).append(StringDecoder.decode("0wK")).append(birthDate).append(StringDecoder.decode("0we"))
            .toString()
    }
}
