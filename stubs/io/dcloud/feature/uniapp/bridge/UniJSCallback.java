// Stands in for the uni-app runtime (DCloud's SDK): the page script's callback for one method call.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Hands a result to page script; the callback is used up. */
    void invoke(Object data);

    /** Hands a result to page script and keeps the callback for later results. */
    void invokeAndKeepAlive(Object data);
}
