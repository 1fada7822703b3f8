/*
 * Optional identifiers attached to an action event: reference user, claim user, correlation.
 */
package com.obridex.accountprotection.api

interface ActionEventOptions {
    val referenceUserId: String?
    val claimUserId: String?
    val correlationId: String?
}
