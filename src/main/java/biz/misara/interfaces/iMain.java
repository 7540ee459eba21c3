package biz.misara.interfaces;

/**
 * An application that an HMI host can launch.
 */
public interface iMain {

    /**
     * When the HMI host launches the application, args[0] is iConstants.MASTER_CONTROL_HMI_LAUNCH.
     */
    void iMain(String[] args, boolean threaded);
}
