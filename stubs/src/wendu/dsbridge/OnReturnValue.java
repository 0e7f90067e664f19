// Stand-in for DSBridge-Android's OnReturnValue: receives what a page handler returns.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
