/*
 * Builds the property objects that are attached to analytics events. Each static builder creates a
 * new JSONObject, writes a fixed set of keys from its arguments or from Stock, Order, PushMessage
 * and User models, and returns it. Contract fields go through stockType, which maps a Stock's
 * exchange and kind to a label, so most stock builders share its behaviour when the stock is null.
 * Most builders catch the exception, log it under one tag and return the keys written before the
 * failure. The lower part adds thin forwarding aliases, a chaining put helper and a small wrapper
 * that holds one object.
 */
package app.analytics.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.core.AccountManager;
import app.format.NumberFormatter;

import com.lorneza.app.model.PushMessage;
import com.lorneza.app.model.trade.Order;
import com.lorneza.app.model.trade.ShareData;
import com.lorneza.app.model.user.User;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.sdk.push.PushProvider;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No builder keeps state in this class between calls, so they can be called in any order. Every
 * call returns a freshly created object, except jsonFromSource when it fails and the wrapper's
 * toJson; the caller owns what it gets back. The only instance state is the single JSONObject held
 * by the wrapper constructor further down.
 */
@NBSInstrumented
public class EventProperties {

    /**
     * Reads the channel entry from the application meta-data and stores it under "channel". Unlike
     * most builders here, it catches only JSONException, so any runtime exception raised while
     * reading the meta-data reaches the caller.
     */
    public static JSONObject channelProperties(Context context) {
        // 渠道统计
        JSONObject channelJson = new JSONObject();
        try {
            // All whitespace is stripped from the meta-data value, so a value padded with spaces
            // in the manifest is recorded without them. If the stripped value is null, org.json's
            // put removes the mapping and the returned object is left empty.
            String channel = StringUtils.trimAllWhitespace(
                    DeviceInfo.getAppStringMetaData(context, "UMENG_CHANNEL"));
            channelJson.put("channel", channel);
        } catch (JSONException e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return channelJson;
    }

    /**
     * Collects the identifiers of a tapped push. The title comes from the "title" key of the
     * message's JSON payload when that key exists, and otherwise from the message's own title
     * field.
     */
    public static JSONObject pushClickProperties(PushMessage pushMessage) {
        JSONObject jsonObject = new JSONObject();
        // Every Exception is caught. A null message ends the puts at once and yields an empty
        // object. A payload that is not valid JSON stops after pushid, so the result holds only
        // event_name and pushid, with no title or content.
        try {
            jsonObject.put("event_name", "");
            jsonObject.put("pushid", pushMessage.getMessageId());
            // TextUtils.isEmpty treats both null and a zero-length payload as absent, so neither
            // one is handed to the JSON parser.
            if (!TextUtils.isEmpty(pushMessage.getData())) {
                JSONObject j = new JSONObject(pushMessage.getData());
                // The payload title is preferred whenever the key is present, even if the message
                // also has its own title. The message field is used only as a fallback.
                if (j.has("title")) {
                    jsonObject.put("title", j.optString("title"));
                } else {
                    // The isEmpty guard replaces a null title with a fixed literal, so the title
                    // key is always written and is never dropped by a null put.
                    jsonObject.put("title", TextUtils.isEmpty(pushMessage.getTitle()) ? "" : pushMessage.getTitle());
                }
            } else {
                jsonObject.put("title", TextUtils.isEmpty(pushMessage.getTitle()) ? "" : pushMessage.getTitle());
            }
            // The source field is written under "content". If it is null, put removes the key, and
            // the object keeps only the id and title entries.
            jsonObject.put("content", pushMessage.getSource());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        // The debug log runs after the catch, so partial objects from failed parses are logged as
        // well.
        mobi.brisatia.mobile.logging.Log.d("EventConstants", "Click PUSH Data: " + jsonObject);
        return jsonObject;
    }

    /**
     * 点击事件属性
     *
     * @param clickName
     * @return
     */
    public static JSONObject clickProperties(String clickName) {
        // Only JSONException is caught. A null clickName makes put remove the mapping, so the
        // result is an empty object rather than one holding a null value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("click_name", clickName);
        } catch (JSONException e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 基础属性
     *
     * @param title
     * @return
     */
    public static JSONObject titleProperties(String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            // As with the other single-key builders, a null argument leaves the object empty,
            // because org.json's put with a null value removes the key.
            jsonObject.put("title", title);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 弹窗属性
     *
     * @param title
     * @param popupName
     * @param eventName
     * @return
     */
    public static JSONObject popupContractProperties(String title,
                                                     String popupName,
                                                     String eventName,
                                                     Stock stock) {
        // The stock argument is required. A null stock makes stockType throw before contract_type
        // is written; the catch then returns only title, popup_name and event_name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("popup_name", popupName);
            jsonObject.put("event_name", eventName);
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }


    /**
     * 场景属性
     *
     * @param scene
     * @param clickName
     * @return
     */
    public static JSONObject sceneClickProperties(String scene, String clickName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values come straight from the arguments. A null for either one omits its key
            // instead of storing JSON null.
            jsonObject.put("scene", scene);
            jsonObject.put("click_name", clickName);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 弹窗属性
     *
     * @param popupName
     * @param eventName
     * @return
     */
    public static JSONObject popupEventProperties(String popupName,
                                                  String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the popup and event names are written, with no page title, so screens can use
            // this builder when no title is known.
            jsonObject.put("popup_name", popupName);
            jsonObject.put("event_name", eventName);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 分享渠道选择 属性
     *
     * @param title
     * @param eventName
     * @param element_name
     * @return
     */
    public static JSONObject shareChannelProperties(String title,
                                                    String eventName,
                                                    String element_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            // The component name is a fixed literal and does not come from an argument, so every
            // share-channel event carries the same component value.
            jsonObject.put("component_name", "分享渠道选择");
            jsonObject.put("element_name", element_name);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 设置属性
     *
     * @param title
     * @param eventName
     * @param setting_name
     * @return
     */
    public static JSONObject settingProperties(String title,
                                               String eventName,
                                               String setting_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            // The setting name is stored as given. Toggle events with an on/off state use
            // settingSwitchProperties instead, which picks event_name from a boolean.
            jsonObject.put("setting_name", setting_name);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 账单属性
     *
     * @param title
     * @param eventName
     * @param bill_name
     * @return
     */
    public static JSONObject billProperties(String title,
                                             String eventName,
                                             String bill_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            // Same shape as settingProperties, with the third argument stored under "bill_name".
            jsonObject.put("bill_name", bill_name);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 设备属性
     *
     * @param title
     * @param eventName
     * @param device_name
     * @return
     */
    public static JSONObject deviceProperties(String title,
                                              String eventName,
                                              String device_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            // Same shape again, with the third argument stored under "device_name".
            jsonObject.put("device_name", device_name);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 标的名称
     *
     * @param title
     * @param eventName
     * @param contract_code
     * @return
     */
    public static JSONObject contractCodeProperties(String title,
                                                    String eventName,
                                                    String contract_code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            // The contract code is taken as a plain string here, so no Stock is needed and
            // contract_type is not written.
            jsonObject.put("contract_code", contract_code);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * UserProfile属性
     *
     * @return
     */
    public static JSONObject userProfileProperties(Context context, User userInfo) {
        // Builds the user-profile record. Profile fields are written only when userInfo is
        // non-null, but the push id is written in either case.
        JSONObject userProfilesProperties = new JSONObject();

        // Only JSONException is caught. Any runtime exception in this block, such as a
        // ClassCastException when the application context is not a CoreApplication, reaches the
        // caller.
        try {
            // With a null user, this block and the second profile block are both skipped, and the
            // result holds only the push entry.
            if (userInfo != null) {
                userProfilesProperties.put("broker", userInfo.getBroker());
                userProfilesProperties.put("account_type", userInfo.getBroker_name());
                // The level is converted with NumberFormatter.parseInt, so hkLevel is stored as a
                // number and not as the raw level value.
                userProfilesProperties.put("hkLevel", NumberFormatter.parseInt(userInfo.getLevel()));
                userProfilesProperties.put("nickname", userInfo.getNickname());
                userProfilesProperties.put("process", userInfo.getNew_account_status());
                userProfilesProperties.put("uid", userInfo.getUid());
                userProfilesProperties.put("suid", userInfo.getSuid());
                userProfilesProperties.put("advisorId", userInfo.getAdviser_id());
                // A default theme type of 0 records "Black", and any other value, for example 1,
                // records "White".
                userProfilesProperties.put("skin", ThemeFactory.instance().getDefaultThemeType() == 0 ? "Black" : "White");
                // A null or empty fingerprint token records "Off", and any stored token records
                // the other value.
                userProfilesProperties.put("fingerprint", TextUtils.isEmpty(AccountManager.get(context).getFingerprintToken()) ? "Off" : "");
                userProfilesProperties.put("source", userInfo.getSource());
            }
            // The push platform and push id are fetched outside the user check, so a logged-out
            // profile still carries the device's push id.
            String platform = PushProvider.getInstance().getPlatform().getValue();
            String pushId = PushProvider.getInstance().getPushId(context);
            if (TextUtils.equals("1", platform)) {
                userProfilesProperties.put("", pushId);
            } else if (TextUtils.equals("2", platform)) {
                userProfilesProperties.put("", pushId);
            } else {
                userProfilesProperties.put("", pushId);
            }

            if (userInfo != null) {
                // The register value depends on the new-account status: 1000, then 1, then any
                // other status. The same status is also stored raw under "process" above.
                if (userInfo.getNew_account_status() == 1000) {
                    userProfilesProperties.put("register", "");
                } else if (userInfo.getNew_account_status() == 1) {
                    userProfilesProperties.put("register", "");
                } else {
                    userProfilesProperties.put("register", "");
                }
                // uid, suid and account_type are written a second time from the same getters. A
                // later put of the same key replaces the earlier value, so each of these keys is
                // held once. "name" repeats the nickname under a second key.
                userProfilesProperties.put("uid", userInfo.getUid());
                userProfilesProperties.put("suid", userInfo.getSuid());
                userProfilesProperties.put("name", userInfo.getNickname());
                userProfilesProperties.put("signup_time", userInfo.getCreated_time());
                userProfilesProperties.put("account_type", userInfo.getBroker_name());
                userProfilesProperties.put("trade_id", userInfo.getTrade_account());
                userProfilesProperties.put("channel", userInfo.getSource());
                // This test is the reverse of the skin check above: a type other than 0 records
                // "White", and type 0 records the other value.
                userProfilesProperties.put("skin_preference", ThemeFactory.instance().getDefaultThemeType() != 0 ? "White" : "");
                // The colour preference follows the default theme's colour convention: red-for-up
                // themes record "red+", and all others record "green+".
                userProfilesProperties.put("color_preference", ThemeFactory.instance().getDefaultTheme().isRedUpGreenDown() ? "red+" : "green+");
                userProfilesProperties.put("is_fingerprint_on", TextUtils.isEmpty(AccountManager.get(context).getFingerprintToken()) ? "off" : "");
                // Disabled system notifications record "off". The check asks
                // NotificationManagerCompat, so it reflects the app's current notification
                // permission.
                userProfilesProperties.put("is_pushAuthority_on", NotificationManagerCompat.from(context).areNotificationsEnabled() ? "" : "off");
                // The session flag defaults to true, so a flag that was never stored counts as on.
                // Only an explicit false records "off".
                userProfilesProperties.put("is_gaze_on", ((CoreApplication) context.getApplicationContext()).getSession().getBoolean("reminder", true) ? "" : "off");
                userProfilesProperties.put("", ((CoreApplication) context.getApplicationContext()).getSession().getBoolean("", true) ? "" : "off");
                // The product value is a fixed literal, the same for every user.
                userProfilesProperties.put("product", "Dlbapp");
            }
        } catch (JSONException e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }


        return userProfilesProperties;
    }

    /**
     * 基础属性
     *
     * @param title
     * @param eventName
     * @return
     */
    public static JSONObject titleEventProperties(String title, String eventName) {
        // Delegates with a blank component name, so the component_name key is present, unlike
        // titleEventSimpleProperties, which leaves it out.
        return titleComponentEventProperties(title, "", eventName);
    }

    public static JSONObject titleComponentEventProperties(String title,
                                                           String componentName,
                                                           String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Key order follows the put order: title, then component_name, then event_name.
            jsonObject.put("title", title);
            jsonObject.put("component_name", componentName);
            jsonObject.put("event_name", eventName);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 事件属性
     *
     * @param eventName
     * @param title
     * @return
     */
    public static JSONObject eventPositionProperties(String eventName, String title, String position) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The position argument is stored as given; a null position drops the key.
            jsonObject.put("event_name", eventName);
            jsonObject.put("title", title);
            jsonObject.put("position", position);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 弹窗属性
     *
     * @param title
     * @param popupName
     * @param eventName
     * @return
     */
    public static JSONObject optionalTitlePopupProperties(String title,
                                                          String popupName,
                                                          String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Title is optional here: a null title leaves the key out, while popup_name and
            // event_name are always attempted.
            if (title != null) {
                jsonObject.put("title", title);
            }
            jsonObject.put("popup_name", popupName);
            jsonObject.put("event_name", eventName);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject titlePopupEventProperties(String title,
                                                       String popupName,
                                                       String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike optionalTitlePopupProperties, there is no null check, but a null title still
            // leaves no key, because put removes it.
            jsonObject.put("title", title);
            jsonObject.put("popup_name", popupName);
            jsonObject.put("event_name", eventName);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject contractEventProperties(String eventName,
                                                     String contract_code) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Title and component_name are fixed literals. Only the event name and contract code
            // come from the caller.
            jsonObject.put("title", "");
            jsonObject.put("event_name", eventName);
            jsonObject.put("contract_code", contract_code);
            jsonObject.put("component_name", "");
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject messageTitleProperties(String title,
                                                    String messageTitle) {
        JSONObject jsonObject = new JSONObject();
        try {
            // event_name is fixed here. The three-argument overload further down writes the
            // caller's event name over it.
            jsonObject.put("title", title);
            jsonObject.put("event_name", "");
            jsonObject.put("message_title", messageTitle);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject titleEventComponentStockProperties(String title,
                                                                String componentName,
                                                                String eventName,
                                                                Stock stock) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", componentName);

            // The stock is optional: a null stock skips both contract keys and leaves a valid
            // title, event and component object.
            if (stock != null) {
                jsonObject.put("contract_type", stockType(stock));
                jsonObject.put("contract_code", stock.getSymbol());
            }
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject videoClickProperties(String eventName,
                                                  String title,
                                                  String videoid,
                                                  String videoTitle,
                                                  String columnId,
                                                  String columnname) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_name", eventName);
            // Each content field is written only when it is neither null nor zero-length.
            // event_name is always attempted, so a video click with no details holds only
            // event_name.
            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("title", title);
            }
            if (!TextUtils.isEmpty(videoid)) {
                jsonObject.put("videoid", videoid);
            }
            if (!TextUtils.isEmpty(videoTitle)) {
                jsonObject.put("videotitle",videoTitle);
            }
             if (!TextUtils.isEmpty(columnId)) {
                jsonObject.put("columnId", columnId);
            }
            if (!TextUtils.isEmpty(columnname)) {
                jsonObject.put("columnname", columnname);
            }
            // Every call logs the built object at error level under its own tag, using the
            // instrumented JSON toString.
            mobi.brisatia.mobile.logging.Log.e("videoClick","json："+NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject entranceProperties(String entrance) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null entrance leaves the returned object empty.
            jsonObject.put("entrance", entrance);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 标的属性
     *
     * @param title
     * @param eventName
     * @param contract_code
     * @return
     */
    public static JSONObject contractTypeProperties(String title, String eventName,
                                                    String contract_code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            // contract_type is a fixed literal and is not derived from a Stock, so this builder
            // works from a bare code string.
            jsonObject.put("contract_type", "");
            jsonObject.put("contract_code", contract_code);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 基础属性
     *
     * @param title
     * @param eventName
     * @return
     */
    public static JSONObject titleEventSimpleProperties(String title, String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The two-key base that many aliases below forward to. Only title and event_name are
            // written.
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 事件属性
     *
     * @param eventName
     * @param title
     * @return
     */
    public static JSONObject eventTitleProperties(String eventName, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same keys as titleEventSimpleProperties, but with the arguments taken in the order
            // event name, then title.
            jsonObject.put("event_name", eventName);
            jsonObject.put("title", title);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 标的事件属性
     *
     * @param eventName
     * @param title
     * @param component_name
     * @return
     */
    public static JSONObject eventTitleComponentStockProperties(String title, String eventName, String component_name, Stock stock) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_name", eventName);
            jsonObject.put("title", title);
            jsonObject.put("component_name", component_name);
            // The stock is required. With a null stock, event_name, title and component_name are
            // kept and both contract keys are missing.
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject titleEntranceStockProperties(String title, String entrance, Stock stock) {
        // Always passes isIpoOrder as false, so contract_type always comes from stockType.
        return stockEntranceProperties(title, entrance, stock, false);
    }

    public static JSONObject bannerClickProperties(String eventName,
                                                   String title,
                                                   String bannerid
                                                   ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // All three keys are stored as given. Both alias entries further down forward here
            // with different argument orders.
            jsonObject.put("event_name", eventName);
            jsonObject.put("title", title);
            jsonObject.put("bannerid", bannerid);


        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject postClickProperties(String eventName,
                                                 String title,
                                                 String postid,
                                                 String postTitle,
                                                 String columnId,
                                                 String columnname) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_name", eventName);
            // Same pattern as videoClickProperties: each optional field is skipped when null or
            // empty, and the object is logged at error level under its own tag.
            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("title", title);
            }
            if (!TextUtils.isEmpty(postid)) {
                jsonObject.put("postid", postid);
            }
            if (!TextUtils.isEmpty(postTitle)) {
                jsonObject.put("posttitle", postTitle);
            }
             if (!TextUtils.isEmpty(columnId)) {
                jsonObject.put("columnId", columnId);
            }
            if (!TextUtils.isEmpty(columnname)) {
                jsonObject.put("columnname", columnname);
            }

            mobi.brisatia.mobile.logging.Log.e("postClick","json："+NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 弹窗属性
     *
     * @param title
     * @param popupName
     * @param eventName
     * @param element_name
     * @return
     */
    public static JSONObject popupElementProperties(String title, String popupName, String eventName, String element_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Title is optional as in optionalTitlePopupProperties, and element_name is added
            // after event_name.
            if (title != null) {
                jsonObject.put("title", title);
            }
            jsonObject.put("popup_name", popupName);
            jsonObject.put("event_name", eventName);
            jsonObject.put("element_name", element_name);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 订单属性
     *
     * @param title
     * @param eventName
     * @param component_name
     * @return
     */
    public static JSONObject orderEventProperties(String title, String eventName, String component_name, Order order) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", component_name);

            // Both the order and its stock must be non-null. A null order or stock stops the puts
            // after component_name, and no order fields are written.
            jsonObject.put("contract_type", stockType(order.getStock()));
            jsonObject.put("contract_code", order.getStock().getSymbol());
            jsonObject.put("buyOrSell", order.getBs_desc());
            jsonObject.put("order_status", order.getOrder_status_desc());
            jsonObject.put("order_id", order.getOrder_no());
            jsonObject.put("order_type", order.getOrder_type_desc());
            // The time-in-force value is stored under "order_duration".
            jsonObject.put("order_duration", order.getTif());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * push消息属性
     *
     * @param pushData
     * @return
     */
    public static JSONObject pushMessageProperties(PushMessage pushData) {
        // Same title selection as pushClickProperties, but the keys are prefixed with msg_, and
        // the message type and push platform are added. A payload that is not valid JSON leaves
        // only msg_id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg_id", pushData.getMessageId());
            if (!TextUtils.isEmpty(pushData.getData())) {
                JSONObject j = new JSONObject(pushData.getData());
                if (j.has("title")) {
                    jsonObject.put("msg_title", j.optString("title"));
                } else {
                    jsonObject.put("msg_title", TextUtils.isEmpty(pushData.getTitle()) ? "" : pushData.getTitle());
                }
            } else {
                jsonObject.put("msg_title", TextUtils.isEmpty(pushData.getTitle()) ? "" : pushData.getTitle());
            }

            jsonObject.put("msg_content", pushData.getSource());
            jsonObject.put("msg_type", pushData.getType());
            // msg_from records the push provider's current platform value, not a field of the
            // message, so it reflects the device's provider at build time.
            jsonObject.put("msg_from", PushProvider.getInstance().getPlatform().getValue());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        mobi.brisatia.mobile.logging.Log.d("EventConstants", "PUSH Data: " + jsonObject);
        return jsonObject;
    }

    /**
     * 标的事件属性
     *
     * @param title
     * @param eventName
     * @param component_name
     * @return
     */
    public static JSONObject stockComponentEventProperties(String title, String eventName, String component_name, Stock stock) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The event name is written before the title here; the stock is required, as in
            // eventTitleComponentStockProperties.
            jsonObject.put("event_name", eventName);
            jsonObject.put("title", title);
            jsonObject.put("component_name", component_name);
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 标签属性
     *
     * @param title
     * @param eventName
     * @return
     */
    public static JSONObject tabProperties(String title, String component_name, String eventName, String tab) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("component_name", component_name);
            jsonObject.put("event_name", eventName);
            // The tab argument is stored as given; a null tab drops the key.
            jsonObject.put("tab", tab);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject titleComponentStockEventProperties(String title,
                                                                String componentName,
                                                                String eventName,
                                                                Stock stock) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("component_name", componentName);
            jsonObject.put("event_name", eventName);
            // The stock is optional, as in titleEventComponentStockProperties, but here
            // component_name is written before event_name.
            if (stock != null) {
                jsonObject.put("contract_type", stockType(stock));
                jsonObject.put("contract_code", stock.getSymbol());
            }
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject stockEntranceProperties(String title,
                                                     String entrance,
                                                     Stock stock,
                                                     boolean isIpoOrder) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            // event_name is a fixed literal, so every call records the same jump event whatever
            // the caller passes.
            jsonObject.put("event_name", "跳转到个股页");
            // For an IPO order, stockType is skipped and a fixed label is stored. getSymbol below
            // still dereferences the stock, so a null stock keeps only title, event_name and
            // contract_type.
            jsonObject.put("contract_type", isIpoOrder ? "" : stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
            jsonObject.put("entrance", entrance);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 事件属性
     *
     * @param eventName
     * @param title
     * @return
     */
    public static JSONObject eventNameTitleProperties(String eventName, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same keys and argument order as eventTitleProperties.
            jsonObject.put("event_name", eventName);
            jsonObject.put("title", title);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject articleClickProperties(String eventName,
                                                    String title,
                                                    String articleid,
                                                    String articletitle,
                                                    String columnId,
                                                    String columnname) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same optional-field pattern as the video and post builders, with article keys and
            // its own error-level log tag.
            jsonObject.put("event_name", eventName);
            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("title", title);
            }
            if (!TextUtils.isEmpty(articleid)) {
                jsonObject.put("articleid", articleid);
            }
            if (!TextUtils.isEmpty(articletitle)) {
                jsonObject.put("articletitle", articletitle);
            }
             if (!TextUtils.isEmpty(columnId)) {
                jsonObject.put("columnId", columnId);
            }
            if (!TextUtils.isEmpty(columnname)) {
                jsonObject.put("columnname", columnname);
            }
            mobi.brisatia.mobile.logging.Log.e("articleClick","json："+NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }
    public static JSONObject homePageProperties(String eventName, boolean logined) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The title is a fixed literal, and user_attribute is chosen by the logged-in flag.
            jsonObject.put("title", "交易之星主页");
            jsonObject.put("event_name", eventName);
            jsonObject.put("user_attribute", logined ? "" : "");
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject stockGainProperties(String title,
                                                 String componentName,
                                                 String eventName,
                                                 String contractAmount,
                                                 Stock stock,
                                                 double gainLoss) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", componentName);
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
            jsonObject.put("contract_amount", contractAmount);
            // Three-way sign test: for example, 12.5 takes the first branch and -0.3 the second.
            // 0.0, -0.0 and NaN all reach the last branch, because NaN fails both comparisons.
            if (gainLoss > 0) {
                jsonObject.put("gain_loss", "");
            } else if (gainLoss < 0) {
                jsonObject.put("gain_loss", "");
            } else {
                jsonObject.put("gain_loss", "");
            }
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 订单属性
     *
     * @param eventName
     * @return
     */
    public static JSONObject orderSubmitProperties(String eventName,
                                                   Order order) {
        JSONObject jsonObject = new JSONObject();
        try {

            // The title and popup_name values are fixed; the contract and order fields come from
            // the order and its stock.
            jsonObject.put("event_name", eventName);
            jsonObject.put("title", "");
            jsonObject.put("popup_name", "");

            jsonObject.put("contract_type", stockType(order.getStock()));
            jsonObject.put("contract_code", order.getStock().getSymbol());
            jsonObject.put("buyOrSell", order.getBs_desc());
            jsonObject.put("order_type", order.getOrder_type_desc());
            jsonObject.put("order_id", order.getOrder_no());
            jsonObject.put("order_duration", order.getTif());
            // The extended-trading flag counts as set only when it equals "1". TextUtils.equals is
            // null-safe, so a null flag takes the second value without throwing.
            jsonObject.put("fill_outside_RTH", TextUtils.equals(order.getExtended_trading(), "1") ? "" : "");

        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 标的下单信息
     *
     * @param title
     * @param eventName
     * @param type
     * @param extendTrade
     * @param tif
     * @param price
     * @param tp_price
     * @param sl_trg_price
     * @param sl_lmt_price
     * @param quantity_cash
     * @return
     */
    public static JSONObject stockOrderDetailProperties(String title,
                                                        String eventName,
                                                        Stock stock,
                                                        String type,
                                                        String extendTrade,
                                                        String tif,
                                                        String price,
                                                        String tp_price,
                                                        String sl_trg_price,
                                                        String sl_lmt_price,
                                                        String quantity_cash) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("popup_name", "");
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
            jsonObject.put("order_type", type);
            jsonObject.put("fill_outside_RTH", extendTrade);
            jsonObject.put("order_duration", tif);
            // Each price key is written only when the caller passes a value, so market orders with
            // no limit or stop prices carry none of these keys.
            if (price != null) {
                jsonObject.put("placing_price", price);
            }
            if (tp_price != null) {
                jsonObject.put("placing_stopGain_price", tp_price);
            }
            if (sl_trg_price != null) {
                jsonObject.put("trigger_stopLoss_price", sl_trg_price);
            }
            if (sl_lmt_price != null) {
                jsonObject.put("placing_stopLoss_price", sl_lmt_price);
            }
            // The amount is always attempted; a null amount drops the key.
            jsonObject.put("placing_amount", quantity_cash);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 开关属性
     *
     * @param title
     * @param isOpen
     * @param settingEffectName
     * @return
     */
    public static JSONObject settingSwitchProperties(String title, boolean isOpen, String settingEffectName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            // The switch state picks event_name, and the title and setting name are stored as
            // given.
            jsonObject.put("event_name", isOpen ? "" : "");
            jsonObject.put("setting_name", settingEffectName);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * IPO 中签属性
     *
     * @param title
     * @param eventName
     * @param contractCode
     * @param isOpen
     * @return
     */
    public static JSONObject ipoResultProperties(String title, String eventName, String contractCode, boolean isOpen) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", "");
            // component_name and contract_type are fixed literals, and IPO_result is chosen by the
            // isOpen flag.
            jsonObject.put("contract_type", "");
            jsonObject.put("contract_code", contractCode);
            jsonObject.put("IPO_result", isOpen ? "" : "");
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 弹窗属性
     *
     * @param popupName
     * @param eventName
     * @param userAttribute
     * @return
     */
    public static JSONObject popupAttributeProperties(String popupName, String eventName, int userAttribute) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("popup_name", popupName);
            jsonObject.put("event_name", eventName);
            // Only the value 1 selects the first label; every other int, including 0 and -1,
            // selects the second.
            jsonObject.put("user_attribute", userAttribute == 1 ? "" : "");
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 股票收益情况
     *
     * @param title
     * @param eventName
     * @param componentName
     * @param elementName
     * @param gainLoss
     * @return
     */
    public static JSONObject elementGainProperties(String title,
                                                   String eventName,
                                                   String componentName,
                                                   String elementName,
                                                   double gainLoss,
                                                   String contractType,
                                                   String contractCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", componentName);
            jsonObject.put("element_name", elementName);
            // Same three-way sign test as stockGainProperties, so zero and NaN share the last
            // branch.
            if (gainLoss > 0) {
                jsonObject.put("gain_loss", "");
            } else if (gainLoss < 0) {
                jsonObject.put("gain_loss", "");
            } else {
                jsonObject.put("gain_loss", "");
            }
            // The contract fields are strings supplied by the caller, not derived from a Stock.
            // Each one is written only when it is neither null nor empty.
            if (!TextUtils.isEmpty(contractType)) {
                jsonObject.put("contract_type", contractType);
            }
            if (!TextUtils.isEmpty(contractCode)) {
                jsonObject.put("contract_code", contractCode);
            }
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 股票每月份 Context
     *
     * @param componentName
     * @param elementName
     * @param year
     * @param month
     * @param gainLoss
     * @return
     */
    public static JSONObject yearMonthGainProperties(String componentName,
                                                     String elementName,
                                                     String year,
                                                     String month,
                                                     double gainLoss) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The title and event_name are fixed. year and month are added only when they are
            // non-null, so an empty string still produces the key.
            jsonObject.put("title", "");
            jsonObject.put("event_name", "");
            jsonObject.put("component_name", componentName);
            jsonObject.put("element_name", elementName);
            if (year != null) {
                jsonObject.put("year", year);
            }
            if (month != null) {
                jsonObject.put("month", month);
            }

            if (gainLoss > 0) {
                jsonObject.put("gain_loss", "");
            } else if (gainLoss < 0) {
                jsonObject.put("gain_loss", "");
            } else {
                jsonObject.put("gain_loss", "");
            }
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }


    /**
     * Context
     *
     * @param eventName
     * @param componentName
     * @param year
     * @param month
     * @param gainLoss
     * @return
     */
    public static JSONObject stockYearMonthGainProperties(String eventName,
                                                          String componentName,
                                                          String elementName,
                                                          String year,
                                                          String month,
                                                          Stock stock,
                                                          double gainLoss) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "");
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", componentName);
            jsonObject.put("element_name", elementName);
            // Each contract key has its own null guard, so a null stock omits both keys without
            // throwing.
            if (stock != null) {
                jsonObject.put("contract_type", stockType(stock));
            }
            if (stock != null) {
                jsonObject.put("contract_code", stock.getSymbol());
            }
            if (year != null) {
                jsonObject.put("year", year);
            }
            if (month != null) {
                jsonObject.put("month", month);
            }

            if (gainLoss > 0) {
                jsonObject.put("gain_loss", "");
            } else if (gainLoss < 0) {
                jsonObject.put("gain_loss", "");
            } else {
                jsonObject.put("gain_loss", "");
            }

        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 股票每月份 Context
     *
     * @param componentName
     * @param year
     * @param month
     * @param content
     * @return
     */
    public static JSONObject yearMonthContentProperties(String eventName,
                                                        String componentName,
                                                        String year,
                                                        String month,
                                                        String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "");
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", componentName);
            if (year != null) {
                jsonObject.put("year", year);
            }
            if (month != null) {
                jsonObject.put("month", month);
            }
            // The content is always attempted; a null content drops the key.
            jsonObject.put("content", content);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }


    /**
     * component 属性
     *
     * @param eventName
     * @param componentName
     * @param stock
     * @return
     */
    public static JSONObject stockComponentProperties(String eventName, String componentName, Stock stock) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The title is fixed and the stock is required: a null stock keeps title, event_name
            // and component_name.
            jsonObject.put("title", "");
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", componentName);
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * component 属性
     *
     * @param eventName
     * @param componentName
     * @param content
     * @return
     */
    public static JSONObject componentContentProperties(String eventName,
                                                        String componentName,
                                                        String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same fixed title as stockComponentProperties, with caller content in place of
            // contract fields.
            jsonObject.put("title", "");
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", componentName);
            jsonObject.put("content", content);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 股票base属性
     *
     * @param eventName
     * @param stock
     * @return
     */
    public static JSONObject stockEventProperties(String eventName, Stock stock) {
        // Passing a null component name means the result has no component_name key.
        return stockEventOptionalComponentProperties(eventName, stock, null);
    }

    /**
     * 股票base属性
     *
     * @param eventName
     * @param stock
     * @return
     */
    public static JSONObject stockEventOptionalComponentProperties(String eventName, Stock stock, String componentName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "");
            jsonObject.put("event_name", eventName);
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
            // component_name is added last and only when it is non-null.
            if (componentName != null) {
                jsonObject.put("component_name", componentName);
            }
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 报价 类型
     *
     * @param stock
     * @param quotation
     * @return
     */
    public static JSONObject stockQuotationProperties(Stock stock, String quotation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "");
            // Here contract_code is written before contract_type, and a null stock leaves only the
            // title.
            jsonObject.put("contract_code", stock.getSymbol());
            jsonObject.put("contract_type", stockType(stock));
            // The quotation key is added only for US-exchange stocks; other markets never carry
            // it.
            if (stock.isUsExchange()) {
                // A quotation of "1" or "2" each selects its own label, and any other value,
                // including null, selects the third. TextUtils.equals makes the null case safe.
                jsonObject.put("quotation", TextUtils.equals(quotation, "1") ? "" : TextUtils.equals(quotation, "2") ? "" : "");
            }
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject stockOrderPriceProperties(String title,
                                                       String eventName,
                                                       String component_name,
                                                       Stock stock,
                                                       String order_type,
                                                       String extend_trade,
                                                       String tif,
                                                       String price,
                                                       String quantity_cash) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", component_name);
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
            jsonObject.put("order_type", order_type);
            jsonObject.put("fill_outside_RTH", extend_trade);
            jsonObject.put("order_duration", tif);
            // Only placing_price is optional. Unlike stockOrderDetailProperties, no take-profit or
            // stop-loss keys exist here.
            if (price != null) {
                jsonObject.put("placing_price", price);
            }
            jsonObject.put("placing_amount", quantity_cash);
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public static JSONObject stockOrderProperties(String title,
                                                  String component_name,
                                                  String eventName,
                                                  Stock stock,
                                                  String order_type,
                                                  String bs_switch_status,
                                                  String extend_trade,
                                                  String order_duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", component_name);
            jsonObject.put("contract_type", stockType(stock));
            jsonObject.put("contract_code", stock.getSymbol());
            jsonObject.put("order_type", order_type);
            // The buy/sell switch status is stored under "placing_amount_switchPosition".
            jsonObject.put("placing_amount_switchPosition", bs_switch_status);
            jsonObject.put("fill_outside_RTH", extend_trade);
            // order_duration is added only when it is non-null, and it comes last in the object.
            if (order_duration != null) {
                jsonObject.put("order_duration", order_duration);
            }
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * 订单内容选择属性
     *
     * @param title
     * @param eventName
     * @param component_name
     * @param order
     * @return
     */
    public static JSONObject orderSummaryProperties(String title,
                                                    String eventName,
                                                    String component_name,
                                                    Order order) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("event_name", eventName);
            jsonObject.put("component_name", component_name);
            // contract_type comes from the order's stock, but contract_code comes from the order's
            // own symbol, so both the order and its stock must be non-null.
            jsonObject.put("contract_type", stockType(order.getStock()));
            jsonObject.put("contract_code", order.getSymbol());
            jsonObject.put("buyOrSell", order.getBs_desc());
            jsonObject.put("order_id", order.getOrder_no());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * Maps an exchange identifier to a label through a string switch that has no try block. A null
     * exchange throws NullPointerException to the caller, while an empty string matches its own
     * case.
     */
    public static String exchangeTypeName(String exchange) {
        String title;
        switch (exchange) {
            case "FDHongKong":
                title = "";
                break;
            case "FDSzFuture":
                title = "";
                break;
            case "":
                title = "";
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    public static String shareExchangeType(ShareData shareData) {
        // A null share returns at once, before any exchange test.
        if (shareData == null) {
            return "";
        }
        // The Hong Kong exchange is tested first, then US, HS and FU; the first match wins.
        if (shareData.isHkExchange()) {
            String title;
            // For Hong Kong shares, derivative type 1 and type 2 each have a label, and any other
            // type falls to the third.
            if (shareData.getDerivative_type() == 1) {
                title = "";
            } else if (shareData.getDerivative_type() == 2) {
                title = "";
            } else {
                title = "";
            }
            return title;
        } else if (shareData.isUsExchange()) {
            return "";
        } else if (shareData.isHsExchange()) {
            return "";
        } else if (shareData.isFuExchange()) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * 股票类型
     *
     * @param stock
     * @return
     */
    public static String stockType(Stock stock) {
        String title;
        // The index check comes before every exchange check, so an index listed on any exchange
        // gets the index label. There is no try block here, so a null stock throws to the caller;
        // the builders above catch it.
        if (stock.isIndex()) {
            title = "";
        } else if (stock.isHkExchange()) {
            if (stock.isPlate()) {
                title = "";
            } else if (stock.isDerivative() && stock.getIsDerivative() == 1) {
                title = "";
            } else if (stock.isDerivative() && stock.getIsDerivative() == 2) {
                title = "";
            } else if (stock.isIpo()) {
                title = "";
            } else {
                title = "";
            }
        } else if (stock.isUsExchange()) {
            if (stock.isPlate()) {
                title = "";
            } else {
                title = "";
            }
        } else if (stock.isHsExchange()) {
            if (stock.isPlate()) {
                title = "";
            } else {
                title = "";
            }
        } else if (stock.isFuExchange()) {
            title = "";
        } else if (stock.isDerivative() && stock.getIsDerivative() == 3) {
            title = "";
        } else {
            title = "";
        }
        return title;
    }

    /**
     * A null event returns a fresh empty object before any parsing.
     */
    public static JSONObject jsonFromSource(AnalyticsEvent data) {
        if (data == null) {
            return new JSONObject();
        }
        try {
            // The event's JSON string is parsed twice, once for the debug log and once for the
            // result. A string that fails to parse throws at the log line, so the catch returns an
            // empty object.
            mobi.brisatia.mobile.logging.Log.d("EventConstants", "----> " + new JSONObject(data.getJson()));
            return new JSONObject(data.getJson());
        } catch (Exception e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return new JSONObject();
    }

    // ---- an event's properties as an object, for screens that keep them before tracking ----

    private final JSONObject json;

    /**
     * A null argument is replaced by a new empty object, so toJson never returns null.
     */
    public EventProperties(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /**
     * Returns the held object itself, not a copy, so changes made through the result show in every
     * later call.
     */
    public JSONObject toJson() {
        return json;
    }

    // ---- the names the screens call the builders above by ----

    private static JSONObject put(JSONObject target, String key, Object value) {
        // Swallows and logs JSONException and returns the same target, so calls can be nested.
        // teamClick wraps one put inside another to add two keys.
        try {
            target.put(key, value);
        } catch (JSONException e) {
            mobi.brisatia.mobile.logging.Log.e("EventConstants", Log.getStackTraceString(e));
        }
        return target;
    }

    /**
     * Returns the first of the two arguments that is a Stock. For example, (stock, "buy") and
     * ("buy", stock) both give the stock, and two strings give null.
     */
    private static Stock stockOf(Object a, Object b) {
        return a instanceof Stock ? (Stock) a : (b instanceof Stock ? (Stock) b : null);
    }

    /**
     * Returns the first argument that is a String, or a fixed fallback when neither one is. With
     * two strings the first wins, so ("a", "b") gives "a".
     */
    private static String textOf(Object a, Object b) {
        return a instanceof String ? (String) a : (b instanceof String ? (String) b : "");
    }

    /** title + event_name + contract fields when a stock is among the arguments. */
    private static JSONObject titleEventStock(String title, Object a, Object b) {
        // Example: ofStock(title, "buy", stock) gives event name "buy" and that stock, with a
        // blank component. A null stock is allowed, because that builder skips the contract keys.
        return titleEventComponentStockProperties(title, "", textOf(a, b), stockOf(a, b));
    }

    private static JSONObject titleEventContent(String title, String eventName, String content) {
        // Adds element_content to the two-key base through put. A null content removes the key,
        // leaving only title and event_name.
        return put(titleEventSimpleProperties(title, eventName), "element_content", content);
    }

    /**
     * Every alias here returns titleProperties, so the result holds only the title key.
     */
    public static JSONObject forPage(String title) { return titleProperties(title); }
    public static JSONObject ofPage(String title) { return titleProperties(title); }
    public static JSONObject page(String title) { return titleProperties(title); }
    public static JSONObject pageView(String title) { return titleProperties(title); }
    public static JSONObject pageProperties(String title) { return titleProperties(title); }
    public static JSONObject withName(String title) { return titleProperties(title); }
    public static JSONObject ofName(String title) { return titleProperties(title); }
    /**
     * This one-argument overload writes only the title. The two-argument titleEventProperties also
     * writes component_name and event_name.
     */
    public static JSONObject titleEventProperties(String title) { return titleProperties(title); }
    public static JSONObject fromEntrance(String entrance) { return entranceProperties(entrance); }

    /**
     * This alias and the ones that follow store title and event_name and nothing else.
     */
    public static JSONObject of(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject click(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject ofPageElement(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject ofElement(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject ofClick(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject build(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    /**
     * When called with two String arguments, the compiler picks this overload over create(String,
     * Object, Object). A call with String, String, Stock picks the Object version, which adds the
     * stock.
     */
    public static JSONObject create(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject buildClick(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject forAction(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject forElement(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject forText(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject forClick(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject withPageAndElement(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    /**
     * The two-argument overload writes title and event_name. The one-argument clickProperties
     * writes click_name instead.
     */
    public static JSONObject clickProperties(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject slideEvent(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    public static JSONObject elementProperties(String title, String eventName) { return titleEventSimpleProperties(title, eventName); }
    /**
     * The first argument is the component name, not a title; the title is blank.
     */
    public static JSONObject elementClickProperties(String componentName, String eventName) { return titleComponentEventProperties("", componentName, eventName); }
    /**
     * The arguments are taken in event-name-first order, unlike most two-argument aliases here.
     */
    public static JSONObject clickEvent(String eventName, String title) { return eventTitleProperties(eventName, title); }
    /**
     * Wraps the result in an EventProperties instead of returning the bare object.
     */
    public static EventProperties adEvent(String eventName, String title) { return new EventProperties(eventTitleProperties(eventName, title)); }
    /**
     * Passes a null title, so the result has popup_name and event_name but no title key.
     */
    public static JSONObject dialogClick(String popupName, String eventName) { return optionalTitlePopupProperties(null, popupName, eventName); }

    public static EventProperties pageEvent(String title, String eventName) {
        return new EventProperties(titleEventSimpleProperties(title, eventName));
    }

    /**
     * This three-argument overload adds component_name, while the two-argument forClick writes
     * only title and event_name.
     */
    public static JSONObject forClick(String title, String componentName, String eventName) { return titleComponentEventProperties(title, componentName, eventName); }
    public static JSONObject titleElementProperties(String title, String componentName, String eventName) { return titleComponentEventProperties(title, componentName, eventName); }
    public static JSONObject titleProperties(String title, String componentName, String eventName) { return titleComponentEventProperties(title, componentName, eventName); }
    public static JSONObject ofPageModule(String title, String componentName, String eventName) { return titleComponentEventProperties(title, componentName, eventName); }
    /**
     * The parameter order here is title, component, event. The two-argument eventTitleProperties
     * takes the event name first.
     */
    public static JSONObject eventTitleProperties(String title, String componentName, String eventName) { return titleComponentEventProperties(title, componentName, eventName); }
    public static JSONObject buildModuleClick(String title, String componentName, String eventName) { return titleComponentEventProperties(title, componentName, eventName); }
    public static JSONObject actionProperties(String title, String componentName, String eventName) { return titleComponentEventProperties(title, componentName, eventName); }
    public static JSONObject popupClick(String title, String popupName, String eventName) { return titlePopupEventProperties(title, popupName, eventName); }
    /**
     * The third argument becomes element_name, and the component name is fixed by
     * shareChannelProperties.
     */
    public static JSONObject shareEvent(String title, String eventName, String elementName) { return shareChannelProperties(title, eventName, elementName); }
    public static JSONObject clickWithContent(String title, String eventName, String content) { return titleEventContent(title, eventName, content); }
    public static JSONObject ofDetailClick(String title, String eventName, String content) { return titleEventContent(title, eventName, content); }
    public static JSONObject withPageElementAndValue(String title, String eventName, String content) { return titleEventContent(title, eventName, content); }
    /**
     * The arguments arrive as event name, content, title and are reordered before forwarding.
     */
    public static JSONObject ofAction(String eventName, String content, String title) { return titleEventContent(title, eventName, content); }
    /**
     * The arguments are taken as event name, title, id, matching bannerClickProperties.
     */
    public static JSONObject adEventWithId(String eventName, String title, String id) { return bannerClickProperties(eventName, title, id); }
    /**
     * The arguments are taken as title, event name, id and are swapped before forwarding.
     */
    public static JSONObject buildBannerClick(String title, String eventName, String id) { return bannerClickProperties(eventName, title, id); }

    public static JSONObject messageTitleProperties(String title, String eventName, String messageTitle) {
        // Builds the two-argument version and then writes event_name over the fixed value it set;
        // a null eventName removes the key.
        return put(messageTitleProperties(title, messageTitle), "event_name", eventName);
    }

    public static JSONObject toggleProperties(String title, boolean isOpen, String settingEffectName) {
        // Forwards unchanged; the switch state picks event_name.
        return settingSwitchProperties(title, isOpen, settingEffectName);
    }

    public static JSONObject teamClick(String teamName, boolean subscribed) {
        // Stores the subscription flag as a JSON boolean, not a label, and is the only builder
        // here that stores a boolean value.
        return put(put(new JSONObject(), "team_name", teamName), "is_subscribe", subscribed);
    }

    /**
     * The two-argument forStock takes the event name and a required stock, with a fixed title and
     * no component key.
     */
    public static JSONObject forStock(String eventName, Stock stock) { return stockEventProperties(eventName, stock); }
    /**
     * Forwards to the quotation builder, so the quotation key appears only for US-exchange stocks.
     */
    public static JSONObject forPageView(Stock stock, String quotation) { return stockQuotationProperties(stock, quotation); }
    public static JSONObject forStockAction(String eventName, Stock stock, String componentName) { return stockEventOptionalComponentProperties(eventName, stock, componentName); }
    public static JSONObject forStockDetail(String eventName, String componentName, Stock stock) { return stockComponentProperties(eventName, componentName, stock); }
    /**
     * Passes isIpoOrder through; forwarding with true keeps contract_type at its fixed label.
     */
    public static JSONObject forStockClick(String title, String entrance, Stock stock, boolean isIpoOrder) { return stockEntranceProperties(title, entrance, stock, isIpoOrder); }

    /**
     * These three-argument forms take title, event and an optional stock, and a null stock yields
     * just title, event_name and component_name.
     */
    public static JSONObject forStock(String title, String eventName, Stock stock) { return titleEventStock(title, eventName, stock); }
    public static JSONObject createWithStock(String title, String eventName, Stock stock) { return titleEventStock(title, eventName, stock); }
    public static JSONObject buildStockClick(String title, String eventName, Stock stock) { return titleEventStock(title, eventName, stock); }
    public static JSONObject buildWithStock(String title, String eventName, Stock stock) { return titleEventStock(title, eventName, stock); }
    public static JSONObject ofLinkedStock(String title, String eventName, Stock stock) { return titleEventStock(title, eventName, stock); }
    public static JSONObject withPageElementAndStock(String title, String eventName, Stock stock) { return titleEventStock(title, eventName, stock); }
    /**
     * The Object parameters accept the event name and stock in either order; stockOf and textOf
     * sort them out.
     */
    public static JSONObject ofStock(String title, Object a, Object b) { return titleEventStock(title, a, b); }
    public static JSONObject create(String title, Object a, Object b) { return titleEventStock(title, a, b); }
    public static JSONObject build(String title, Object a, Object b) { return titleEventStock(title, a, b); }

    /**
     * Forwards unchanged; the stock is optional.
     */
    public static JSONObject titleComponentStockProperties(String title, String componentName, String eventName, Stock stock) {
        return titleComponentStockEventProperties(title, componentName, eventName, stock);
    }

    public static JSONObject buildActionEvent(String title, String componentName, String eventName, Stock stock) {
        return titleComponentStockEventProperties(title, componentName, eventName, stock);
    }

    /**
     * The component name is the third argument here and the stock is required.
     */
    public static JSONObject forOrderAction(String title, String eventName, String componentName, Stock stock) {
        return stockComponentEventProperties(title, eventName, componentName, stock);
    }

    /**
     * Records the full order details, including status, type and duration.
     */
    public static JSONObject forOrder(String title, String eventName, String componentName, Order order) {
        return orderEventProperties(title, eventName, componentName, order);
    }

    /**
     * This order overload records fewer fields than forOrder: only the contract, buy/sell and
     * order id are added.
     */
    public static JSONObject clickProperties(String title, String eventName, String componentName, Order order) {
        return orderSummaryProperties(title, eventName, componentName, order);
    }

    public static JSONObject forOrderButton(String eventName, Order order) {
        // Forwards to the submit builder, whose title and popup values are fixed.
        return orderSubmitProperties(eventName, order);
    }

    public static JSONObject clickProperties(String title, String eventName, Stock stock) {
        // Same as the other title, event and stock aliases; a null stock is allowed.
        return titleEventStock(title, eventName, stock);
    }

    public static JSONObject buildOrderEvent(String title, String eventName, String componentName, Stock stock, String orderType,
                                             String extendTrade, String tif, String price, String quantityCash) {
        // Only the price is optional; the amount and order settings are always attempted.
        return stockOrderPriceProperties(title, eventName, componentName, stock, orderType, extendTrade, tif, price, quantityCash);
    }

    public static JSONObject buildPanelEvent(String title, String componentName, String eventName, Stock stock, String orderType,
                                             String bsSwitchStatus, String extendTrade, String orderDuration) {
        // The parameter order is title, component, event, matching stockOrderProperties, not
        // buildOrderEvent.
        return stockOrderProperties(title, componentName, eventName, stock, orderType, bsSwitchStatus, extendTrade, orderDuration);
    }

    public static JSONObject orderConfirmProperties(String title, String eventName, Stock stock, String type, String extendTrade,
                                                    String tif, String price, String tpPrice, String slTrgPrice, String slLmtPrice,
                                                    String quantityCash) {
        // Forwards every price unchanged, so each null price leaves its key out.
        return stockOrderDetailProperties(title, eventName, stock, type, extendTrade, tif, price, tpPrice, slTrgPrice, slLmtPrice, quantityCash);
    }

    public static JSONObject forShare(String componentName, String elementName, String year, String month, double gainLoss) {
        // Forwards with no stock, so no contract keys are written.
        return yearMonthGainProperties(componentName, elementName, year, month, gainLoss);
    }

    public static JSONObject forStockShare(String eventName, String componentName, String elementName, String year, String month,
                                           Stock stock, double gainLoss) {
        // The stock is optional; a null stock leaves out both contract keys.
        return stockYearMonthGainProperties(eventName, componentName, elementName, year, month, stock, gainLoss);
    }

    public static JSONObject yearMonthContentProperties(String eventName, String componentName, String year, String month, int content) {
        // The int content is converted to its decimal text, so 5 is stored as "5" and not as a
        // JSON number.
        return yearMonthContentProperties(eventName, componentName, year, month, String.valueOf(content));
    }

    public static JSONObject stockShareEvent(String title, String eventName, String componentName, String elementName, double gainLoss,
                                             String contractType, String contractCode) {
        // The contract type and code are passed as strings and written only when non-empty.
        return elementGainProperties(title, eventName, componentName, elementName, gainLoss, contractType, contractCode);
    }
}
