/*
 * Holds a title, redirect url and article id for an event report, with plain getters and setters.
 */
package com.lorneza.app.model.trade;

public class EventReport{
    public String redirect_url;
    /**
     * This is an int, so an object whose id was never set reports 0.
     */
    public int article_id;
    public String title;


    public int getArticle_id() {
        return article_id;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getTitle() {
        return title;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
