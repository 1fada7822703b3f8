package app.expenses.ui

import com.app.data.remote.api.model.Payment
import com.example.app.data.payments.response.PaymentItemDto
import app.format.DateFormatHelper

import runtime.strings.StringDecoder
import runtime.text.TextChecks

/**
 * DTOs → UI mapper
 */
object PaymentItemMapper {
    /**
     * Every missing field falls back to the same decoded default, so one placeholder covers id,
     * status, amount and both dates.
     */
    fun mapToPaymentItemUI(linkedPaymentDTO: Payment, description: String): PaymentRecord {
        return PaymentRecord(
            id = linkedPaymentDTO.paymentId ?: StringDecoder.decode("YNL5J"),
            status = if (TextChecks.areEqual(linkedPaymentDTO.paymentDate, StringDecoder.decode("YNL5K"))) {
                StringDecoder.decode("YNL5K")
            } else {
                linkedPaymentDTO.status ?: StringDecoder.decode("YNL5J")
            },
            provider = description,
            amountReceived = linkedPaymentDTO.amount ?: StringDecoder.decode("YNL5J"),
            paymentDate = if (linkedPaymentDTO.paymentDate?.isNotEmpty() == true) {
                // The same paymentDate feeds both paymentDate and eventDate, each with its own
                // format pattern.
                DateFormatHelper.getDateWithFormat(linkedPaymentDTO.paymentDate, StringDecoder.decode("YNL5e"))
            } else {
                StringDecoder.decode("YNL5J")
            },
            eventDate = if (linkedPaymentDTO.paymentDate?.isNotEmpty() == true) {
                DateFormatHelper.getDateWithFormat(linkedPaymentDTO.paymentDate, StringDecoder.decode("YNL5g"))
            } else {
                StringDecoder.decode("YNL5J")
            },
            isSelected = false
        )
    }
    /**
     * Unlike the overload above, this passes paymentDate to the formatter even when it is null or
     * empty, and the amount default is a separate string from the other defaults.
     */
    fun mapToPaymentItemUI(paymentItemDTO: PaymentItemDto, isSelected: Boolean): PaymentRecord {
        return PaymentRecord(
            id = paymentItemDTO.paymentId ?: StringDecoder.decode("YNL5h"),
            status = paymentItemDTO.status ?: StringDecoder.decode("YNL5h"),
            provider = paymentItemDTO.description ?: StringDecoder.decode("YNL5h"),
            amountReceived = paymentItemDTO.amount?.toString() ?: StringDecoder.decode("YNL5S"),
            paymentDate = DateFormatHelper.getDateWithFormat(
                paymentItemDTO.paymentDate,
                StringDecoder.decode("YNL52")
            ),
            eventDate = DateFormatHelper.getDateWithFormat(
                paymentItemDTO.paymentDate,
                StringDecoder.decode("YNL5d")
            ),
            isSelected = isSelected
        )
    }
}
