package mobi.brisatia.mobile.sdk.shared;

import android.graphics.Bitmap;

/** What is shared: an image, a web page (link with icon) or a text. */
public class ShareContent {
    public String mTitle;
    public String mContent;
    public Bitmap mImage;
    public String mLink;
    public int mIconId;
    public String mIconUrl;

    @Override
    public String toString() {
        return "ShareContent{title=" + mTitle + ", link=" + mLink + ", image=" + (mImage != null) + "}";
    }
}
