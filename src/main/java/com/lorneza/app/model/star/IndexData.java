package com.lorneza.app.model.star;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.app.model.follow.FuncWrapper;

import java.util.List;

/**
 * The trading-star home page: the top banners, the team banners, the function entries
 * (operation_position) and the disclaimer the user must agree to (is_disclaimed 1 when agreed).
 */
public class IndexData {
    public List<TopBanner> top_banner;
    public List<Banner> banner;
    public FuncWrapper operation_position;
    public String disclaimer;
    public int is_disclaimed;
    public int has_own_team;

    public List<TopBanner> getTop_banner() {
        return top_banner;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public FuncWrapper getOperation_position() {
        return operation_position;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public int getIs_disclaimed() {
        return is_disclaimed;
    }

    public int getHas_own_team() {
        return has_own_team;
    }

    @Override
    public String toString() {
        return "IndexData{top_banner=" + top_banner + ", banner=" + banner + ", is_disclaimed=" + is_disclaimed
                + ", has_own_team=" + has_own_team + '}';
    }

    /** A top banner image: type is the route it opens and data its JSON parameters (a JSON text). */
    public static class TopBanner {
        public String title;
        public String logo;
        public String type;
        public String data;

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getType() {
            return type;
        }

        /** Throws on a null or malformed data, like the other route payloads. */
        public JsonObject getJsonData() {
            return new JsonParser().parse(data).getAsJsonObject();
        }
    }

    /** A team's banner with its latest trends; is_subscribe 1 when the user follows the team. */
    public static class Banner {
        public String team_name;
        public String img;
        public int is_subscribe;
        public List<Trends> trends_list;
        public String type;
        public String data;

        public String getTeam_name() {
            return team_name;
        }

        public String getImg() {
            return img;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public List<Trends> getTrends_list() {
            return trends_list;
        }

        public String getType() {
            return type;
        }

        /** Throws on a null or malformed data, like the other route payloads. */
        public JsonObject getJsonData() {
            return new JsonParser().parse(data).getAsJsonObject();
        }
    }

    /** A trend line of a team banner; type 1 and the others show different icons. */
    public static class Trends {
        public int type;
        public String content;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }

    /** A user's comment scrolling over the page. */
    public static class Barrage {
        public String id;
        public String content;
        public String user_nickname;

        public Barrage(String id, String content, String user_nickname) {
            this.id = id;
            this.content = content;
            this.user_nickname = user_nickname;
        }

        public String getContent() {
            return content;
        }

        public String getUser_nickname() {
            return user_nickname;
        }
    }
}
