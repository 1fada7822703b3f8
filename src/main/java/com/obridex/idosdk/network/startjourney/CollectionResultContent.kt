/*
 * This object has no members, and every CollectionResult shares this one instance by default.
 */
package com.obridex.idosdk.network.startjourney

object CollectionResultContent
