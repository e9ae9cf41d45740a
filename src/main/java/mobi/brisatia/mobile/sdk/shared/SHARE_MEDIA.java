package mobi.brisatia.mobile.sdk.shared;

/** Where something can be shared to; listeners get a target as its ordinal. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    BULLMAN,
    COPYURL,
    BROWSER,
    POST;

    /** The entry of the share pane for this target. */
    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
