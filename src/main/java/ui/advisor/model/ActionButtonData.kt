package ui.advisor.model

import runtime.strings.StringDecoder

// Model class for action button data
data class ActionButtonData(
    val icon: String = StringDecoder.decode("YNS0M"),
    val buttonText: String = StringDecoder.decode("YNS0M"),
    val onButtonClicked: () -> Unit = {}
)
