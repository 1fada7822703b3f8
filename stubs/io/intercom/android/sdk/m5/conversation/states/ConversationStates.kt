// Stand-in for the Intercom chat SDK's conversation screen states and effects (io.intercom.android:intercom-sdk,
// no usable version served): the members the in-tree conversation handlers read.
package io.intercom.android.sdk.m5.conversation.states

class AttributeData

class HeaderMenuItem

class PendingMessage {
    class FailedImageUploadData
}

sealed interface ConversationUiState {
    class Content : ConversationUiState
}

sealed interface ConversationUiEffect {
    class ShowUploadSizeLimitDialog(val uploadSizeLimitMB: String) : ConversationUiEffect
    object ScrollLazyMessageListToBottom : ConversationUiEffect
}
