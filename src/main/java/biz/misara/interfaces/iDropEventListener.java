package biz.misara.interfaces;

/**
 * Listener for drop events on an iTree.
 */
public interface iDropEventListener {
}
