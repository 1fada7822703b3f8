// Stand-in for the app-shielding runtime's view type that its woven view code casts to, which this source tree
// does not hold. It names the two View members the callers read; any View that implements it already has both.
package app.ui;

import android.content.res.Resources;

public interface HostView {
    Resources getResources();

    int getId();
}
