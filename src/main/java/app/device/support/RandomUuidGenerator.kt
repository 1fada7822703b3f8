/*
 * Supplies a new random version-4 UUID string on every read of the property.
 */
package app.device.support

import com.app.mobile.shared.result.providers.UuidProvider

import java.util.UUID

class RandomUuidGenerator: UuidProvider {

  override val randomUuid: String get() {
    return UUID.randomUUID().toString()
  }

}
