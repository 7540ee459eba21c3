package biz.misara.interfaces;

/**
 * Source of iEvents that listeners register with.
 */
public interface iEventProducer {

    /**
     * Registered listeners are notified of this producer's events.
     */
    boolean register_iEventListener(iEventListener listener);

    void remove_iEventListener(iEventListener listener);
}
