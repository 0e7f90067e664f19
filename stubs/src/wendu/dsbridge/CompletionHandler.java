// Stand-in for DSBridge-Android's CompletionHandler (the fork this app was built with): how a
// Java method answers an asynchronous call from the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
