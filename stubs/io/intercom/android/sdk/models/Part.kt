// Stand-in for the Intercom chat SDK's conversation part (io.intercom.android:intercom-sdk, no usable version served): the in-tree
// conversation callbacks only pass it on.
package io.intercom.android.sdk.models

class Part
