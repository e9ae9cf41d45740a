/*
 * Parses a home-page JSON document with Gson into IndexData and checks its nested lists and route
 * payloads. Each banner's data field is a JSON string inside the JSON. getJsonData turns that text
 * into an object whose members are read by key, and the second test checks the same for Team.
 */
package com.lorneza.app.model.star;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/** The trading-star home page: banners, their trends, function entries and route payloads. */
public class IndexDataTest {

    @Test
    public void homePageParsesAndBannersOpenTheirRoutes() {
        // The escaped quotes make each data field a string value rather than an object, so it
        // reaches the model as text.
        String json = "{\"is_disclaimed\":1,\"has_own_team\":0,\"disclaimer\":\"d\","
                + "\"top_banner\":[{\"title\":\"t\",\"logo\":\"l\",\"type\":\"openWeb\",\"data\":\"{\\\"url\\\":\\\"u\\\"}\"}],"
                + "\"banner\":[{\"team_name\":\"A\",\"is_subscribe\":1,\"type\":\"team\",\"data\":\"{\\\"id\\\":3}\","
                + "\"trends_list\":[{\"type\":1,\"content\":\"up\"},{\"type\":2,\"content\":\"down\"}]}],"
                + "\"operation_position\":{\"list\":[{\"title\":\"f\",\"type\":\"x\"}]}}";

        IndexData data = new Gson().fromJson(json, IndexData.class);

        assertEquals(1, data.getIs_disclaimed());
        assertEquals("u", data.getTop_banner().get(0).getJsonData().get("url").getAsString());
        IndexData.Banner banner = data.getBanner().get(0);
        assertEquals(3, banner.getJsonData().get("id").getAsInt());
        // trends_list keeps its order: the second entry is the one with type 2.
        assertEquals(2, banner.getTrends_list().size());
        assertEquals(2, banner.getTrends_list().get(1).getType());
        // operation_position is an object that wraps the list, and the entry is read here through
        // its public title field.
        assertEquals("f", data.getOperation_position().getList().get(0).title);
    }

    @Test
    public void teamRouteDataIsParsedFromItsJsonText() {
        Team team = new Gson().fromJson("{\"id\":5,\"is_subscribe\":0,\"type\":\"team\",\"data\":\"{\\\"team_id\\\":5}\"}", Team.class);
        assertEquals(5, team.getJsonData().get("team_id").getAsInt());
    }
}
