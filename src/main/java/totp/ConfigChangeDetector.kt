/*
 * Compares a previous and a new risk configuration field by field and returns the change types
 * whose fields differ. Types appear in the order the checks run, each at most once. With no
 * previous configuration, or if anything inside the try throws, it returns every change type in
 * declaration order. Lists and nested objects are compared with ListUtil helpers, three numeric
 * settings with ObjectEquality, and plain values with !=.
 */
package totp

import android.content.Context
import app.config.changes.ConfigChangeManager
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.ListUtil
import com.ts.coresdk.TSLog
import runtime.strings.StringDecoder
import core.util.ObjectEquality

internal object ConfigChangeDetector {
    /**
     * Exposed as a static method so Java callers can invoke it without going through the object's
     * instance field.
     */
    @JvmStatic
    fun detectChanges(context: Context, oldConfig: TSRiskIDConfigurationModel?, newConfig: TSRiskIDConfigurationModel): ArrayList<ConfigChangeManager.ConfigChangeType> {
        // The debug log line is also inside the try, so a failure while building or writing it
        // returns the full set of types too.
        try {
            // Both configurations are written to the debug log through their string forms.
            TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("Y6S0i") + oldConfig + " to " + newConfig)
            val changes: ArrayList<ConfigChangeManager.ConfigChangeType> = ArrayList()

            // Without a previous configuration every change type counts as changed
            if (oldConfig == null) return ConfigChangeManager.ConfigChangeType.values().toCollection(ArrayList())

            // Worked case: old bufferSize 100 and new 200, with every other field equal, gives
            // [BUFFER_SIZE]. If sdkEnabled also flips, the result is [SDK_ENABLED, BUFFER_SIZE],
            // following check order.
            if (oldConfig.sdkEnabled != newConfig.sdkEnabled) changes.add(ConfigChangeManager.ConfigChangeType.SDK_ENABLED)
            if (!ListUtil.compareObjects(oldConfig.publicKeyObj, newConfig.publicKeyObj)) changes.add(ConfigChangeManager.ConfigChangeType.PUBLIC_KEY)
            if (oldConfig.timeStamp != newConfig.timeStamp) changes.add(ConfigChangeManager.ConfigChangeType.TIMESTAMP)

            if (!ListUtil.compareLists(oldConfig.deviceEventDataCollectionIgnoreList, newConfig.deviceEventDataCollectionIgnoreList)) changes.add(ConfigChangeManager.ConfigChangeType.DEVICE_EVENT_DATA_COLLECTION_IGNORE_LIST)
            if (!ListUtil.compareLists(oldConfig.sdkDeviceDataCollectionIgnoreList, newConfig.sdkDeviceDataCollectionIgnoreList)) changes.add(ConfigChangeManager.ConfigChangeType.SDK_DEVICE_DATA_COLLECTION_IGNORE_LIST)
            // rootDetectionSettings is read without a null check on either side, so a throw here
            // lands in the catch and yields every type. Its su paths list is checked on its own
            // before the whole settings object is compared.
            if (!ListUtil.compareLists(oldConfig.rootDetectionSettings.suPathsList, newConfig.rootDetectionSettings.suPathsList)) changes.add(ConfigChangeManager.ConfigChangeType.SU_PATHS)
            if (!ListUtil.compareObjects(oldConfig.rootDetectionSettings, newConfig.rootDetectionSettings)) changes.add(ConfigChangeManager.ConfigChangeType.ROOT_DETECTION_SETTINGS)
            if (!ListUtil.compareLists(oldConfig.endpointIgnoreList, newConfig.endpointIgnoreList)) changes.add(ConfigChangeManager.ConfigChangeType.ENDPOINT_IGNORE_LIST)
            if (oldConfig.bufferInterval != newConfig.bufferInterval) changes.add(ConfigChangeManager.ConfigChangeType.BUFFER_INTERVAL)
            if (oldConfig.bufferSize != newConfig.bufferSize) changes.add(ConfigChangeManager.ConfigChangeType.BUFFER_SIZE)
            if (!ListUtil.compareLists(oldConfig.actions, newConfig.actions)) changes.add(ConfigChangeManager.ConfigChangeType.ACTIONS)
            if (oldConfig.staticDataInterval != newConfig.staticDataInterval) changes.add(ConfigChangeManager.ConfigChangeType.STATIC_DATA_INTERVAL)
            // Max parallel requests, connection timeout and retry count use
            // ObjectEquality.isEqualTo instead of !=, so what counts as equal is decided by that
            // helper.
            if (!ObjectEquality.isEqualTo(oldConfig.maxParallelRequests, newConfig.maxParallelRequests)) changes.add(ConfigChangeManager.ConfigChangeType.MAX_PARALLEL_REQUESTS)
            if (!ObjectEquality.isEqualTo(oldConfig.connectionTimeout, newConfig.connectionTimeout)) changes.add(ConfigChangeManager.ConfigChangeType.CONNECTION_TIMEOUT)
            if (!ObjectEquality.isEqualTo(oldConfig.requestRetryCount, newConfig.requestRetryCount)) changes.add(ConfigChangeManager.ConfigChangeType.REQUEST_RETRY_COUNT)
            if (!ListUtil.compareLists(oldConfig.viewsIgnoreList, newConfig.viewsIgnoreList)) changes.add(ConfigChangeManager.ConfigChangeType.VIEWS_IGNORE_LIST)
            // When mobileScreensConfig is absent on one side, the safe call passes null to
            // compareLists, leaving null versus a list to that helper.
            if (!ListUtil.compareLists(oldConfig.mobileScreensConfig?.screensIgnoreList, newConfig.mobileScreensConfig?.screensIgnoreList)) {
                changes.add(ConfigChangeManager.ConfigChangeType.SCREENS_IGNORE_LIST)
            }
            if (!ListUtil.compareLists(oldConfig.mobileScreensConfig?.screensAllowList, newConfig.mobileScreensConfig?.screensAllowList)) {
                changes.add(ConfigChangeManager.ConfigChangeType.SCREENS_ALLOW_LIST)
            }
            // Location settings are compared as one object, so any difference inside adds only
            // LOCATION_CONFIG.
            if (!ListUtil.compareObjects(oldConfig.locationConfig, newConfig.locationConfig)) changes.add(ConfigChangeManager.ConfigChangeType.LOCATION_CONFIG)

            // An empty list means every compared field matched.
            return changes
        } catch (e: Throwable) {
            // On any failure treat everything as changed
            return ConfigChangeManager.ConfigChangeType.values().toCollection(ArrayList())
        }
    }
}
