/*
 * Pairs a LaunchFlow with a member id; equality and copy cover both fields.
 */
package app.ui.bottomnav6

data class MemberFlow(val flow: LaunchFlow, val memberId: String)
