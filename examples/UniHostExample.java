/*
 * Turns package.json's _dp_nativeplugin android plugins list into a name-to-class map, then runs
 * the page's steps in order. The first step that names a component builds it and adds its view to
 * the Activity, and later steps reuse it, so state set by one call is seen by the next. All
 * components share one UniSDKInstance, so their events reach one printing listener. The main
 * looper idles after each step, so posted work prints before the next step starts.
 */
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the uni-app host's part: finds the components in package.json, creates them on an Activity
 * and plays a page script (-Dpage, default examples/page.json) through their @UniJSMethod methods,
 * printing every callback result and every fired event as one line of JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    /**
     * Asserts nothing; the printed lines are its whole output.
     */
    @Test
    public void playPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniSDKInstance instance = new UniSDKInstance(activity);
        // new JSONObject(true) keeps insertion order, so each line prints event before params.
        instance.eventListener = (type, params) ->
                System.out.println(new JSONObject(true).fluentPut("event", type).fluentPut("params", params));
        Map<String, String> classes = new HashMap<>();
        // If any key on the way to plugins is missing, getJSONObject returns null and the next
        // call throws, which ends the run.
        JSONArray plugins = JSON.parseObject(Files.readString(Path.of("package.json")))
                .getJSONObject("_dp_nativeplugin").getJSONObject("android").getJSONArray("plugins");
        for (int i = 0; i < plugins.size(); i++) {
            // A name that is listed twice keeps the class of its later entry.
            classes.put(plugins.getJSONObject(i).getString("name"), plugins.getJSONObject(i).getString("class"));
        }
        Map<String, UniComponent> components = new HashMap<>();
        JSONArray page = JSON.parseArray(Files.readString(Path.of(System.getProperty("page", "examples/page.json"))));
        for (int i = 0; i < page.size(); i++) {
            JSONObject step = page.getJSONObject(i);
            String name = step.getString("component");
            String method = step.getString("method");
            UniComponent component = components.get(name);
            if (component == null) {
                // A name that is absent from package.json hands Class.forName a null, which
                // throws. The parent container and the component data are passed as null.
                component = (UniComponent) Class.forName(classes.get(name))
                        .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                        .newInstance(instance, null, null);
                components.put(name, component);
                activity.addContentView(component.getHostView(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // A step without args passes null, and callMethod puts an empty object in its place.
            callMethod(component, name, method, step.getJSONObject("args"));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Calls a method that page script may call, by name, as the bridge does. */
    private static void callMethod(UniComponent component, String name, String method, JSONObject args) throws Exception {
        // getMethods lists only public methods, inherited ones included. The first one with the
        // right name and the annotation is used, whatever its overloads.
        for (Method m : component.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(UniJSMethod.class)) {
                // The method must take (JSONObject, UniJSCallback), or invoke throws. An exception
                // thrown inside the method arrives wrapped in InvocationTargetException and ends
                // the run.
                m.invoke(component, args == null ? new JSONObject() : args, new UniJSCallback() {
                    @Override
                    public void invoke(Object data) {
                        print(name, method, data);
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                        // Kept-alive callbacks may fire many times, even after this call has
                        // returned, so their lines are marked apart.
                        print(name, method + " (kept alive)", data);
                    }
                });
                return;
            }
        }
        // An unknown method is reported as a result rather than thrown, so the remaining steps
        // still run.
        print(name, method, "no such method for page script");
    }

    private static void print(String component, String method, Object result) {
        System.out.println(new JSONObject(true).fluentPut("component", component)
                .fluentPut("method", method).fluentPut("result", result));
    }
}
