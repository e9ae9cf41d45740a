package com.lorneza.app.model.trade;

/** The ad shown under a monthly or yearly account report: its image and the page it opens. */
public class ReportAd {
    public String img_url;
    public String redirect_url;

    public String getImg_url() {
        return img_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
