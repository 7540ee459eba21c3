package biz.misara.interfaces;

import biz.misara.lang.MisaraException;

/**
 * Component lifecycle: started when shown, stopped when its container closes.
 */
public interface Startable {

    /**
     * A failure to start is reported as a MisaraException.
     */
    void startObject() throws MisaraException;

    void stopObject() throws MisaraException;
}
