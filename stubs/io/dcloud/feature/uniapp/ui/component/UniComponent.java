// Stands in for the uni-app runtime (DCloud's SDK): the base of a native component that a page shows.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

public abstract class UniComponent {
    private final UniSDKInstance instance;
    private View hostView;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        this.instance = instance;
    }

    public Context getContext() {
        return instance.getContext();
    }

    protected abstract View initComponentHostView(Context context);

    /** The component's view, made once, the first time the host asks for it. */
    public View getHostView() {
        if (hostView == null) hostView = initComponentHostView(getContext());
        return hostView;
    }

    /** Hands an event to the host's listener on the page instance. */
    public void fireEvent(String type, Map<String, Object> params) {
        if (instance.eventListener != null) instance.eventListener.accept(type, params);
    }
}
