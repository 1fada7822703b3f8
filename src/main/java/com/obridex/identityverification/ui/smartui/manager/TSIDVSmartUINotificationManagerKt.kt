/*
 * Exposes the notification manager singleton through its interface type.
 */
@file:JvmName("TSIDVSmartUINotificationManagerKt")

package com.obridex.identityverification.ui.smartui.manager

internal val smartUINotificationManager: TSIDVSmartUINotificationManager = TSIDVSmartUINotificationManagerImpl
