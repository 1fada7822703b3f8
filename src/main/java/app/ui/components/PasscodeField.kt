/*
 * Renders a passcode entry as a centred row of fixed-width underlined cells, one per expected
 * character, drawn by the text field's decoration box. The caller owns the code string: each edit
 * goes to onValueChange, and the cells show whatever code is passed back on the next
 * recomposition. The keyboard's Done action hides the soft keyboard and then calls onDone. The
 * capitalized PasscodeField forwards every argument unchanged to passcodeField.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.password
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import runtime.strings.StringDecoder
import app.ui.theme.Dimens

/**
 * Nothing is stored here, so a caller that never passes the new value back through code leaves the
 * cells unchanged. columnScope must come from the enclosing Column, because the outer row uses it
 * to centre itself horizontally.
 */
@Composable
fun passcodeField(
    code: String,
    passwordLength: Int,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
    columnScope: ColumnScope,
    keyboardType: KeyboardType,
    contentDescription: String
) {
    Row(
        modifier = with(columnScope) { Modifier.align(Alignment.CenterHorizontally) },
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Read during composition so the Done handler can use it later; it can be null, hence the
        // safe call when hiding.
        val keyboardController = LocalSoftwareKeyboardController.current
        BasicTextField(
            value = code,
            onValueChange = { onValueChange(it) },
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // Screen readers announce the supplied description and treat the value as a
                    // password.
                    this.contentDescription = contentDescription
                    password()
                },
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions {
                // The keyboard is hidden before onDone runs, so the caller's reaction, such as
                // navigating away, happens with the keyboard already dismissed.
                keyboardController?.hide()
                onDone()
            },
            decorationBox = {
                Row(
                    horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top
                ) {
                    // The cell count comes from passwordLength, not from the code: with
                    // passwordLength 4 and code "123456" only "1234" appears, and with 0 no cells
                    // are drawn.
                    repeat(passwordLength) { index ->

                        // Positions not yet typed show a placeholder character
                        val char = when {
                            // For code "12" and passwordLength 4, indices 0 and 1 show "1" and
                            // "2", while indices 2 and 3 fall into this branch.
                            index >= code.length -> StringDecoder.decode("Yosb3")
                            else -> code[index].toString()
                        }
                        // Read here because the drawBehind lambda runs while drawing, outside
                        // composition, where MaterialTheme cannot be read.
                        val lineColor = MaterialTheme.colorScheme.inverseSurface
                        // The underline is drawn at y = Dimens.xxLarge, the cell's full height,
                        // across the full 38 dp width; the top padding comes after drawBehind, so
                        // it moves only the glyph, not the line.
                        Text(
                            modifier = Modifier
                                .width(38.dp)
                                .height(Dimens.xxLarge)
                                .drawBehind {
                                    // Underline along the bottom edge of each cell
                                    drawLine(
                                        color = lineColor,
                                        start = Offset(0f, Dimens.xxLarge.toPx()),
                                        end = Offset(38.dp.toPx(), Dimens.xxLarge.toPx()),
                                        strokeWidth = Dimens.xxxSmall.toPx()
                                    )
                                }
                                .padding(top = Dimens.xxSmall)
                                .align(Alignment.CenterVertically),
                            text = char,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.headlineMedium
                        )
                        // A spacer follows every cell, including the last, so the row ends with a
                        // trailing gap of Dimens.small.
                        WidthSpacer(Dimens.small)
                    }
                }
            },
            singleLine = false
        )
    }
}

/** The field under the file's name, for screens that call PasscodeField(...). */
@Composable
fun PasscodeField(
    code: String,
    passwordLength: Int,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
    columnScope: ColumnScope,
    keyboardType: KeyboardType,
    contentDescription: String
) = passcodeField(code, passwordLength, onValueChange, onDone, columnScope, keyboardType, contentDescription)
