/*
 * Keeps one AccountInfo in memory behind CombinedMemberInfoStore; init and clear both set a
 * default-constructed AccountInfo, and save overwrites it.
 */
package app.state.profile2

import app.state.DataHolder
import com.app.data.remote.api.dto.profile.AccountInfo

class CombinedMemberInfoHolder : DataHolder<AccountInfo>(), CombinedMemberInfoStore {
    init {
        clear()
    }

    override fun save(combinedMemberInfo: AccountInfo) {
        data = combinedMemberInfo
    }

    override fun get(): AccountInfo {
        return data
    }

    override fun clear() {
        data = AccountInfo()
    }
}
