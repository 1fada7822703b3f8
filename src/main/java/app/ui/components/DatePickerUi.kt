/*
 * Shows a read-only outlined text field holding a formatted date, with a Material 3 date picker
 * dialog that opens through a shared boolean state. The field's interaction events go to
 * PressReleaseCollector together with that state, and the dialog is composed only while the state
 * is true. Selectable days are filtered by isDateSelectable, which checks each day against bounds
 * from resolveMinDate and resolveMaxDate. A confirmed day is formatted back into a string and
 * passed to onDateChange, and both entry points of the DatePickerUi object forward to
 * DatePickerField.
 */
package app.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation

import app.format.DateFormatHelper
import app.ui.common.TextFormatter

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import runtime.strings.StringDecoder

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showDatePickerDialog(
    onDateSelected: (Long) -> Unit,
    onDismiss: () -> Unit,
    datePickerData: DateFieldState,
    initialDateMillis: Long? = null
) {
    // The picker calls this for each day it draws, so the bounds are resolved again on every call;
    // with no bounds configured, every day is selectable.
    val selectableDates = object : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
            return isDateSelectable(datePickerData, utcTimeMillis)
        }
    }

    // An explicit initialDateMillis takes priority; otherwise the field's stored dateValue is
    // converted, so the dialog opens on the current value.
    val millis = initialDateMillis ?: TextFormatter.convertDateToMillis(datePickerData.dateValue)

    // The remembered state keeps the user's selection across recompositions of the dialog, and the
    // initial millis are read when that state is first created.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = millis,
        selectableDates = selectableDates
    )

    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    datePickerState.selectedDateMillis?.let {
                        onDateSelected(it)
                    }
                    onDismiss()
                }
            ) {
                Text("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        }
    ) {
        DatePicker(state = datePickerState)
    }
}

/**
 * Converts the picker's UTC millis to a local date in a decoded zone and applies strict checks
 * against the widened bounds: with a custom minimum of 10 March the bound becomes 9 March, so 10
 * March passes isAfter and 9 March fails.
 */
private fun isDateSelectable(
    datePickerData: DateFieldState,
    utcTimeMillis: Long
): Boolean {
    val minLocalDate = resolveMinDate(datePickerData)
    val maxLocalDate = resolveMaxDate(datePickerData)

    val selectedLocalDate = Instant.ofEpochMilli(utcTimeMillis)
        .atZone(ZoneId.of(StringDecoder.decode("YosN5")))
        .toLocalDate()

    // A null bound means there is no limit on that side.
    val minValid = minLocalDate == null || selectedLocalDate.isAfter(minLocalDate)
    val maxValid = maxLocalDate == null || selectedLocalDate.isBefore(maxLocalDate)

    return minValid && maxValid
}

@Composable
fun DatePickerField(
    modifier: Modifier = Modifier,
    datePickerData: DateFieldState,
    onDateChange: (String) -> Unit,
    errorInfo: ErrorMessageState = ErrorMessageState(),

    initialDateMillis: Long? = null,
    ){

    // The MutableState object is kept, not only the delegated var, so the same holder can be
    // passed to PressReleaseCollector while the dialog's dismiss writes through showModal.
    val showModalState = remember { mutableStateOf(false) }
    var showModal by showModalState

    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on datePickerData, so collection restarts when a different field state is passed;
    // collect suspends for as long as the effect stays active.
    LaunchedEffect(interactionSource, datePickerData) {
        interactionSource.interactions.collect(PressReleaseCollector(showModalState))
    }

    // The stored value is shown in the field's own dateFormat; an empty result switches to the
    // placeholder transformation below.
    val formattedDate = DateFormatHelper.getDateWithFormat(
        datePickerData.dateValue,
        datePickerData.dateFormat)

    val effectiveVisualTransformation = if (formattedDate.isEmpty())
        PlaceholderVisualTransformation(datePickerData.placeHolder)
    else
        VisualTransformation.None

    // onValueChange ignores edits because the field is read-only, so the text changes only when
    // the caller supplies a new dateValue. The error style is on for a non-empty message or for
    // showErrorBorderColor alone.
    OutlinedTextField(
        modifier = modifier.fillMaxWidth(),
        value = formattedDate, onValueChange = {  },
        interactionSource = interactionSource,
        shape = MaterialTheme.shapes.small,
        visualTransformation = effectiveVisualTransformation,
        isError = errorInfo.message.isNotEmpty() || errorInfo.showErrorBorderColor,
        readOnly = true,
        label = {
            Text(
                text = datePickerData.labelText,
                style = MaterialTheme.typography.bodySmall)
        },

        trailingIcon = {
            Icon(
                imageVector = Icons.Rounded.DateRange,
                contentDescription = null)
        },

        supportingText = {
            val errorMessage = errorInfo.message
            if (errorMessage.isNotEmpty()) {
                // Text appears only for a non-empty message, so showErrorBorderColor by itself
                // gives an error border with no text.
                Text(
                    text = errorMessage,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    )

    // The dialog exists only while showModal is true; onDismiss sets it back to false after both
    // OK and Cancel.
    if(showModal) {
        // The selected UTC millis become a local date that is formatted with a decoded pattern
        // under the US locale, so the output string does not follow the device language.
        showDatePickerDialog(
            onDateSelected = {
                val selectedDateString = java.time.Instant
                    .ofEpochMilli(it)
                    .atZone(ZoneId.of(StringDecoder.decode("YosN0")))
                    .toLocalDate()
                    .format(DateTimeFormatter
                            .ofPattern(StringDecoder.decode("YosNY"),
                            java.util.Locale.US))

                    onDateChange(selectedDateString)
            },
            onDismiss = { showModal = false },
            datePickerData= datePickerData,
            initialDateMillis = initialDateMillis
        )
    }
}

// One day before the lower limit, so the strict isAfter check still accepts the limit itself
private fun resolveMinDate(datePickerData: DateFieldState): LocalDate? {
    // A non-empty custom minimum takes priority over todayAsRangeLimit and is parsed with its own
    // decoded pattern.
    return when {
        datePickerData.customMinDateRange.isNotEmpty() ->
            TextFormatter.getLocalDate(datePickerData.customMinDateRange, StringDecoder.decode("YosNF")).minusDays(1)
        datePickerData.todayAsRangeLimit == DateRangeLimit.TODAY_IS_MIN_DATE ->
            LocalDate.now().minusDays(1)
        else -> null
    }
}

// One day after the upper limit, so the strict isBefore check still accepts the limit itself
private fun resolveMaxDate(datePickerData: DateFieldState): LocalDate? {
    // A non-empty custom maximum takes priority over todayAsRangeLimit; otherwise there is no
    // upper bound unless today is the configured maximum.
    return when {
        datePickerData.customMaxDateRange.isNotEmpty() ->
            TextFormatter.getLocalDate(datePickerData.customMaxDateRange, StringDecoder.decode("YosN6")).plusDays(1)
        datePickerData.todayAsRangeLimit == DateRangeLimit.TODAY_IS_MAX_DATE ->
            LocalDate.now().plusDays(1)
        else -> null
    }
}

/**
 * The date field under the names screens call it by: DatePickerUi(...) and
 * DatePickerUi.DatePicker(...); setShowModal opens or closes a field's picker dialog.
 */
object DatePickerUi {
    /**
     * Lets callers write DatePickerUi(...) as if it were a function; all arguments are passed
     * through unchanged.
     */
    @Composable
    operator fun invoke(
        modifier: Modifier = Modifier,
        datePickerData: DateFieldState,
        onDateChange: (String) -> Unit,
        errorInfo: ErrorMessageState = ErrorMessageState(),
        initialDateMillis: Long? = null,
    ) = DatePickerField(modifier, datePickerData, onDateChange, errorInfo, initialDateMillis)

    @Composable
    fun DatePicker(
        modifier: Modifier = Modifier,
        datePickerData: DateFieldState,
        onDateChange: (String) -> Unit,
        errorInfo: ErrorMessageState = ErrorMessageState(),
        initialDateMillis: Long? = null,
    ) = DatePickerField(modifier, datePickerData, onDateChange, errorInfo, initialDateMillis)

    /**
     * Writes a boolean into any state holder it is given; within this file the dialog closes
     * through showModal = false instead.
     */
    fun setShowModal(showModal: MutableState<Boolean>, show: Boolean) {
        showModal.value = show
    }
}
