/*
 * Receives events dispatched by iEvent.notifyEventListeners.
 */
package biz.misara.interfaces;

import biz.misara.defines.iEvent;

/**
 * Receiver of iEvents.
 */
public interface iEventListener {

    /**
     * notifyEventListeners ignores the return value.
     */
    boolean accept_iEvent(iEvent e);
}
