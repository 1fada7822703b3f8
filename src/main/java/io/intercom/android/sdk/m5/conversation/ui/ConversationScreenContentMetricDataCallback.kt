/*
 * Provides a single shared function that accepts a MetricData value and drops it unused.
 */
package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.m5.conversation.metrics.MetricData

// Default no-op callback.
internal object ConversationScreenContentMetricDataCallback
    : Function1<MetricData, Unit> {

    override fun invoke(it: MetricData) {}
}
