package app.ui.learnmoresheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.Dimens

// The learn-more sheet's parts (written from SheetContentLambda, their one caller): the sheet's handle, its title and
// one question with its answer.

@Composable
internal fun SheetHeader() {
    // The handle is a 32×4 dp bar with a 2 dp corner radius, half its height, so its ends are
    // fully round.
    Box(
        modifier = Modifier
            .padding(bottom = Dimens.standard)
            .size(width = 32.dp, height = 4.dp)
            .background(MaterialTheme.colorScheme.outline, RoundedCornerShape(2.dp))
    )
}

@Composable
internal fun SheetTitle(title: String) {
    // fillMaxWidth lets TextAlign.Center centre the title across the sheet rather than within the
    // text's own width.
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.headlineSmall
    )
}

@Composable
internal fun QuestionWithAnswer(question: String, answer: String) {
    // The large bottom padding separates one pair from the next. The answer's smaller top padding
    // keeps it closer to its own question.
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = Dimens.large)) {
        Text(text = question, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(text = answer, modifier = Modifier.padding(top = Dimens.small), style = MaterialTheme.typography.bodyMedium)
    }
}
