package app.ui.bottomnav6

/**
 * Where a member-scoped flow (such as changing the security question) was opened from.
 */
enum class LaunchFlow {
    /**
     * Only these two origins exist; a flow opened from anywhere else has no value here.
     */
    FROM_LOGIN,
    FROM_PROFILE,
}
