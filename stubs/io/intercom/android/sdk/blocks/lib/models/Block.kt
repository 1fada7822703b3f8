// Stand-in for the Intercom chat SDK's content block (io.intercom.android:intercom-sdk, no usable version served): the in-tree
// conversation callbacks only pass it on.
package io.intercom.android.sdk.blocks.lib.models

class Block
