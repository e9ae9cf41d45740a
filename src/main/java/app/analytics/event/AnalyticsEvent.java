/*
 * Keeps an analytics event's properties as string values in one JSONObject. Each setter writes one
 * fixed key through put, and getJson renders the object's current state as text. A setter given
 * null removes its key, so a property can be unset after it was set.
 */
package app.analytics.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The properties of one analytics event, set one by one by the screens; {@link #getJson()} gives them as
 * a JSON text for {@link EventProperties#jsonFromSource(AnalyticsEvent)}. Unset properties are left out.
 */
public class AnalyticsEvent {

    /**
     * Holds only keys whose setter last got a non-null value; getJson reads it as it is at that
     * call, so setters called afterwards appear only in the next call.
     */
    private final JSONObject json = new JSONObject();

    private void put(String key, String value) {
        try {
            // Null deletes instead of storing: setLabel("a") then setLabel(null) leaves no "label"
            // key, so getJson never emits a JSON null.
            if (value == null) {
                json.remove(key);
            } else {
                json.put(key, value);
            }
        } catch (JSONException ignored) {
            // keys are constants, never null
        }
    }

    public String getJson() {
        return json.toString();
    }

    public void setPageName(String v) { put("page_name", v); }
    /**
     * setPageTitle and setTitle share the key "title"; whichever runs last wins.
     */
    public void setPageTitle(String v) { put("title", v); }
    public void setTitle(String v) { put("title", v); }
    public void setElementContent(String v) { put("element_content", v); }
    public void setElementName(String v) { put("element_name", v); }
    public void setElement(String v) { put("element", v); }
    public void setButtonName(String v) { put("button_name", v); }
    public void setCategory(String v) { put("category", v); }
    public void setAction(String v) { put("action", v); }
    public void setLabel(String v) { put("label", v); }
    public void setPosition(String v) { put("position", v); }
    public void setModuleName(String v) { put("component_name", v); }
    public void setPopupName(String v) { put("popup_name", v); }
    public void setChannel(String v) { put("channel", v); }
    public void setIsin(String v) { put("isin", v); }
    public void setProductCode(String v) { put("product_code", v); }
    public void setProductType(String v) { put("product_type", v); }
    public void setSection(String v) { put("section", v); }
    public void setMarket(String v) { put("market", v); }
    /**
     * setSymbol and setStockSymbol both write "contract_code", so the later call overwrites the
     * earlier.
     */
    public void setSymbol(String v) { put("contract_code", v); }
    public void setStockSymbol(String v) { put("contract_code", v); }
    public void setStockType(String v) { put("contract_type", v); }
    public void setVideoId(String v) { put("videoid", v); }
    public void setVideoTitle(String v) { put("video_title", v); }
    public void setArticleId(String v) { put("article_id", v); }
    public void setArticleTitle(String v) { put("article_title", v); }
    public void setViewpointId(String v) { put("viewpoint_id", v); }
}
