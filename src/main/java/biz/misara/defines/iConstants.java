package biz.misara.defines;

/**
 * Shared constants.
 */
public interface iConstants {

    /** First argument of an application launched by the HMI host. */
    String MASTER_CONTROL_HMI_LAUNCH = "MASTER_CONTROL_HMI_LAUNCH";
}
