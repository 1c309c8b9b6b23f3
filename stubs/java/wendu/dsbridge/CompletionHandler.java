// Stand-in for DSBridge (no registry serves it): hands an asynchronous result of a Java bridge method back to the
// page script that called it (see DWebView).
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();
}
