// Stand-in for the Intercom chat SDK's composer inputs (io.intercom.android:intercom-sdk, no usable version served): the
// in-tree composer handlers only pass them on.
package io.intercom.android.sdk.m5.conversation.ui.components.composer

sealed interface MediaData {
    class Gif : MediaData
}

class TextInputSource
