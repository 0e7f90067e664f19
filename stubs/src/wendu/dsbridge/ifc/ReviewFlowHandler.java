// Stand-in for the review flow callback of this app's DSBridge fork. The app only names the type.
package wendu.dsbridge.ifc;

public interface ReviewFlowHandler {
}
