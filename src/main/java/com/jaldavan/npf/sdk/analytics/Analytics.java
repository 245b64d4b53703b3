/*
 * Static facade that passes event reports and suspend or resume requests to the analytics
 * controller of the shared SDK context, which the nested holder fetches on first use. Suspending
 * deactivates the controller under its lock; resuming reactivates it and flushes when the settings
 * ask for it.
 */
package com.jaldavan.npf.sdk.analytics;

import com.jaldavan.npf.sdk.core.SdkContext;
import com.jaldavan.npf.sdk.internal.impl.AnalyticsController;

import org.json.JSONObject;

public class Analytics {
    // Lazily holds the shared SDK context.
    static final class ServiceHolder {
        static final SdkContext service = SdkContext.Provider.getInstance();
    }

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private Analytics() {
    }

    public static void reportEvent(String eventCategory, String eventName, JSONObject parameters, JSONObject metadata) {
        ServiceHolder.service.getAnalyticsController().reportEvent(eventCategory, eventName, parameters, metadata);
    }

    public static boolean isSuspended() {
        return !ServiceHolder.service.getAnalyticsController().isActive();
    }

    public static void suspend() {
        AnalyticsController controller = ServiceHolder.service.getAnalyticsController();
        if (controller.isActive()) {
            synchronized (controller.lock) {
                controller.deactivate();
            }
        }
    }

    public static void resume() {
        AnalyticsController controller = ServiceHolder.service.getAnalyticsController();
        // A flush happens only when the controller goes from inactive to active, not on every
        // resume call.
        if (!controller.isActive()) {
            controller.activate();
            if (controller.settings.flushOnResume) {
                controller.flush();
            }
        }
    }
}
