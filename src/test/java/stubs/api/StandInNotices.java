package stubs.api;

/** The API stand-in's platform notices and activity messages as the operator publishes them. */
public final class StandInNotices {
    private StandInNotices() {
    }

    /** Publishes a notice: it goes after the data file's, as the newest. */
    public static void publish(ApiServer api, String title, String content) {
        synchronized (api.store) {
            api.store.notices.add(new String[]{title, content});
        }
    }

    /** Publishes an activity message that opens the route: the newest, with the next id. */
    public static void publishActivity(ApiServer api, String title, String route) {
        synchronized (api.store) {
            api.store.activities.add(0, new String[]{"activity", String.valueOf(api.store.activities.size() + 1), api.store.today(), title, route});
        }
    }
}
