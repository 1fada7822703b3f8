/*
 * Contract for saving, reading and resetting a single AccountInfo value.
 */
package app.state.profile2

import com.app.data.remote.api.dto.profile.AccountInfo

interface CombinedMemberInfoStore {
    fun save(combinedMemberInfo: AccountInfo)

    fun get(): AccountInfo

    fun clear()
}
