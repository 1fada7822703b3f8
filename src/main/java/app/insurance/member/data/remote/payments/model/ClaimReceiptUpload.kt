/*
 * Pairs the attached file with its claim form key, under the Gson keys documents and
 * uploadClaimReceiptData.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class ClaimReceiptUpload(

    @SerializedName("documents")
    val documents: AttachedFile,

    @SerializedName("uploadClaimReceiptData")
    val receiptData: ClaimFormKey
)
