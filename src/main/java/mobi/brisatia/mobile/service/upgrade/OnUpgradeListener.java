package mobi.brisatia.mobile.service.upgrade;

/** Progress of an UpgradeService download, on the main thread. */
public interface OnUpgradeListener {
    void upgrade(boolean startUpgrade);

    /** speed in KB/s, progress in percent. */
    void progress(int speed, int progress);

    /** The APK is at path. */
    void onFinish(String path);

    void onFailure(String msg);
}
