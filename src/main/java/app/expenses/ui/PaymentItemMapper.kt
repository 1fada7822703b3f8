/*
 * Converts two kinds of payment response objects into PaymentRecord values for display. Both
 * overloads replace each missing field with a decoded fallback string, and both derive month and
 * day by formatting the same payment date with two different patterns. The Payment overload takes
 * its description from the caller and always returns unselected records. The PaymentItemDto
 * overload reads the description from the DTO and takes the selection flag from the caller.
 */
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
    fun mapToPaymentItemUI(linkedPaymentDTO: Payment, description: String): PaymentRecord {
        return PaymentRecord(
            paymentId = linkedPaymentDTO.paymentId ?: StringDecoder.decode("YNL5J"),
            status = if (TextChecks.areEqual(linkedPaymentDTO.paymentDate, StringDecoder.decode("YNL5K"))) {
                StringDecoder.decode("YNL5K")
            } else {
                linkedPaymentDTO.status ?: StringDecoder.decode("YNL5J")
            },
            description = description,
            amount = linkedPaymentDTO.amount ?: StringDecoder.decode("YNL5J"),
            month = if (linkedPaymentDTO.paymentDate?.isNotEmpty() == true) {
                DateFormatHelper.getDateWithFormat(linkedPaymentDTO.paymentDate, StringDecoder.decode("YNL5e"))
            } else {
                StringDecoder.decode("YNL5J")
            },
            day = if (linkedPaymentDTO.paymentDate?.isNotEmpty() == true) {
                DateFormatHelper.getDateWithFormat(linkedPaymentDTO.paymentDate, StringDecoder.decode("YNL5g"))
            } else {
                StringDecoder.decode("YNL5J")
            },
            isSelected = false
        )
    }
    fun mapToPaymentItemUI(paymentItemDTO: PaymentItemDto, isSelected: Boolean): PaymentRecord {
        return PaymentRecord(
            paymentId = paymentItemDTO.paymentId ?: StringDecoder.decode("YNL5h"),
            status = paymentItemDTO.status ?: StringDecoder.decode("YNL5h"),
            description = paymentItemDTO.description ?: StringDecoder.decode("YNL5h"),
            amount = paymentItemDTO.amount?.toString() ?: StringDecoder.decode("YNL5S"),
            month = DateFormatHelper.getDateWithFormat(
                paymentItemDTO.paymentDate,
                StringDecoder.decode("YNL52")
            ),
            day = DateFormatHelper.getDateWithFormat(
                paymentItemDTO.paymentDate,
                StringDecoder.decode("YNL5d")
            ),
            isSelected = isSelected
        )
    }
}
