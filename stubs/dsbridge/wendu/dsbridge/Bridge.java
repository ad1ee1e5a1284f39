package wendu.dsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for DSBridge's native side (not served by any registry), shared by both web views. The
 * page side is {@link #JS}, which the web views run at each page start: the page calls
 * dsBridge.call("ns.method", arg, cb) and dsBridge.register(name, fn); the call reaches
 * {@link #call} through the "_dsbridge" JavaScript interface, which invokes the object's
 * {@code @JavascriptInterface} method (arg) or (arg, CompletionHandler) and returns
 * {"code":0,"data":..} ({"code":-1} when there is none); a CompletionHandler's value goes to cb.
 */
final class Bridge {
    static final String NAME = "_dsbridge";
    static final String JS = "(function(){if(window.dsBridge)return;var n=0,h={};window.dsBridge={"
            + "call:function(m,a,cb){if(typeof a=='function'){cb=a;a=null}var p={data:a===undefined?null:a};"
            + "if(cb){var id='_dscb'+(n++);window[id]=function(v){delete window[id];cb(v)};p._dscbstub=id}"
            + "return JSON.parse(_dsbridge.call(m,JSON.stringify(p))).data},"
            + "register:function(name,fn){h[name]=fn},"
            + "_handle:function(m,args){var f=h[m],o=null,i=m.lastIndexOf('.');"
            + "if(!f&&i>0){o=h[m.substring(0,i)];f=o&&o[m.substring(i+1)]}if(f)return f.apply(o,args)}};})();";

    interface Js {
        void evaluate(String script);
    }

    private final Map<String, Object> objects = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Js js;

    Bridge(Js js) {
        this.js = js;
    }

    void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page's handler registered under method, with args. */
    void callHandler(String method, Object[] args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(JSONObject.wrap(arg));
        }
        // A call made before the page side exists is dropped; DSBridge queues such calls and sends
        // them once the page has initialized.
        evaluate("window.dsBridge&&dsBridge._handle(" + JSONObject.quote(method) + "," + array + ")");
    }

    private void evaluate(String script) {
        main.post(() -> js.evaluate(script));
    }

    @JavascriptInterface
    public String call(String method, String argsJson) {
        JSONObject ret = new JSONObject();
        try {
            int dot = method.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            JSONObject args = new JSONObject(argsJson);
            Object data = args.isNull("data") ? null : args.get("data");
            String callback = args.optString("_dscbstub", null);
            Method async = find(target, name, Object.class, CompletionHandler.class);
            Method sync = async == null ? find(target, name, Object.class) : null;
            if (async != null) {
                CompletionHandler<Object> handler = value -> {
                    if (callback != null) {
                        evaluate("window." + callback + "&&window." + callback + ".apply(null,"
                                + new JSONArray().put(JSONObject.wrap(value)) + ")");
                    }
                };
                async.invoke(target, data, handler);
                ret.put("code", 0);
            } else if (sync != null) {
                ret.put("code", 0).put("data", JSONObject.wrap(sync.invoke(target, data)));
            } else {
                ret.put("code", -1);
            }
        } catch (Exception e) {
            try {
                ret.put("code", -1).put("data", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        return ret.toString();
    }

    private static Method find(Object target, String name, Class<?>... types) {
        if (target == null) {
            return null;
        }
        try {
            Method m = target.getClass().getMethod(name, types);
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                return null;
            }
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
