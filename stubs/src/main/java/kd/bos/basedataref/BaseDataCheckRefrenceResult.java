// Stand-in for the host platform: the outcome of a base data reference check.
package kd.bos.basedataref;

public class BaseDataCheckRefrenceResult {
    private final boolean refence;

    public BaseDataCheckRefrenceResult(boolean refence) {
        this.refence = refence;
    }

    /** Whether a record of the checked entities refers to the base data. */
    public boolean isRefence() {
        return refence;
    }
}
