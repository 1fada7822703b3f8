package app.ui.documentupload

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.main.AccountTypes.DocumentType
import app.ui.components.HeightSpacer
import app.ui.components.RadioOption
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R.string as StringRes

/**
 * The heading, the four options and the spacer are emitted straight into the caller's layout,
 * which sets their arrangement.
 */
@Composable
fun DocumentTypeSelector(
    documentType: DocumentType,
    onTypeChanged: (DocumentType) -> Unit
) {
    Text(
        stringResource(StringRes.document_type),
        style = MaterialTheme.typography.bodySmall,
        fontWeight = FontWeight.Medium,
    )

    // Each option calls back with its own fixed type, so selecting an already selected option
    // sends the same value again.
    RadioOption(stringResource(StringRes.receipt), selected = documentType == DocumentType.RECEIPT, onClick = {
        onTypeChanged(DocumentType.RECEIPT)
    })

    // At most one option is selected, because documentType can equal only one of the four
    // constants.
    RadioOption(stringResource(StringRes.explanation_of_benefits), selected = documentType == DocumentType.EOB, onClick = {
        onTypeChanged(DocumentType.EOB)
    })

    RadioOption(stringResource(StringRes.invoice), selected = documentType == DocumentType.INVOICE, onClick = {
        onTypeChanged(DocumentType.INVOICE)
    })

    RadioOption(stringResource(StringRes.other), selected = documentType == DocumentType.OTHER, onClick = {
        onTypeChanged(DocumentType.OTHER)
    })

    // The spacer is part of the selector, so callers add no gap of their own below it.
    HeightSpacer(Dimens.small)
}
