/*
 * Plain holder for the fields of an h5 share request: text, link, image, poster and file
 * references, a share type and a show flag. It has no parsing or validation, and every getter
 * returns its field exactly as set.
 */
package com.lorneza.app.model.live;

/**
 * h5分享
 */
public class JSShareModel {
    public String title;
    public String content;
    public String link;
    public String shareType;
    public String imageUrl;
    public String posterUrl;
    //图片类型
    public String fileType;
    /**
     * fileUrl goes with fileType above; the two are set independently and nothing here checks that
     * they agree.
     */
    public String fileUrl;
    /**
     * As an int, show reads 0 when never set, which under the meaning in the trailing comment is
     * the hidden state; values other than 0 and 1 are not rejected here.
     */
    public int show; //是否显示设置内容 1显示 0不显示

    public String getContent() {
        return content;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "JSShareModel{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", link='" + link + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", show=" + show +
                '}';
    }
}
