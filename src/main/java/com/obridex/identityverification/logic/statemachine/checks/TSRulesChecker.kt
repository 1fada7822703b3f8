/*
 * Runs a rule check and turns any thrown error into false, so a check that fails by crashing
 * counts as not passed.
 */
package com.obridex.identityverification.logic.statemachine.checks

object TSRulesChecker {

    private val isSdkEnabled: Boolean
        get() {
            return true
        }

    fun checkValidation(ruleChecker: ITSRulesChecker): Boolean {
        return try {
            ruleChecker.checkValid()
        } catch (_: Throwable) {
            false
        }
    }
}
