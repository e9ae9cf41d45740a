package mobi.brisatia.mobile.http.download;

/** Callbacks of one DownloadHttpClient download, all on the main thread; override what is needed. */
public abstract class DownloadResponseHandler {
    /** The transfer begins: current bytes already on disk, total bytes expected (-1 if unknown). */
    public void onStart(long current, long total) {
    }

    /** The download is queued behind another one of the same client. */
    public void onWait() {
    }

    /** The download was cancelled after bytesRead bytes. */
    public void onStop(long bytesRead) {
    }

    /** progress in percent, speed in KB/s. */
    public void onProgressUpdate(long bytesRead, int progress, int speed) {
    }

    public void onFailure(Throwable error, String message) {
    }

    public void onFinish(long length) {
    }
}
