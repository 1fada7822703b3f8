/*
 * Contract for a single pass-or-fail rule that TSRulesChecker evaluates.
 */
package com.obridex.identityverification.logic.statemachine.checks

interface ITSRulesChecker {
    fun checkValid(): Boolean
}
