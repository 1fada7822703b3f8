/*
 * Joins the non-empty parts of an address into one string, adding a decoded separator after each
 * part except the zip, with a different decoded text after the city.
 */
package app.format

import runtime.strings.StringDecoder

object AddressFormatter {

    fun getFormattedMemberAddress(
        street1: String,
        street2: String,
        city: String,
        stateName: String,
        zip: String
    ): String {

        val formattedString = StringBuilder()
        val separator = StringDecoder.decode("YY000")

        // An empty part is skipped along with its separator, so a separator can still trail the
        // result when zip is empty.
        if (street1.isNotEmpty())
            formattedString.append("$street1$separator")

        if (street2.isNotEmpty())
            formattedString.append("$street2$separator")

        if (city.isNotEmpty())
            formattedString.append("$city${StringDecoder.decode("YY00Y")}")

        if (stateName.isNotEmpty())
            formattedString.append("$stateName$separator")

        if (zip.isNotEmpty())
            formattedString.append(zip)

        return formattedString.toString()

    }

}
