// Stands in for the uni-app runtime (DCloud's SDK): the page instance that the host creates on an Activity.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

public class UniSDKInstance {
    private final Context context;

    /** Where the host receives the events that components fire: the event type and its params. */
    public BiConsumer<String, Map<String, Object>> eventListener;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
