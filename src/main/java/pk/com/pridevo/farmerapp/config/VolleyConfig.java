package pk.com.pridevo.farmerapp.config;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley queue shared by every screen.
 */
public class VolleyConfig extends Application {
    private static final String TAG = "EME.VolleyConfig";
    /** Setting, unset on a phone: requests for the hosts it names go to local servers instead. */
    public static final String HOSTS_SETTING = "farmerapp.hosts";
    private static VolleyConfig mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized VolleyConfig getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String hosts = System.getProperty(HOSTS_SETTING);
            mRequestQueue = hosts == null ? Volley.newRequestQueue(getApplicationContext())
                    : Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                        @Override
                        public String rewriteUrl(String originalUrl) {
                            return localUrl(hosts, originalUrl);
                        }
                    }));
        }
        return mRequestQueue;
    }

    /** Sends a URL of a host named in the setting ("host=127.0.0.1:port,...") to that local address. */
    static String localUrl(String hosts, String url) {
        for (String pair : hosts.split(",")) {
            String[] hostAndAddress = pair.split("=");
            for (String scheme : new String[]{"http://", "https://"}) {
                if (url.startsWith(scheme + hostAndAddress[0] + "/")) {
                    return "http://" + hostAndAddress[1] + url.substring(scheme.length() + hostAndAddress[0].length());
                }
            }
        }
        return url;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }
}
