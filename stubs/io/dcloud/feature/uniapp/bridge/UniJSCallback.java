/*
 * Stand-in for DCloud's uni-app runtime: hands a module's answer back to the page.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /**
     * Only invoke here; the runtime's interface also has invokeAndKeepAlive.
     */
    void invoke(Object data);
}
