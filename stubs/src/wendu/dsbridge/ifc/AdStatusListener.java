// Stand-in for the ad status callback of this app's DSBridge fork.
package wendu.dsbridge.ifc;

public interface AdStatusListener {
    void onAdShow();

    void onAdClose();

    void onAdError();
}
