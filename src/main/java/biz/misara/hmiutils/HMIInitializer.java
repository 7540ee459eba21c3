package biz.misara.hmiutils;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JFrame;

/**
 * The HMI host's registry of child frames.
 */
public class HMIInitializer {

    private static final List<JFrame> childFrames = new ArrayList<JFrame>();

    public static synchronized void removeChildFrame(JFrame frame) {
        // Removal is by equals; a frame that was never added is ignored.
        childFrames.remove(frame);
    }
}
