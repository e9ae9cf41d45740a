/*
 * Carries one discussion viewpoint post: title, text content, author and official-auth data, like
 * and comment counts, share and video links, a video cover, a list of images and related stocks.
 * Nested VideoInfo and ImgInfo hold media descriptions; getCoverImage is the one computed value,
 * picking the first image's url. DiscussViewPointInfoWrapper uses ImgInfo for its image rows.
 */
package com.lorneza.app.model;

import java.util.List;

public class DiscussViewPointInfo {

    public int id;
    public String title;
    public String user_nickname;
    public String head_portrait;
    public int like_count;
    /**
     * Int flag read through isLike, which returns the raw number rather than a boolean, so callers
     * must compare it themselves.
     */
    public int is_like;
    /**
     * Read through getShareUrl but written through setShare_url, the only field whose getter and
     * setter names differ in style.
     */
    public String share_url;
    public int article_type;
    public int comment_count;
    public String create_time;
    public String content;
    public String video_url;
    public int official_auth_type;
    public String official_auth_info;
    /**
     * Despite its name this is a VideoInfo object with a url and size, not a string; video_url is
     * a separate string field.
     */
    public VideoInfo video_img_url;
    public List<ImgInfo> img_list;
    public List<DiscussStockInfo> stock_info;

    public int getArticle_type() {
        return article_type;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns an empty string when img_list is null or empty, otherwise the url of the first
     * entry, e.g. a list of two images yields the first one's url. That url can itself be null, so
     * an empty string is not the only sign of no cover.
     */
    public String getCoverImage() {
        List<ImgInfo> imgInfoList = img_list;
        return imgInfoList == null || imgInfoList.isEmpty() ? "" :
                imgInfoList.get(0).getUrl();
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public int getId() {
        return id;
    }

    public List<ImgInfo> getImg_list() {
        return img_list;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getOfficial_auth_info() {
        return official_auth_info;
    }

    public int getOfficial_auth_type() {
        return official_auth_type;
    }

    public String getShareUrl() {
        return share_url;
    }

    public List<DiscussStockInfo> getStock_info() {
        return stock_info;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public VideoInfo getVideo_img_url() {
        return video_img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int isLike() {
        return is_like;
    }

    public void setArticle_type(int article_type) {
        this.article_type = article_type;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_list(List<ImgInfo> img_list) {
        this.img_list = img_list;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setOfficial_auth_info(String official_auth_info) {
        this.official_auth_info = official_auth_info;
    }

    public void setOfficial_auth_type(int official_auth_type) {
        this.official_auth_type = official_auth_type;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setStock_info(List<DiscussStockInfo> stock_info) {
        this.stock_info = stock_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setVideo_img_url(VideoInfo video_img_url) {
        this.video_img_url = video_img_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public static class VideoInfo{
        /**
         * Width and height are strings here, whereas ImgInfo keeps them as ints, so these sizes
         * need parsing before arithmetic.
         */
        public String image_height;
        public String url;
        public String image_width;

        public String getImage_height() {
            return image_height;
        }

        public String getImage_width() {
            return image_width;
        }

        public String getUrl() {
            return url;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One image with a url and int width and height; it appears in img_list and as the single
     * image or image list of DiscussViewPointInfoWrapper.
     */
    public static class ImgInfo{

        public String url;
        public int width;
        public int height;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
