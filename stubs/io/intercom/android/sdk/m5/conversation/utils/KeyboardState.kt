// Stand-in for the Intercom chat SDK's keyboard state (io.intercom.android:intercom-sdk, no usable version served).
package io.intercom.android.sdk.m5.conversation.utils

data class KeyboardState(val isVisible: Boolean)
