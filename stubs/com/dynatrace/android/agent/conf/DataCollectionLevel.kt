// Stand-in for the Dynatrace agent's data-collection level (com.dynatrace.agent:agent-android, not served).
package com.dynatrace.android.agent.conf

/**
 * Dynatrace also has OFF and PERFORMANCE levels.
 */
enum class DataCollectionLevel { USER_BEHAVIOR }
