// Stand-in for the Facebook Audience Network SDK class of this name: serves no ad; see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    /** True once initialize() has run. */
    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /** Always a success. */
    public static final class InitResult {
        private final String message;

        private InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static final class InitSettingsBuilder {
        private InitListener initListener;

        private InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.initListener = listener;
            return this;
        }

        /**
         * The flag flips at once, before the listener's main-looper post runs, without the SDK's
         * asynchronous setup.
         */
        public void initialize() {
            initialized = true;
            InitListener listener = initListener;
            if (listener == null) {
                return;
            }
            InitResult result = new InitResult("Initialized (stand-in: serves no ads)");
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(result));
        }
    }
}
