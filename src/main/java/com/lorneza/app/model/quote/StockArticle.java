/*
 * Holds one article from a quote feed as a plain data object with public snake_case fields that
 * can be read and written directly or through getters and setters, plus nested types for the
 * video, linked stocks, images, comments and two link targets. The whole tree is Parcelable so a
 * StockArticle can pass between Android components. In each class, writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order. The parent reads each nested
 * object back through that type's class loader or CREATOR. On request, ConfigData turns its data
 * string into a url or a Gson JsonObject, and StockInfo converts a linked stock into the app's
 * Stock model.
 */
package com.lorneza.app.model.quote;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONException;

public class StockArticle implements Parcelable {

    public String id;
    public String title;
    /**
     * Integer article kind; this class stores and parcels it but never branches on it.
     */
    public int article_type;
    public String summary;
    /**
     * May be null; writeParcelable records a null and the Parcel constructor gets it back as null.
     */
    public VideoInfo video_info;
    public String redirect_url;
    public int comment_count;
    public int like_count;
    /**
     * Held as a String rather than a boolean, so whatever value is set is kept and parcelled
     * unchanged.
     */
    public String is_like;
    public String create_time;
    public String user_nickname;
    public String head_portrait;

    /**
     * Linked stocks; unlike imgs and the comment list, this list is parcelled with writeList,
     * which records each element's class so readList can rebuild it with StockInfo's class loader.
     */
    public List<StockInfo> stock_info;
    public List<ImgList> imgs;
    public List<CommentList> article_comment_list;
    /**
     * Both ConfigData fields pair a type string with a data string; getData on either yields a url
     * or the raw text.
     */
    public ConfigData article_info;
    public ConfigData home_page;
    public int official_auth_type;
    public String official_auth_info;


    public List<CommentList> getArticle_comment_list() {
        return article_comment_list;
    }

    public ConfigData getArticle_info() {
        return article_info;
    }

    public int getArticle_type() {
        return article_type;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Precondition: imgs must be non-null, because isEmpty is called on it directly. An empty list
     * gives "" rather than null; otherwise the first image's url is the cover, whatever the other
     * images hold.
     */
    public String getCoverImage() {
        if (getImgs().isEmpty()) return "";
        return getImgs().get(0).getUrl();
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public ConfigData getHome_page() {
        return home_page;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a new list with each image's url in the same order as imgs, null urls included; imgs
     * must be non-null. Example: two images with urls a and b give [a, b], and changing the
     * returned list does not touch imgs.
     */
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            urls.add(imgs.get(i).getUrl());
        }
        return urls;
    }

    public List<ImgList> getImgs() {
        return imgs;
    }

    public String getIs_like() {
        return is_like;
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

    public String getRedirect_url() {
        return redirect_url;
    }

    public List<StockInfo> getStock_info() {
        return stock_info;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public VideoInfo getVideo_info() {
        return video_info;
    }

    public void setArticle_comment_list(List<CommentList> article_comment_list) {
        this.article_comment_list = article_comment_list;
    }

    public void setArticle_info(ConfigData article_info) {
        this.article_info = article_info;
    }

    public void setArticle_type(int article_type) {
        this.article_type = article_type;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setHome_page(ConfigData home_page) {
        this.home_page = home_page;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(List<ImgList> imgs) {
        this.imgs = imgs;
    }

    public void setIs_like(String is_like) {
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

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setStock_info(List<StockInfo> stock_info) {
        this.stock_info = stock_info;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setVideo_info(VideoInfo video_info) {
        this.video_info = video_info;
    }

    /**
     * 0 means the flattened form holds no file descriptors, which holds here because the fields
     * are strings, ints, lists and nested Parcelables.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one;
     * adding, removing or reordering a write without the matching read shifts every later field
     * and corrupts them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.article_type);
        dest.writeString(this.summary);
        dest.writeParcelable(this.video_info, flags);
        dest.writeString(this.redirect_url);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.like_count);
        dest.writeString(this.is_like);
        dest.writeString(this.create_time);
        dest.writeString(this.user_nickname);
        dest.writeString(this.head_portrait);
        dest.writeList(this.stock_info);
        // Typed lists write only each element's own fields and no class name, so the reader must
        // name the element type through ImgList.CREATOR and CommentList.CREATOR.
        dest.writeTypedList(this.imgs);
        dest.writeTypedList(this.article_comment_list);
        // home_page follows article_info, and is read back in the same position.
        dest.writeParcelable(this.article_info, flags);
        dest.writeParcelable(this.home_page, flags);
        dest.writeInt(this.official_auth_type);
        dest.writeString(this.official_auth_info);
    }

    /**
     * Leaves every reference field null and every int 0; getCoverImage and getImageUrls need imgs
     * set before they are called.
     */
    public StockArticle() {
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it; each nested Parcelable is
     * read with its own class's loader so the framework can find that class's CREATOR.
     */
    public StockArticle(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.article_type = in.readInt();
        this.summary = in.readString();
        // readParcelable gives null back when null was written, so video_info can still be null
        // after unparcelling.
        this.video_info = in.readParcelable(VideoInfo.class.getClassLoader());
        this.redirect_url = in.readString();
        this.comment_count = in.readInt();
        this.like_count = in.readInt();
        this.is_like = in.readString();
        this.create_time = in.readString();
        this.user_nickname = in.readString();
        this.head_portrait = in.readString();
        // readList appends into an existing list instead of returning one, so a fresh ArrayList
        // has to be created first.
        this.stock_info = new ArrayList<StockInfo>();
        in.readList(this.stock_info, StockInfo.class.getClassLoader());
        // createTypedArrayList builds a new list through ImgList.CREATOR, mirroring the
        // writeTypedList call in writeToParcel.
        this.imgs = in.createTypedArrayList(ImgList.CREATOR);
        this.article_comment_list = in.createTypedArrayList(CommentList.CREATOR);
        this.article_info = in.readParcelable(ConfigData.class.getClassLoader());
        this.home_page = in.readParcelable(ConfigData.class.getClassLoader());
        this.official_auth_type = in.readInt();
        this.official_auth_info = in.readString();
    }

    /**
     * The Parcelable framework looks up this static field named CREATOR to rebuild StockArticle
     * objects and arrays of them from a Parcel.
     */
    public static final Creator<StockArticle> CREATOR = new Creator<StockArticle>() {
        @Override
        public StockArticle createFromParcel(Parcel source) {
            return new StockArticle(source);
        }

        @Override
        public StockArticle[] newArray(int size) {
            return new StockArticle[size];
        }
    };

    /**
     * Video attachment; width and height are kept as Strings, unlike the int sizes in ImgList, so
     * any numeric use must parse them first.
     */
    public static class VideoInfo implements Parcelable {

        public String image_width;
        public String image_height;
        public String video_url;
        public String img_url;

        public String getImage_height() {
            return image_height;
        }

        public String getImage_width() {
            return image_width;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order width, height, video url, image url must match the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image_width);
            dest.writeString(this.image_height);
            dest.writeString(this.video_url);
            dest.writeString(this.img_url);
        }

        public VideoInfo() {
        }

        public VideoInfo(Parcel in) {
            this.image_width = in.readString();
            this.image_height = in.readString();
            this.video_url = in.readString();
            this.img_url = in.readString();
        }

        public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
            @Override
            public VideoInfo createFromParcel(Parcel source) {
                return new VideoInfo(source);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };
    }

    /**
     * Stock linked to an article; is_stock_index is an int while derivative_type is a String that
     * toStock parses.
     */
    public static class StockInfo implements Parcelable {

        public String name;
        public String symbol;
        public String exchange;
        public String market;
        public int is_stock_index;
        public String derivative_type;

        public String getDerivative_type() {
            return derivative_type;
        }

        public String getExchange() {
            return exchange;
        }

        public int getIs_stock_index() {
            return is_stock_index;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setDerivative_type(String derivative_type) {
            this.derivative_type = derivative_type;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setIs_stock_index(int is_stock_index) {
            this.is_stock_index = is_stock_index;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.symbol);
            dest.writeString(this.exchange);
            dest.writeString(this.market);
            dest.writeInt(this.is_stock_index);
            dest.writeString(this.derivative_type);
        }

        public StockInfo() {
        }

        public StockInfo(Parcel in) {
            this.name = in.readString();
            this.symbol = in.readString();
            this.exchange = in.readString();
            this.market = in.readString();
            this.is_stock_index = in.readInt();
            this.derivative_type = in.readString();
        }

        public static final Parcelable.Creator<StockInfo> CREATOR = new Parcelable.Creator<StockInfo>() {
            @Override
            public StockInfo createFromParcel(Parcel source) {
                return new StockInfo(source);
            }

            @Override
            public StockInfo[] newArray(int size) {
                return new StockInfo[size];
            }
        };

        /**
         * Passes name, symbol, market and exchange to Stock in that order, which differs from the
         * field order here, so keep the argument order when editing. derivative_type is turned
         * into an int by NumberFormatter.parseInt, and is_stock_index goes in unchanged.
         */
        public Stock toStock() {
            Stock stock = new Stock(name, symbol, market, exchange);
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
            stock.setIsIndex(is_stock_index);

            return stock;
        }
    }

    /**
     * One article image: a url plus pixel size as ints, parcelled as url, height, width.
     */
    public static class ImgList implements Parcelable {

        public String url;
        public int image_height;
        public int image_width;

        public int getImage_height() {
            return image_height;
        }

        public int getImage_width() {
            return image_width;
        }

        public String getUrl() {
            return url;
        }

        public void setImage_height(int image_height) {
            this.image_height = image_height;
        }

        public void setImage_width(int image_width) {
            this.image_width = image_width;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.image_height);
            dest.writeInt(this.image_width);
        }

        public ImgList() {
        }

        /**
         * Reads height before width, the same order writeToParcel uses; swapping them would
         * silently transpose the sizes.
         */
        public ImgList(Parcel in) {
            this.url = in.readString();
            this.image_height = in.readInt();
            this.image_width = in.readInt();
        }

        public static final Creator<ImgList> CREATOR = new Creator<ImgList>() {
            @Override
            public ImgList createFromParcel(Parcel source) {
                return new ImgList(source);
            }

            @Override
            public ImgList[] newArray(int size) {
                return new ImgList[size];
            }
        };
    }

    /**
     * Holds the comment text, the author's numeric id and nickname, and a second nickname in
     * to_user_nickname, parcelled in that order.
     */
    public static class CommentList implements Parcelable {

        public String comment;
        public int user_id;
        public String user_nickname;
        public String to_user_nickname;

        public String getComment() {
            return comment;
        }

        public String getTo_user_nickname() {
            return to_user_nickname;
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

        public void setTo_user_nickname(String to_user_nickname) {
            this.to_user_nickname = to_user_nickname;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.comment);
            dest.writeInt(this.user_id);
            dest.writeString(this.user_nickname);
            dest.writeString(this.to_user_nickname);
        }

        public CommentList() {
        }

        public CommentList(Parcel in) {
            this.comment = in.readString();
            this.user_id = in.readInt();
            this.user_nickname = in.readString();
            this.to_user_nickname = in.readString();
        }

        public static final Parcelable.Creator<CommentList> CREATOR = new Parcelable.Creator<CommentList>() {
            @Override
            public CommentList createFromParcel(Parcel source) {
                return new CommentList(source);
            }

            @Override
            public CommentList[] newArray(int size) {
                return new CommentList[size];
            }
        };
    }

    /**
     * Pairs a type tag with a data string that may be plain text or JSON; getData and getDataJSON
     * each parse data again on every call and cache nothing.
     */
    public static class ConfigData implements Parcelable {

        public String type;
        public String data;


        // Returns the "url" entry of the JSON data, or the raw data when there is none
        public String getData() {
            try {
                // A JSONException is logged and the method falls through to return data, so parse
                // failures and an empty or absent url entry both give the raw data. Example: an
                // object whose url entry is x gives x.
                String url = JsonUtils.formatJSONObject(data).optString("url");

                if (TextUtils.isEmpty(url)) {
                    url = data;
                }
                return url;
            } catch (JSONException e) {
                Log.e("ConfigData", "Json error", e);
            }

            return data;
        }

        /**
         * Uses Gson rather than org.json. Any exception, including malformed text or a top-level
         * value that is not an object, is swallowed and an empty JsonObject is returned, so
         * callers never get null and cannot tell bad data from an empty object.
         */
        public JsonObject getDataJSON() {
            try {
                JsonParser parser = new JsonParser();
                return parser.parse(data).getAsJsonObject();
            } catch (Exception ignore) {

            }
            return new JsonObject();
        }

        public String getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Shows both fields quoted for logging; a null field prints as null.
         */
        @Override
        public String toString() {
            return "ConfigData{" +
                    "type='" + type + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.data);
        }

        public ConfigData() {
        }

        public ConfigData(Parcel in) {
            this.type = in.readString();
            this.data = in.readString();
        }

        public static final Parcelable.Creator<ConfigData> CREATOR = new Parcelable.Creator<ConfigData>() {
            @Override
            public ConfigData createFromParcel(Parcel source) {
                return new ConfigData(source);
            }

            @Override
            public ConfigData[] newArray(int size) {
                return new ConfigData[size];
            }
        };
    }
}
