/*
 * Picks which startup picture and which splash advert to show for a given user id, and records
 * each display so later picks follow the frequency codes. The save methods store the lists as JSON
 * arrays in the session under START_PIC and START_AD, and the getters read them back. Per-item
 * display dates live under keys built from the user id and item id, and the id of the last shown
 * item lives under a per-user key. A getter is expected to run before its matching mark method,
 * which writes the date and last id that the next getter call reads.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.format.AppLogger;
import com.lorneza.app.model.markets.AdvertPicInfo;
import com.lorneza.app.model.user.StartPicInfo;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.service.session.SessionService;

import org.json.JSONArray;

/**
 * 广告推送频率控制类
 */

public class AdFrequencyManager {

    /**
     * Created on the first getInstance call and kept afterwards, so later context arguments have
     * no effect.
     */
    public static AdFrequencyManager instance;

    /**
     * Backing store for both the saved lists and the per-user display records.
     */
    public SessionService session;

    /**
     * Set by markStartAdDisplayed and never cleared in this class, so once an advert has been
     * marked, every later getStartAd call on this instance returns null.
     */
    public boolean displayed = false;

    public AdFrequencyManager(Context context) {
        // Only the session is kept; the context itself is not stored in a field.
        session = ((CoreApplication)context.getApplicationContext()).getSession();
    }

    public static AdFrequencyManager getInstance(Context context){
        if(instance == null) {
            instance = new AdFrequencyManager(context);
        }

        return instance;
    }

    /**
     * 返回需要显示的Startup图片
     */
    public StartPicInfo getStartPic(String suid){
        StartPicInfo startPicInfo = null;
        List<StartPicInfo> startPicInfoList = null;

        try {
            JSONArray jsonArray = session.getJSONArray("START_PIC");
            if(jsonArray != null){
                // A parse failure is only printed, which leaves the list null so the method
                // returns null.
                startPicInfoList = JsonUtils.parserToList(StartPicInfo.class, jsonArray, false);
            }
        } catch (JSONParserException e) {
            e.printStackTrace();
        }
        List<StartPicInfo> rotationList = null;
        // rotationList collects every item with frequency "3" in list order, and the rotation
        // below steps through it.
        if(startPicInfoList != null && !startPicInfoList.isEmpty()) {
            rotationList = new ArrayList<>();
            for(int i = 0 ;i < startPicInfoList.size();i++){
                if("3".equalsIgnoreCase(startPicInfoList.get(i).getFrequency())){
                    rotationList.add(startPicInfoList.get(i));
                }
            }
            for (int i = 0; i < startPicInfoList.size(); i++) {
                StartPicInfo startPic = startPicInfoList.get(i);
                // Key example: suid "u1" and id "9" give "START_PIC_ID_DAYu1:9", the same key that
                // markStartPicDisplayed writes.
                String key = "START_PIC_ID_DAY" + suid + ":" + startPic.getId();
                String displayDateStr = session.getString(key, null);

                AppLogger.debug("AdFrequencyManager", "frequency=" + startPic.getFrequency() + ",id=" + startPic.getId() + ",date=" + displayDateStr);
                // An item is skipped when its code is "1" and any date was ever recorded, or when
                // its code is "2" and the recorded date equals DateUtil.today(); all other items,
                // including unknown codes, are eligible.
                if (("1".equalsIgnoreCase(startPic.getFrequency()) && !TextUtils.isEmpty(displayDateStr)) || ("2".equalsIgnoreCase(startPic.getFrequency()) && DateUtil.today().equalsIgnoreCase(displayDateStr))) {
                    //跳过数据
                } else {

                    // The first eligible item ends the search; if its code is "3", the result
                    // comes from the rotation list rather than from the item itself.
                    if("3".equalsIgnoreCase(startPic.getFrequency())){
                        if(rotationList.size()==1){
                            return rotationList.get(0);
                        }else{
                            String lastDate = session.getString("START_PIC_ID_LAST" + suid, null);
                            int index = -1;
                            for(int j = 0;j<rotationList.size();j++){
                                // lastDate holds the id of the last shown picture, written by
                                // markStartPicDisplayed.
                                if(TextUtils.equals(lastDate,rotationList.get(j).getId())){
                                    index = j;
                                    break;
                                }
                            }
                            // Example: with three rotated items and the last id matching index 1,
                            // index 2 is picked; a match at index 2, the end, or no match at all
                            // wraps to index 0.
                            if (index < 0 || index >= rotationList.size() -1) {
                                startPicInfo = rotationList.get(0);
                            } else {
                                startPicInfo = rotationList.get(index+1);
                            }
                        }
                        break;
                    }
                    startPicInfo = startPic;
                    break;
                }
            }
        }
        AppLogger.debug("AdFrequencyManager", "getStartPic " + startPicInfo);
        return startPicInfo;
    }

    /**
     * 记录startup图片显示过
     */
    public void markStartPicDisplayed(String suid, StartPicInfo startPic){
        // Must use the same key format as getStartPic, or the skip rules there would never see
        // this date.
        String key = "START_PIC_ID_DAY" + suid + ":" + startPic.getId();
        session.saveString(key, DateUtil.today());

        AppLogger.debug("AdFrequencyManager", "displayStartPic suid:"+suid+" id="+ startPic.getId()+",frequency="+startPic.getFrequency()+",date="+DateUtil.today());

        String lastkey = "START_PIC_ID_LAST"+ suid;
        // Stored for every displayed picture, not only rotated ones; the rotation looks this id up
        // among the code "3" items and starts again at the first when it is not found.
        session.saveString(lastkey, startPic.getId());

    }

    /**
     * 返回需要显示的开屏广告图片
     */
    public AdvertPicInfo getStartAd(String suid) {
        List<AdvertPicInfo> startAdList = null;
        AdvertPicInfo startAd = null;
        try {
            JSONArray jsonArray = session.getJSONArray("START_AD");
            if(jsonArray != null){
                startAdList = JsonUtils.parserToList(AdvertPicInfo.class, jsonArray, false);
            }
        } catch (JSONParserException e) {
            e.printStackTrace();
        }
        List<AdvertPicInfo> rotationList = null;
        if (startAdList != null && !startAdList.isEmpty()) {
            rotationList = new ArrayList<>();
            for(int i = 0 ;i < startAdList.size();i++){
                if("3".equalsIgnoreCase(startAdList.get(i).getFrequency())){
                    rotationList.add(startAdList.get(i));
                }
            }
            AppLogger.debug("AdFrequencyManager", "getStartAd " + startAdList.size());
            for (int i = 0; i < startAdList.size(); i++) {
                // startAd is both the loop variable and the result, so it is reset to null for
                // each skipped item and ends as null if every item is skipped.
                startAd = startAdList.get(i);
                String key = "START_AD_ID_DAY" + suid + ":" + startAd.getId();
                String displayDateStr = session.getString(key, null);

                AppLogger.debug("AdFrequencyManager", i + " frequency=" + startAd.getFrequency() + ",id=" + startAd.getId() + ",date=" + displayDateStr);
                if (("1".equalsIgnoreCase(startAd.getFrequency()) && !TextUtils.isEmpty(displayDateStr)) || ("2".equalsIgnoreCase(startAd.getFrequency()) && DateUtil.today().equalsIgnoreCase(displayDateStr))) {
                    //跳过数据
                    startAd = null;
                } else {
                    // Code "3" swaps in the next rotated advert using the same wraparound rule as
                    // getStartPic; any other eligible code returns the item itself.
                    if("3".equalsIgnoreCase(startAd.getFrequency())){
                        if(rotationList.size()==1){
                            startAd = rotationList.get(0);
                        }else{
                            String lastDate = session.getString("START_AD_ID_LAST" + suid, null);
                            int index = -1;
                            for(int j = 0;j<rotationList.size();j++){
                                if(TextUtils.equals(lastDate,rotationList.get(j).getId())){
                                    index = j;
                                    break;
                                }
                            }
                            if (index < 0 || index >= rotationList.size() -1) {
                                startAd = rotationList.get(0);
                            } else {
                                startAd = rotationList.get(index+1);
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Runs after selection, so it overrides any pick once an advert has been marked on this
        // instance.
        if(displayed){
            AppLogger.debug("AdFrequencyManager", "displayed= " + displayed);
            startAd = null;
        }
        AppLogger.debug("AdFrequencyManager", "getStartAd " + startAd);
        return startAd;
    }

    /**
     * 保存启动图片
     */
    public void saveStartPics(List<StartPicInfo> startPics){
        AppLogger.debug("AdFrequencyManager", "saveStartPics "+startPics);
        // A null or empty list clears the stored pictures, so getStartPic then returns null;
        // display records under the per-id keys are left in place.
        if(startPics != null && !startPics.isEmpty()) {
            session.remove("START_PIC");
            session.saveJSONArray("START_PIC", JsonUtils.toJSONArray(startPics, false));
        } else {
            session.remove("START_PIC");
        }
    }

    /**
     * 保存开屏广告
     */
    public void saveStartAds(List<AdvertPicInfo> startAds) {
        AppLogger.debug("AdFrequencyManager", "saveStartAds "+startAds);
        // Same rule as saveStartPics: a null or empty list removes the stored adverts and keeps
        // the per-id display records.
        if(startAds != null && !startAds.isEmpty()) {
            session.remove("START_AD");
            session.saveJSONArray("START_AD", JsonUtils.toJSONArray(startAds, false));
        } else {
            session.remove("START_AD");
        }
    }

    /**
     * 记录广告显示过
     */
    public void markStartAdDisplayed(String suid, AdvertPicInfo startAd) {
        // Writes today's date under the key that getStartAd checks, then the last id that its
        // rotation reads.
        String key ="START_AD_ID_DAY" + suid + ":" + startAd.getId();
        session.saveString(key, DateUtil.today());
        AppLogger.debug("AdFrequencyManager", "displayStartAds suid:"+suid+" id="+ startAd.getId()+",frequency="+startAd.getFrequency()+",date="+DateUtil.today());
        String keyLast ="START_AD_ID_LAST" + suid;
        session.saveString(keyLast, startAd.getId());
        displayed = true;
    }
}
