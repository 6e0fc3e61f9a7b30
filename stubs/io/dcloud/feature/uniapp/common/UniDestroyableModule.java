/*
 * Stand-in for DCloud's uni-app runtime: base of a native module; the host sets mUniSDKInstance.
 */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniDestroyableModule {
    public UniSDKInstance mUniSDKInstance;

    public abstract void destroy();
}
