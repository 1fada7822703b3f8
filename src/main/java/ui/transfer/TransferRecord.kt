/*
 * Holds one transfer record's fields; failureReason may be null.
 */
package ui.transfer

data class TransferRecord(

    val date: String,

    val id: String,

    val titleId: Int,

    val amount: Double,

    val status: String,

    val failureReason: String?
)
