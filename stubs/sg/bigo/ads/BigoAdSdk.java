/*
 * Stand-in for the Bigo ad SDK (an ad service, not rebuilt): initialize logs the app id and calls
 * the listener.
 */
package sg.bigo.ads;

import android.content.Context;
import android.util.Log;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        Log.d("BigoAdSdk", "initialize appId=" + config.getAppId());
        listener.onInitialized();
    }
}
