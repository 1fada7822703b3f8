/*
 * Pairs a Dynatrace action with a string name.
 */
package ixvora.n739h8.nZDmA2.msiau6.aFe204.action

import com.dynatrace.android.agent.DTXAction

data class NamedAction(val actionName: String, val action: DTXAction)
