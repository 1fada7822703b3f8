/*
 * Draws a full-width, 30dp-high strip with a rounded pill in its centre that shows a "remaining"
 * label followed by the counter value in bold. Each colour is chosen by comparing myCounter to
 * threshold. Values above the threshold use the normal counter colours. Values at or below it use
 * the threshold colour resources.
 */
package ixvora.n739h8.nZDmA2.ui.barcodecounter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R

/**
 * The comparison is strict: myCounter 5 with threshold 5 already gets the threshold colours, while
 * 6 gets the normal ones. The value is printed with toString, so zero or negative numbers appear
 * as they are.
 */
@Composable
fun BarcodeCounter(myCounter: Int, threshold: Int) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp), contentAlignment = Alignment.Center
    ) {
        // Only fillMaxHeight is applied, so the pill wraps its content width. Background comes
        // before padding in the chain, so the 15dp side insets sit inside the coloured rounded
        // shape.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .background(
                    if (myCounter > threshold)
                        colorResource(R.color.scan_bar_code_counter_indicator_bg)
                    else
                        colorResource(R.color.scan_bar_code_counter_threshold_indicator_bg),
                    shape = RoundedCornerShape(17.dp),
                ).padding(start = 15.dp, end = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label and the number each repeat the same strict comparison for their colour, so
            // changing the rule means editing all three branches together.
            Text(
                text = stringResource(R.string.barcode_scan_remaining),
                color = if (myCounter > threshold)
                    colorResource(R.color.scan_bar_code_counter_text)
                else
                    colorResource(R.color.scan_bar_code_counter_threshold_text),
                style = MaterialTheme.typography.bodyMedium
            )
            // The Spacer has no size of its own; its 8dp start padding alone gives it width, which
            // separates the label from the number.
            Spacer(modifier = Modifier.padding(start = 8.dp))
            // TextAlign.Center only centres within the text's own wrapped width, not within the
            // pill.
            Text(
                text = myCounter.toString(),
                color = if (myCounter > threshold)
                    colorResource(R.color.scan_bar_code_counter_text)
                else
                    colorResource(R.color.scan_bar_code_counter_threshold_text),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}
