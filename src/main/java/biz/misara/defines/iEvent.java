/*
 * Carries an event's source, numeric id and an optional payload, and delivers it to a list of
 * iEventListener objects.
 */
package biz.misara.defines;

import biz.misara.interfaces.iEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Event object (source, code, payload) and its dispatcher.
 */
public class iEvent {

    public static final int MSG_DATA_CHANGED = 504;
    public static final int MSG_ACTION_EVENT = 507;
    public static final int MSG_RESETSELF = 508;
    public static final int STATE_CHANGED_START = 1101;
    public static final int STATE_CHANGED_END = 1102;

    private final Object source;
    private final int id;
    private Object payload;

    public iEvent(Object source, int id) {
        this.source = source;
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public int getNotification() {
        return id;
    }

    public Object getSource() {
        return source;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Returns this, so a caller can build and fill an event in one expression.
     */
    public iEvent setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    /**
     * Hands the event to a copy of the listener list, taken under the mutex.
     */
    public static void notifyEventListeners(List listeners, iEvent e, Object mutex) {
        List copy;
        // Copying under the lock lets listeners register or remove themselves during dispatch. The
        // mutex must be the one that guards changes to the list.
        synchronized (mutex) {
            copy = new ArrayList(listeners);
        }
        // Listeners run outside the lock in list order, and their boolean answers are ignored.
        for (Object l : copy) {
            ((iEventListener) l).accept_iEvent(e);
        }
    }
}
