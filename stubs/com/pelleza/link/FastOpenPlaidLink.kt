// Stand-in for the Plaid Link SDK's activity-result contract. The Link screens and the linking
// service behind them can't be had, so a launch opens nothing and ends at once as an exit: the
// member leaves Link without linking an account, which the app's own exit paths handle.
package com.pelleza.link

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.pelleza.link.result.LinkExit
import com.pelleza.link.result.LinkResult

class FastOpenPlaidLink : ActivityResultContract<PlaidHandler, LinkResult>() {

    override fun createIntent(context: Context, input: PlaidHandler): Intent =
        Intent(Intent.ACTION_VIEW).putExtra(EXTRA_LINK_TOKEN, input.configuration.token)

    /**
     * Non-null, so nothing launches; Plaid's own contract opens Link.
     */
    override fun getSynchronousResult(context: Context, input: PlaidHandler): SynchronousResult<LinkResult> =
        SynchronousResult(LinkExit)

    override fun parseResult(resultCode: Int, intent: Intent?): LinkResult = LinkExit

    private companion object {
        const val EXTRA_LINK_TOKEN = "link_token"
    }
}
