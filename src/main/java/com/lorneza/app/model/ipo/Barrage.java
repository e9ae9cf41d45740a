/*
 * Holds one message's text, an integer content type and an optional author, built through one of
 * two constructors.
 */
package com.lorneza.app.model.ipo;

public class Barrage {
    public String content;
    public int contentType;
    public String author;

    /**
     * Leaves author null; use the three-argument form or setAuthor when an author is needed.
     */
    public Barrage(String content, int contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    /**
     * Author comes first here, ahead of content, unlike the two-argument form.
     */
    public Barrage(String author, String content, int contentType) {
        this.author = author;
        this.content = content;
        this.contentType = contentType;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
