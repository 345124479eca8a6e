// Stand-in for the phone sign-in service (sends a code by SMS and checks it), which is not rebuilt: the code goes to the log.
package standin;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhoneSignIn {
    public static final String TAG = "PhoneSignIn";
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> codes = new HashMap<>();

    /** Makes a new 6-digit code for the number (the last one sent is the valid one) and logs it, as the SMS would reach the phone. */
    public static synchronized void sendCode(String phoneNumber) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phoneNumber, code);
        Log.i(TAG, "SMS to " + phoneNumber + ": your verification code is " + code);
    }

    public static synchronized boolean verify(String phoneNumber, String code) {
        return code.equals(codes.get(phoneNumber));
    }
}
