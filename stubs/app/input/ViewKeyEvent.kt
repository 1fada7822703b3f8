// Stand-in for the app-shielding runtime's key record (a key event and the name of the view it reached), which
// this source tree does not hold.
package app.input

import android.view.KeyEvent

class ViewKeyEvent(val event: KeyEvent?, val viewName: String)
