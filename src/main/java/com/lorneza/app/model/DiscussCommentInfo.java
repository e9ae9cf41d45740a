/*
 * Carries one discussion comment: its id, text, like count and like flag, author id, nickname,
 * avatar and creation time, plus an optional nested reply and a list of related stocks. The nested
 * ReplyInfo repeats the author and text fields but has no like data.
 * DiscussCommentInfoWrapper.Builder reads these getters to flatten a comment and its reply into
 * display fields.
 */
package com.lorneza.app.model;

import java.util.List;

public class DiscussCommentInfo {

    public int id;
    public String comment;
    public int like_count;
    /**
     * Stored as an int flag; DiscussCommentInfoWrapper.Builder treats only the value 1 as liked,
     * so 0 or any other number reads as not liked.
     */
    public int is_like;
    public int user_id;
    public String user_nickname;
    public String head_portrait;
    /**
     * Kept as the raw string and copied unchanged into the wrapper's comment time, with no parsing
     * here.
     */
    public String create_time;
    /**
     * Null when the comment answers nobody; the wrapper builder then returns before filling any
     * reply fields.
     */
    public ReplyInfo reply;
    /**
     * Each entry can be turned into a Stock by DiscussStockInfo.toStock.
     */
    public List<DiscussStockInfo> stock_info;

    public String getComment() {
        return comment;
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

    public int getIs_like() {
        return is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public ReplyInfo getReply() {
        return reply;
    }

    public List<DiscussStockInfo> getStock_info() {
        return stock_info;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setReply(ReplyInfo reply) {
        this.reply = reply;
    }

    public void setStock_info(List<DiscussStockInfo> stock_info) {
        this.stock_info = stock_info;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    /**
     * Reply target of a comment; it has no like count or like flag, and its nickname and text
     * become the wrapper's reply name and reply text.
     */
    public static class ReplyInfo{

        public int id;
        public String comment;
        public int user_id;
        public String user_nickname;
        public String head_portrait;
        public String create_time;
        public List<DiscussStockInfo> stock_info;

        public String getComment() {
            return comment;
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

        public List<DiscussStockInfo> getStock_info() {
            return stock_info;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setComment(String comment) {
            this.comment = comment;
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

        public void setStock_info(List<DiscussStockInfo> stock_info) {
            this.stock_info = stock_info;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }
    }
}
