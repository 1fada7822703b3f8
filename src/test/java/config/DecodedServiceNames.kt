package config

import android.app.Application
import android.content.Context
import org.robolectric.Shadows.shadowOf
import runtime.strings.StringDecoder

/**
 * The StringDecoder stand-in hands back its key, so code that asks for a system service by a
 * decoded name asks for the key. Tests answer the keys the risk SDK asks by with the services it
 * casts them to.
 */
fun Application.answerDecodedServiceNames() {
    shadowOf(this).setSystemService(StringDecoder.decode("YFmY"), getSystemService(Context.ACTIVITY_SERVICE))
    shadowOf(this).setSystemService(StringDecoder.decode("YF5H"), getSystemService(Context.TELEPHONY_SERVICE))
    shadowOf(this).setSystemService(StringDecoder.decode("YF505"), getSystemService(Context.DISPLAY_SERVICE))
}
