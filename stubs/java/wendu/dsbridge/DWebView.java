/*
 * Stand-in for DSBridge's DWebView (no registry serves it), written from the app's bridge object (NativeBridge): a
 * WebView through which page scripts call the public @JavascriptInterface methods of Java objects added with
 * addJavascriptObject(object, namespace). A page calls
 *     _dsbridge.call("namespace.method", JSON.stringify({data: arg, callback: "fnName"}))
 * ("method" alone for the "" namespace). The method runs on the main thread and gets arg as a JSONObject or
 * JSONArray (or the plain value). A method (Object) returns at once: {"code":0,"data":result}. A method
 * (Object, CompletionHandler) returns {"code":0} and its handler's complete(value) later calls the page's
 * window[fnName](value). A missing method or one that throws answers {"code":-1}.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** The object page scripts reach as _dsbridge. */
    public class Bridge {
        @JavascriptInterface
        public String call(String name, String args) {
            int dot = name.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            try {
                JSONObject json = new JSONObject(args == null || args.isEmpty() ? "{}" : args);
                Object arg = json.isNull("data") ? null : json.get("data");
                // The callback name is read from "callback". DSBridge's own page script sends it
                // as "_dscbstub", so a page built on the real bridge gets no asynchronous reply
                // here.
                String callback = json.isNull("callback") ? null : json.getString("callback");
                for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
                    if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 2 && params[1] == CompletionHandler.class) {
                        onMain(() -> method.invoke(target, arg, new PageCallback(callback)));
                        return answer(0, null);
                    }
                    if (params.length == 1) {
                        return answer(0, onMain(() -> method.invoke(target, arg)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return answer(-1, null);
        }
    }

    private Object onMain(Callable<Object> task) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) return task.call();
        FutureTask<Object> future = new FutureTask<>(task);
        mainHandler.post(future);
        return future.get();
    }

    private static String answer(int code, Object data) {
        try {
            JSONObject json = new JSONObject().put("code", code);
            if (data != null) json.put("data", data);
            return json.toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    private class PageCallback implements CompletionHandler<Object> {
        private final String callback;

        PageCallback(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            callPage(new JSONArray().put(retValue));
        }

        @Override
        public void complete() {
            callPage(new JSONArray());
        }

        private void callPage(JSONArray args) {
            if (callback == null) return;
            String script = "window[" + JSONObject.quote(callback) + "].apply(null," + args + ")";
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }
}
