/*
 * Holds one viewpoint post as public fields with matching getters and setters: text, counters,
 * author details, images, comments, recommended teams, stock entries, and optional video, PDF and
 * audio attachments. Two helpers read the image list. getCoverImage takes the first entry's URL,
 * and getImage copies every URL into a new list. getContentObject treats content as JSON only when
 * type is "2" and turns it into a ViewPointContent. The nested Image class holds one picture's URL
 * and its size as strings. Every getter returns the stored reference itself, so callers share the
 * same lists and objects as this post.
 */
package com.lorneza.app.model.star;

import android.text.TextUtils;

import com.lorneza.app.model.follow.Article;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;

/**
 * 观点
 */
public class ViewPoint {

    public String article_id; // 文章id
    public String team_id; // 团队id
    public String type; // 文章类型
    public String title; // 标题
    public String summary; // 摘要
    public String content; // 内容
    /**
     * Separate from type: getContentObject branches only on type, and no method in this class
     * reads article_type.
     */
    public String article_type; // 文章区分
    /**
     * forward_count and comment_count are ints that stay 0 until set, while like_count below is a
     * String, so code that formats counts has to handle both kinds.
     */
    public int forward_count; // 转发数
    public int comment_count; // 评论数
    /**
     * Kept as a String, unlike the two int counters above, so it is null until set rather than 0.
     */
    public String like_count; // 点赞数
    public String time; // 时间
    /**
     * getCoverImage and getImage both read this list and dereference it directly, so it must be
     * set before either is called. An empty list is fine.
     */
    public List<Image> imgs; // 图片
    public String create_time; // 文章创建时间
    public String user_nickname; // 用户昵称
    public String head_portrait; // 头像
    /**
     * home_page and article_info reuse Article.ConfigData. This class only stores them and prints
     * them in toString.
     */
    public Article.ConfigData home_page;
    public Article.ConfigData article_info;
    public List<Team> recommends; // 推荐的观点团队
    /**
     * Kept as a String, not a boolean. Nothing in this class interprets its value.
     */
    public String is_like; // 是否已点赞
    public List<Article.ArticleComment> article_comment_list; // 观点评论
    /**
     * A String flag that no method here reads.
     */
    public String is_official_label;

    /**
     * hot_number and hot_sort are passed through as strings. Nothing here sorts by hot_sort or
     * parses hot_number.
     */
    public String hot_number;
    public String hot_sort;

    /**
     * Stock entries attached to the post. toString prints them through each element's own
     * toString.
     */
    public List<StockInfo> stock_info;

    /**
     * The video size and length are ints and read 0 when never set, so a zero width or height
     * cannot be told apart from an absent value.
     */
    public int video_time;
    public int video_width;
    public int video_height;
    public String video_url;

    /**
     * video_img and view_count are plain strings, and view_count is not parsed into a number here.
     */
    public String video_img;
    public String view_count;

    /**
     * pdf_url and pdf_title form a pair for an attached document. Neither is checked or derived
     * here.
     */
    public String pdf_url;
    public String pdf_title;

    /**
     * audio_url is a String, while audio_time and audio_read are ints that stay 0 until set.
     */
    public String audio_url;
    public int audio_time;
    public int audio_read;

    public int getAudio_read() {
        return audio_read;
    }

    public void setAudio_read(int audio_read) {
        this.audio_read = audio_read;
    }

    public int getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(int audio_time) {
        this.audio_time = audio_time;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }


    public String getPdf_title() {
        return pdf_title;
    }

    public void setPdf_title(String pdf_title) {
        this.pdf_title = pdf_title;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public int getForward_count() {
        return forward_count;
    }

    public void setForward_count(int forward_count) {
        this.forward_count = forward_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this post's
     * images and what getCoverImage and getImage see.
     */
    public List<Image> getImgs() {
        return imgs;
    }

    public void setImgs(List<Image> imgs) {
        this.imgs = imgs;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public Article.ConfigData getHome_page() {
        return home_page;
    }

    public void setHome_page(Article.ConfigData home_page) {
        this.home_page = home_page;
    }

    public Article.ConfigData getArticle_info() {
        return article_info;
    }

    public void setArticle_info(Article.ConfigData article_info) {
        this.article_info = article_info;
    }

    public List<Team> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<Team> recommends) {
        this.recommends = recommends;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    /**
     * Returns the live comment list, so appending to it changes this post directly.
     */
    public List<Article.ArticleComment> getArticle_comment_list() {
        return article_comment_list;
    }

    public void setArticle_comment_list(List<Article.ArticleComment> article_comment_list) {
        this.article_comment_list = article_comment_list;
    }

    public String getIs_official_label() {
        return is_official_label;
    }

    public void setIs_official_label(String is_official_label) {
        this.is_official_label = is_official_label;
    }

    public String getHot_number() {
        return hot_number;
    }

    public void setHot_number(String hot_number) {
        this.hot_number = hot_number;
    }

    public String getHot_sort() {
        return hot_sort;
    }

    public void setHot_sort(String hot_sort) {
        this.hot_sort = hot_sort;
    }

    public List<StockInfo> getStock_info() {
        return stock_info;
    }

    public void setStock_info(List<StockInfo> stock_info) {
        this.stock_info = stock_info;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getVideo_time() {
        return video_time;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    public int getVideo_width() {
        return video_width;
    }

    public void setVideo_width(int video_width) {
        this.video_width = video_width;
    }

    public int getVideo_height() {
        return video_height;
    }

    public void setVideo_height(int video_height) {
        this.video_height = video_height;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    /**
     * Picks the first image's URL as the cover, or returns an empty string when imgs holds no
     * entries. For example, imgs of [a, b] yields a's URL. If that first Image has no URL, the
     * result can still be null.
     */
    public String getCoverImage() {
        if (getImgs().isEmpty()) {
            return "";
        }

        return getImgs().get(0).getUrl();
    }

    /**
     * Builds a fresh list of every image URL in the same order, so edits to the result leave imgs
     * untouched. Three images give three URLs, and an empty imgs gives an empty list. The local
     * variable shadows the field, which is why each field access uses this.
     */
    public List<String> getImage() {
        List<String> imgs = new ArrayList<>();

        for (int i = 0; i < this.imgs.size(); i++) {
            imgs.add(this.imgs.get(i).getUrl());
        }

        return imgs;
    }

    /**
     * 单个图片信息
     */
    public static class Image {

        public String url; // 图片url
        /**
         * Height and width are strings, so callers must parse them before using them as numbers.
         */
        public String image_height; // 图片高
        public String image_width; // 图片宽

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage_height() {
            return image_height;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }

        public String getImage_width() {
            return image_width;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        /**
         * Prints all three fields and quotes each string value.
         */
        @Override
        public String toString() {
            return "Image{"
                    + "url='" + url + '\''
                    + ", image_height='" + image_height + '\''
                    + ", image_width='" + image_width + '\''
                    + '}';
        }
    }

    /**
     * Parses content as JSON into a ViewPointContent only when type equals "2". TextUtils.equals
     * treats a null type as no match. For every other type, and after a parse error, it returns a
     * new empty ViewPointContent. Each call parses again and creates a new object, so a caller
     * reading several fields should keep one result.
     */
    public ViewPointContent getContentObject() {
        if (TextUtils.equals("2", type)) {
            try {
                return JsonUtils.parserToObject(ViewPointContent.class, content, false);
            } catch (JSONParserException e) {
                // The exception is logged under the tag ViewPoint and not rethrown. A bad payload
                // therefore looks the same to callers as a non-"2" type: both give an empty
                // object.
                Log.e("ViewPoint", "JSONException", e);
            }
        }
        // Every field of this fallback is null except type, which is 0, so isNormalOrder on it
        // depends on how NumberFormatter handles a null price.
        return new ViewPointContent();
    }

    /**
     * Covers the text, counter, image, comment, stock and recommendation fields. No video, PDF or
     * audio field appears in the output.
     */
    @Override
    public String toString() {
        return "ViewPoint{"
                + "article_id='" + article_id + '\''
                + ", team_id='" + team_id + '\''
                + ", type='" + type + '\''
                + ", title='" + title + '\''
                + ", summary='" + summary + '\''
                + ", content='" + content + '\''
                + ", article_type='" + article_type + '\''
                + ", forward_count=" + forward_count
                + ", comment_count=" + comment_count
                + ", like_count=" + like_count
                + ", time='" + time + '\''
                + ", imgs=" + imgs
                + ", created_time='" + create_time + '\''
                + ", user_nickname='" + user_nickname + '\''
                + ", head_portrait='" + head_portrait + '\''
                + ", home_page=" + home_page
                + ", article_info=" + article_info
                + ", is_like='" + is_like + '\''
                + ", article_comment_list=" + article_comment_list
                + ", is_official_label='" + is_official_label + '\''
                + ", hot_number='" + hot_number + '\''
                + ", hot_sort='" + hot_sort + '\''
                + ", stock_info=" + stock_info
                + ", recommends=" + recommends
                + '}';
    }
}
