/*
 * Creates each app service on first request and caches it by name, all under the application's
 * monitor.
 */
package mobi.brisatia.mobile;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import mobi.brisatia.mobile.service.cache.CacheManager;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.service.event.ObserverManager;
import mobi.brisatia.mobile.service.session.SessionService;
import mobi.brisatia.mobile.service.upgrade.UpgradeService;

/** The application base: one session and the app services, looked up by name. */
public class CoreApplication extends Application {
    /**
     * Created lazily by getSession and shared with the SessionService entry of getAppService.
     */
    private SessionService session;
    private final Map<String, Object> services = new HashMap<>();

    public synchronized SessionService getSession() {
        if (session == null) {
            // The session is keyed by the package name plus ".session".
            session = new SessionService(this, getPackageName() + ".session");
        }
        return session;
    }

    /** "CacheManager", "ConfigService", "ObserverManager", "UpgradeService" or "SessionService"; null for other names. */
    public synchronized Object getAppService(String name) {
        Object service = services.get(name);
        // Names without a service produce null and are not cached, so each such call runs
        // createService again.
        if (service == null) {
            service = createService(name);
            if (service != null) {
                services.put(name, service);
            }
        }
        return service;
    }

    private Object createService(String name) {
        switch (name) {
            case "CacheManager":
                return new CacheManager(this);
            case "ConfigService":
                return new ConfigService(this);
            case "ObserverManager":
                return new ObserverManager();
            case "UpgradeService":
                // Re-enters getAppService; the lock is reentrant, so ConfigService is created and
                // cached first if needed and the upgrade service shares that instance.
                return new UpgradeService((ConfigService) getAppService("ConfigService"));
            case "SessionService":
                return getSession();
            default:
                return null;
        }
    }
}
