package app.mobile.feature.cards.result.model

import android.graphics.Bitmap
import app.main.AccountTypes as BillingModels
import app.ui.cardlist.item.CardModel.CardStatus as CardStatusUi
import runtime.strings.StringDecoder

/**
 * Modelo de datos que representa la información completa de una tarjeta.
 *
 * Agrupa datos estáticos (número, nombre) y dinámicos (estado, fechas) necesarios para la UI.
 *
 * @property accountId ID de la cuenta contenedora.
 * @property purseAccountName Nombre de la cuenta asociada a la tarjeta.
 * @property number Número de la tarjeta.
 * @property dependentName Nombre del titular/dependiente.
 * @property expirationDate Fecha de expiración.
 * @property status Estado visual de la tarjeta (Mapeado a [CardUiModels.CardStatusUi]).
 * @property image Bitmap de la tarjeta, si existe.
 * @property memberLockedDate Fecha en que se bloqueó (si aplica).
 * @property statusReasonType Razón específica del estado.
 * @property cardStatusType Tipo interno de estado.
 * @property cardMessageBanner Banner de mensaje de la tarjeta.
 * @property isHideReplaceCardButton Si es true, oculta el botón de "Reemplazar".
 * @property isShowActivateCard Si es true, muestra el botón de "Activar".
 */
data class CardInfo(
    val cardId: String = StringDecoder.decode("Y0fG"),
    val accountId: String = StringDecoder.decode("Y0fG"),
    val purseAccountName: String = StringDecoder.decode("Y0fG"),
    val number: String = StringDecoder.decode("Y0fG"),
    val dependentName: String = StringDecoder.decode("Y0fG"),
    val expirationDate: String = StringDecoder.decode("Y0fG"),
    val mailedDate: String = StringDecoder.decode("Y0fG"),
    val creationDate: String = StringDecoder.decode("Y0fG"),
    val requestedDate: String = StringDecoder.decode("Y0fG"),
    val lastFourDigits: String = StringDecoder.decode("Y0fG"),
    val status: CardStatusUi = CardStatusUi.NONE,
    @Transient val image: Bitmap? = null,
    val supportPhoneNumber: String = StringDecoder.decode("Y0fG"),
    val memberLockedDate: String = StringDecoder.decode("Y0fG"),
    val statusReasonType: String = StringDecoder.decode("Y0fG"),
    val cardStatusType: String = StringDecoder.decode("Y0fG"),
    val cardMessageBanner: BillingModels.CardMessageBanner = BillingModels.CardMessageBanner.NONE,
    val isHideReplaceCardButton: Boolean = false,
    val isShowActivateCard: Boolean = false
)
