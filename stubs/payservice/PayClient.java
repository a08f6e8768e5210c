// Stand-in for an outside payment SDK: the app hands it the prepaid order its backend made
// (doPayOrder.action) and it answers, on the main thread, whether the user paid. No payment
// provider can be reached from here, so it never takes money and always answers unpaid.
package payservice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {

    /** The order the backend prepared for the provider, in the provider's terms. */
    public static class PayRequest {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }

    /** Told once per pay() call, on the main thread. */
    public interface PayCallback {
        void onPayResult(boolean paid);
    }

    private static PayClient sClient = new PayClient();

    public static PayClient getInstance() {
        return sClient;
    }

    /**
     * Puts another client in this one's place (null brings the stand-in back). Protected: only a
     * subclass of the client can reach it.
     */
    protected static void install(PayClient client) {
        sClient = client != null ? client : new PayClient();
    }

    /**
     * Checks that the request names a prepaid order and is signed, has it charged, and reports
     * the outcome to the callback after the caller's current work on the main thread.
     */
    public void pay(Activity activity, PayRequest request, final PayCallback callback) {
        final boolean paid = request != null && !isEmpty(request.prepayId) && !isEmpty(request.sign)
                && charge(activity, request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(paid);
            }
        });
    }

    /** Takes the money for the request and answers whether it was taken; here nothing is taken. */
    protected boolean charge(Activity activity, PayRequest request) {
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
