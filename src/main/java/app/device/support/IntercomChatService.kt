/*
 * Passes messenger calls through to the Intercom SDK's shared client: showing the messenger,
 * logging out, identifying a user, setting the user hash and pushing custom attributes. Empty
 * arguments return early, so such calls never reach the SDK.
 */
package app.device.support

import com.app.mobile.shared.result.providers.MessengerBridge

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

class IntercomChatService: MessengerBridge {
  override fun displayMessenger() = Intercom.client().present()

  override fun logout() = Intercom.client().logout()

  override fun registerUser(userId: String) {
    if (userId.isEmpty()) return

    val registration = Registration.create().withUserId(userId)
    Intercom.client().loginIdentifiedUser(registration!!)
  }

  override fun setUserHash(userHash: String) {
    if (userHash.isEmpty()) return

    Intercom.client().setUserHash(userHash)
  }

  override fun updateUser(userId: String, metadata: Map<String, Any>) {
    // The id is only checked here and never sent. Only the custom attributes are passed to the
    // SDK, and an empty map skips the update.
    if (userId.isEmpty() || metadata.isEmpty()) return

    val attributes = UserAttributes.Builder()
      .withCustomAttributes(metadata)
      .build()
    Intercom.client().updateUser(attributes!!)
  }

}
