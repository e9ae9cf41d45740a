package mobi.brisatia.mobile.sdk.shared;

/** One entry of the share pane. */
public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;
    /** The entry's label: the target's name. */
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        mShowWord = platform.name().toLowerCase();
    }
}
