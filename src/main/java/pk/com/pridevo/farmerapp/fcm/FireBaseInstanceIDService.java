package pk.com.pridevo.farmerapp.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Logs each InstanceID token refresh, the first one included. The token is not stored or passed on
 * anywhere here.
 */
public class FireBaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "EME.MyFirebaseIIDServic";

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated as well.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token itself is not written to the log
        Log.d(TAG, "Refreshed token: " + (refreshedToken != null ? "received" : "null"));
    }
}
