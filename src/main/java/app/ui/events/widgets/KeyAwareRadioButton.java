/*
 * Passes pre-IME key events on this RadioButton to the singleton KeyEventDispatcher, each wrapped
 * with the view's resource name. onKeyPreIme dispatches and returns true when the dispatcher
 * claims the key. Otherwise it defers to superOnKeyPreIme, which resolves the name again and
 * dispatches a second event. That method then either consumes the key or lets RadioButton's
 * inherited pre-IME handling run.
 */
package app.ui.events.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RadioButton;

import app.input.KeyEventDispatcher;
import app.input.ViewKeyEvent;
import app.ui.HostView;
import runtime.strings.StringDecoder;

/**
 * RadioButton with onKeyPreIme() key event.
 *
 */
public class KeyAwareRadioButton extends RadioButton implements HostView {
    public KeyAwareRadioButton(Context context) {
        super(context);
    }

    public KeyAwareRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyAwareRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyAwareRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Dispatches the key event once more, then falls back to the platform handling.
    public boolean superOnKeyPreIme(int keyCode, KeyEvent event) {
        String viewResourceName;
        try {
            // Resolving an id with no matching resource, for example -1 when no id was set,
            // throws, and the catch handles that.
            viewResourceName = getResources().getResourceName(getId());
        } catch (Exception e) {
            // When the lookup fails, the name becomes a decoded prefix followed by the id digits,
            // so -1 yields the prefix plus "-1".
            viewResourceName = StringDecoder.decode("Y6FW") + getId();
        }
        KeyEventDispatcher.getInstance().handleKeyEvent(new ViewKeyEvent(event, viewResourceName));
        // Consuming here means the framework's own pre-IME processing does not happen for this
        // key.
        if (KeyEventDispatcher.shouldHandleKey(event)) {
            return true;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    /**
     * This is the framework entry point. The HostView casts call getResources and getId on this
     * same button.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        String viewResourceName;
        try {
            viewResourceName = ((HostView) (Object) this).getResources().getResourceName(((HostView) (Object) this).getId());
        } catch (Exception e) {
            int id = ((HostView) (Object) this).getId();
            viewResourceName = StringDecoder.decode("Y6Fx") + id;
        }
        KeyEventDispatcher.getInstance().handleKeyEvent(new ViewKeyEvent(event, viewResourceName));
        if (KeyEventDispatcher.shouldHandleKey(event)) {
            return true;
        } else {
            // A key the dispatcher leaves alone is passed on through superOnKeyPreIme, so it is
            // dispatched again before any platform handling.
            return superOnKeyPreIme(keyCode, event);
        }
    }
}
