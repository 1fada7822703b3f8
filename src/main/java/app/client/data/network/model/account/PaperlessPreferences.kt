/*
 * Two nullable flags read from the NoPaperTaxStatement and NoPaperMonthlyStatement JSON keys.
 */
package app.client.data.network.model.account

import com.google.gson.annotations.SerializedName

class PaperlessPreferences(@SerializedName("NoPaperTaxStatement") var noPaperTaxStatement: Boolean?, @SerializedName("NoPaperMonthlyStatement") var noPaperMonthlyStatement: Boolean?) {
}
