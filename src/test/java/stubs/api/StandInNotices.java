package stubs.api;

/** The API stand-in's platform notices as the operator publishes them. */
public final class StandInNotices {
    private StandInNotices() {
    }

    /** Publishes a notice: it goes after the data file's, as the newest. */
    public static void publish(ApiServer api, String title, String content) {
        synchronized (api.store) {
            api.store.notices.add(new String[]{title, content});
        }
    }
}
