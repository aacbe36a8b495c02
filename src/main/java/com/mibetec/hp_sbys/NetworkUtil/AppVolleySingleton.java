package com.mibetec.hp_sbys.NetworkUtil;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's one Volley request queue. When the system property "hp_sbys.service" is set (e.g.
 * "http://127.0.0.1:8089"), every request goes to that scheme, host and port, keeping its path and
 * query; unset, URLs go out unchanged. The property is read per request.
 */
public class AppVolleySingleton {
    public static final String SERVICE_PROPERTY = "hp_sbys.service";

    private static AppVolleySingleton instance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private AppVolleySingleton(Context appContext) {
        this.appContext = appContext;
        // The rewriter runs for every request URL, so a change to the property applies to the next
        // request without a new queue.
        requestQueue = Volley.newRequestQueue(appContext, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));
    }

    public static synchronized AppVolleySingleton getInstance(Context context) {
        // The instance is keyed by the application context, so it never holds on to an activity.
        Context appContext = context.getApplicationContext();
        // One queue per application; a new application (as in a fresh test) gets a new queue.
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                // The old queue is stopped so its dispatch threads end; requests still waiting in
                // it are not sent.
                instance.requestQueue.stop();
            }
            instance = new AppVolleySingleton(appContext);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    static String rewrite(String originalUrl) {
        String service = System.getProperty(SERVICE_PROPERTY);
        if (service == null || service.trim().isEmpty()) {
            return originalUrl;
        }
        try {
            // getFile() is the path plus "?query"
            String file = new URL(originalUrl).getFile();
            String base = service.trim();
            // getFile() starts with "/", so trailing slashes are stripped to avoid "//". A URL
            // with no path gives "", and the result is the base alone.
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            return base + file;
        } catch (MalformedURLException e) {
            return originalUrl;
        }
    }
}
