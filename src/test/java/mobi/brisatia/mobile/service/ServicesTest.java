/*
 * Checks three core services on their own. SessionService is tested for values that live only in
 * one instance and values saved for later instances with the same store name. JsonUtils is tested
 * mapping JSON into plain classes with and without @Element keys, and ObserverManager calling
 * @Subscribe methods by event name.
 */
package mobi.brisatia.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.parser.Element;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.service.event.ObserverManager;
import mobi.brisatia.mobile.service.event.Subscribe;
import mobi.brisatia.mobile.service.session.SessionService;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void sessionKeepsPutValuesForTheRunAndSavedValuesAcrossRuns() {
        SessionService session = new SessionService(RuntimeEnvironment.getApplication(), "test.session");
        // put keeps a value in this instance only, while saveInt and saveString persist; a second
        // instance therefore sees the default true for notice_delay but the saved 2 and the
        // one-element array.
        session.put("notice_delay", false);
        session.saveInt("self_HK", 2);
        session.saveString("START_PIC", "[1]");
        assertFalse(session.getBoolean("notice_delay", true));

        SessionService next = new SessionService(RuntimeEnvironment.getApplication(), "test.session");
        assertTrue(next.getBoolean("notice_delay", true));
        assertEquals(2, next.getInt("self_HK", 0));
        assertEquals(1, next.getJSONArray("START_PIC").length());
        // remove persists too, so a third instance no longer has the key.
        next.remove("self_HK");
        assertFalse(new SessionService(RuntimeEnvironment.getApplication(), "test.session").containsKey("self_HK"));
    }

    public static class Page {
        @Element("now_page")
        public String page;
        @Element("total_page")
        public int pageSum;
        public List<Item> items;
    }

    public static class Item {
        public String code;
        public double price;
    }

    @Test
    public void parserMapsAnnotatedKeysNestedListsAndNumbersGivenAsText() throws Exception {
        JSONObject json = new JSONObject("{\"now_page\":3,\"total_page\":\"7\",\"page\":\"ignored\","
                + "\"items\":[{\"code\":\"00700\",\"price\":\"352.4\"}]}");
        // With annotations honoured, now_page 3 becomes the text "3", total_page "7" becomes the
        // int 7, and each items entry is parsed into an Item whose price is read from text.
        Page page = JsonUtils.parserToObject(Page.class, json, true);
        assertEquals("3", page.page);
        assertEquals(7, page.pageSum);
        assertEquals(352.4, page.items.get(0).price, 1e-9);

        // With annotations ignored, page reads the JSON key page ("ignored"), and pageSum finds no
        // key of its own, so it keeps 0.
        Page plain = JsonUtils.parserToObject(Page.class, json, false);
        assertEquals("ignored", plain.page);
        assertEquals(0, plain.pageSum);

        // The parsed items convert back into JSON objects that hold their code.
        JSONArray back = JsonUtils.toJSONArray(page.items, false);
        assertEquals("00700", back.getJSONObject(0).getString("code"));
    }

    /**
     * Subscribes one method to each event name; the second unregisters the listener while its
     * event is being delivered.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @Subscribe("updateDateFilter")
        public void onFilter(int mode) {
            got.add(mode);
        }

        @Subscribe("unregister")
        public void onUnregister(ObserverManager manager) {
            manager.unregister(this);
        }
    }

    @Test
    public void busCallsOnlyTheMethodsSubscribedToTheEventUntilUnregistered() {
        ObserverManager bus = new ObserverManager();
        Listener listener = new Listener();
        bus.register(listener);
        bus.post("updateDateFilter", 3);
        bus.post("selfUpdate", true);
        // selfUpdate has no subscriber here, and the unregister event removes the listener, so the
        // later 6 is never delivered and only 3 is recorded.
        bus.post("unregister", bus);
        bus.post("updateDateFilter", 6);
        assertEquals(1, listener.got.size());
        assertEquals(3, listener.got.get(0));
    }
}
