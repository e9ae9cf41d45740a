/*
 * Holds a nested, mutable record: a top-level object with a few strings and counters plus
 * references to three static nested beans, RoomBean, UserBean and SourceBean, and RoomBean in turn
 * references a VideoBean. Every field is public and has a matching getter and setter that only
 * reads or assigns it, with no check, conversion or copy, so direct field access and the accessors
 * give the same result. No method calls another and nothing is computed, so no call order is
 * needed. Unset fields keep Java defaults: 0 for int, 0L for long, null for String, List and bean
 * references.
 */
package com.lorneza.app.im.model;

import java.util.List;

/**
 * Root of the graph; it has only the implicit no-argument constructor, so room, user and source
 * all start null and nothing here creates them. A caller that chains calls such as
 * getRoom().getName() on a fresh object gets a NullPointerException unless the nested bean was set
 * first.
 */
public class IMUser {

    /**
     * Stored as an int rather than a boolean, and any int value is accepted; an object whose value
     * was never assigned reads 0.
     */
    public int hasAlertAdvert;
    public RoomBean room;
    public UserBean user;
    public SourceBean source;
    /**
     * These three strings are stored and returned as the same reference the caller passed; a null
     * or empty value is kept as is, since the setters do no check.
     */
    public String appKey;
    public String sessionId;
    public String bjyUserSign;
    /**
     * Separate from RoomBean.columnStatus; calling setColumnStatus(1) here leaves
     * room.columnStatus at whatever it held, and nothing in these classes copies one into the
     * other.
     */
    public int columnStatus;
    /**
     * Plain counter with no bounds; a negative value or one past the int range wraps exactly as
     * Java int arithmetic does in the caller, since this class only stores what it is given.
     */
    public int onlineCount;

    public int getHasAlertAdvert() {
        return hasAlertAdvert;
    }

    public void setHasAlertAdvert(int hasAlertAdvert) {
        this.hasAlertAdvert = hasAlertAdvert;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public SourceBean getSource() {
        return source;
    }

    public void setSource(SourceBean source) {
        this.source = source;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getBjyUserSign() {
        return bjyUserSign;
    }

    public void setBjyUserSign(String bjyUserSign) {
        this.bjyUserSign = bjyUserSign;
    }

    public int getColumnStatus() {
        return columnStatus;
    }

    public void setColumnStatus(int columnStatus) {
        this.columnStatus = columnStatus;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /**
     * Static nested class, so it can be built as new IMUser.RoomBean() without an IMUser instance.
     * Most of its int flags are described by their own comments as dictionary values where 0 means
     * no and 1 means yes, but the setters enforce no range, so 2 or -1 is stored unchanged.
     */
    public static class RoomBean {

        public int id;
        public String iMRoomId;
        public long createTime;
        public String name;
        public String description;

        /**
         * Three independent forms of the same name: a String, a second String and a List. None is
         * derived from another, so setting target leaves targetStr and targetList untouched, and a
         * reader must pick the one it needs.
         */
        public String target;
        public String targetStr;
        public List<String> targetList;

        /**
         * A field of the same name exists in SourceBean; the two hold separate values and no code
         * here keeps them equal.
         */
        public int belong; //归属（字典：roomBelong）
        public String pushApp;  //个推：app
        public String pushAppId;  //个推：appid
        public String pushTemplate;  //推送模板
        public String qyh;
        public String introImg;
        public String homeImg;
        public String propJson;
        public String assistant;  //辅导老师
        public String hxRoomId;
        public String pcImg1;
        public String pcImg2;
        /**
         * The default of 0 matches neither listed value, so a room whose contentType was never set
         * reads as neither 1 nor 2.
         */
        public int contentType;  //1：标准，2，无文字直播
        public int showPastContent;  //可查看往期内容（字典：isOpen）：0，否；1，是
        public String beforeImg;
        public String callbackUrl;
        public int calendarType;
        /**
         * The same two names appear in SourceBean; room and source can carry different video
         * source values at once, and these classes choose neither over the other.
         */
        public int defaultVideoSource;
        public int pcVideoSource;
        public String columnTitle;
        public String videoImg;
        /**
         * videoId and the video reference are independent; setting videoId does not load or
         * replace video, and video.id need not equal videoId.
         */
        public int videoId;
        public VideoBean video;
        public String xcVideo;
        public String lbVideo;
        /**
         * Kept as text in the form shown by the examples; nothing here parses it, so a malformed
         * value such as "25:99" is stored and returned unchanged.
         */
        public String liveVideoStart;  //直播开始时间（例："13:00"）
        public String liveVideoEnd;  //直播结束时间（例："15:00"）
        /**
         * These three plain ints describe an adjustment, but no code in these classes applies
         * them; IMUser.onlineCount is not changed when they are set.
         */
        public int isAdjustOnline;  //直播在线人数可以调整：字典：isOpen
        public int manualAdjustNum;  //直播人数微调（例：5）
        public int manualAdjustRange;  //直播人数微调范围（例：50）
        public int pushByApp;  //是否走app内部的消息推送（字典：isOpen）：0，否，1，是
        public int pushRange;
        public String teacher;
        public String teacherStyle;
        public String compere;
        public String agentName;
        public int isStrategy;  //策略可见（字典：isOpen）：0，否，1，是
        public int canPullPast;  //可拉取往期消息（字典：isOpen）：0，否，1，是
        public int thirdAudit;  //第三方内容接口（字典：isOpen）：0，否，1，是
        public int isOnline;  //免登陆上课（字典：isOpen）：0，否，1，是
        public int noSpeak;  //全员禁言（字典：isOpen）：0，否，1，是

        /**
         * verifyCode is kept regardless of verifyType; setting verifyType to 0 does not clear a
         * code stored earlier, so a reader that needs consistency must check both.
         */
        public int verifyType;  //验证方式（字典：verifyType）：0，无验证；1，验证码；2，手机号
        public String verifyCode;
        public int needAgreement;  //需要打开授权面板（字典：isOpen）：0，否，1，是
        public String tip;
        public int status;
        public int speekOnEnd;  //结束后自动禁言（字典：isOpen）：0，否，1，是
        /**
         * Start, end and noon times are all Strings; hasNoon is an int that does not gate
         * noonStart or noonEnd, which keep any values set even when hasNoon is 0.
         */
        public String startTime;
        public String endTime;
        public int hasNoon;
        public String noonStart;
        public String noonEnd;
        public int firstSend;
        public int isAcrossDay;  //是否跨天直播（字典：isOpen）：0，否；1，是

        public int isHandan;  //是否喊单：0，否；1，是
        public int autoCreateColumn;  //自动创建专栏（字典：isOpen）：0，否，1，是
        public String createColumnDay;  //创建专栏时间
        public int isShare;
        /**
         * Each string sits beside an int of a similar name (columnStatus, isOpen), but no code
         * converts between them, so the text and the number can disagree.
         */
        public String columnStatusStr;
        public String isOpenStr;
        public int columnStatus;
        public String autoEndTime;  //自动结束时间
        public int isXcVideo;
        public int isLbVideo;
        public int isLiveVideo;

        public String autoEndDate;  //自动结束日期

        /**
         * Per the comment only 0 and 1 are listed, and 0 is also the default, so an unset room
         * reads as not started.
         */
        public int flowStatus;  //流程控制：0，未开始，1，进行中
        public int isOpen;  //是否打开直播（字典：isOpen）：0，否，1，是

        public String getColumnTitle() {
            return columnTitle;
        }

        public void setColumnTitle(String columnTitle) {
            this.columnTitle = columnTitle;
        }

        public String getLbVideo() {
            return lbVideo;
        }

        public void setLbVideo(String lbVideo) {
            this.lbVideo = lbVideo;
        }

        public int getIsHandan() {
            return isHandan;
        }

        public void setIsHandan(int isHandan) {
            this.isHandan = isHandan;
        }
        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getQyh() {
            return qyh;
        }

        public void setQyh(String qyh) {
            this.qyh = qyh;
        }

        public int getNoSpeak() {
            return noSpeak;
        }

        public void setNoSpeak(int noSpeak) {
            this.noSpeak = noSpeak;
        }

        public int getShowPastContent() {
            return showPastContent;
        }

        public void setShowPastContent(int showPastContent) {
            this.showPastContent = showPastContent;
        }

        public int getIsAdjustOnline() {
            return isAdjustOnline;
        }

        public void setIsAdjustOnline(int isAdjustOnline) {
            this.isAdjustOnline = isAdjustOnline;
        }

        public int getManualAdjustNum() {
            return manualAdjustNum;
        }

        public void setManualAdjustNum(int manualAdjustNum) {
            this.manualAdjustNum = manualAdjustNum;
        }

        public int getManualAdjustRange() {
            return manualAdjustRange;
        }

        public void setManualAdjustRange(int manualAdjustRange) {
            this.manualAdjustRange = manualAdjustRange;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public int getPushByApp() {
            return pushByApp;
        }

        public void setPushByApp(int pushByApp) {
            this.pushByApp = pushByApp;
        }

        public int getPushRange() {
            return pushRange;
        }

        public void setPushRange(int pushRange) {
            this.pushRange = pushRange;
        }

        public String getPushApp() {
            return pushApp;
        }

        public void setPushApp(String pushApp) {
            this.pushApp = pushApp;
        }

        public String getPushAppId() {
            return pushAppId;
        }

        public void setPushAppId(String pushAppId) {
            this.pushAppId = pushAppId;
        }

        public String getPushTemplate() {
            return pushTemplate;
        }

        public void setPushTemplate(String pushTemplate) {
            this.pushTemplate = pushTemplate;
        }

        public String getLiveVideoStart() {
            return liveVideoStart;
        }

        public void setLiveVideoStart(String liveVideoStart) {
            this.liveVideoStart = liveVideoStart;
        }

        public String getLiveVideoEnd() {
            return liveVideoEnd;
        }

        public void setLiveVideoEnd(String liveVideoEnd) {
            this.liveVideoEnd = liveVideoEnd;
        }

        public int getBelong() {
            return belong;
        }

        public void setBelong(int belong) {
            this.belong = belong;
        }

        public String getAssistant() {
            return assistant;
        }

        public void setAssistant(String assistant) {
            this.assistant = assistant;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public int getColumnStatus() {
            return columnStatus;
        }

        public void setColumnStatus(int columnStatus) {
            this.columnStatus = columnStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The accessor name starts with "IM" while the field starts with "iM"; both reach the same
         * public field, so code may use either the field or the accessors.
         */
        public String getIMRoomId() {
            return iMRoomId;
        }

        public void setIMRoomId(String iMRoomId) {
            this.iMRoomId = iMRoomId;
        }

        /**
         * createTime is a long here while id is an int, so values wider than the int range fit
         * only in this field.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIntroImg() {
            return introImg;
        }

        public void setIntroImg(String introImg) {
            this.introImg = introImg;
        }

        public String getHomeImg() {
            return homeImg;
        }

        public void setHomeImg(String homeImg) {
            this.homeImg = homeImg;
        }

        public String getPropJson() {
            return propJson;
        }

        public void setPropJson(String propJson) {
            this.propJson = propJson;
        }

        public int getIsShare() {
            return isShare;
        }

        public void setIsShare(int isShare) {
            this.isShare = isShare;
        }

        public String getHxRoomId() {
            return hxRoomId;
        }

        public void setHxRoomId(String hxRoomId) {
            this.hxRoomId = hxRoomId;
        }

        public String getPcImg1() {
            return pcImg1;
        }

        public void setPcImg1(String pcImg1) {
            this.pcImg1 = pcImg1;
        }

        public String getPcImg2() {
            return pcImg2;
        }

        public void setPcImg2(String pcImg2) {
            this.pcImg2 = pcImg2;
        }

        public String getBeforeImg() {
            return beforeImg;
        }

        public void setBeforeImg(String beforeImg) {
            this.beforeImg = beforeImg;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public void setCalendarType(int calendarType) {
            this.calendarType = calendarType;
        }

        public int getDefaultVideoSource() {
            return defaultVideoSource;
        }

        public void setDefaultVideoSource(int defaultVideoSource) {
            this.defaultVideoSource = defaultVideoSource;
        }

        public int getPcVideoSource() {
            return pcVideoSource;
        }

        public void setPcVideoSource(int pcVideoSource) {
            this.pcVideoSource = pcVideoSource;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getTeacherStyle() {
            return teacherStyle;
        }

        public void setTeacherStyle(String teacherStyle) {
            this.teacherStyle = teacherStyle;
        }

        public String getCompere() {
            return compere;
        }

        public void setCompere(String compere) {
            this.compere = compere;
        }

        public int getIsStrategy() {
            return isStrategy;
        }

        public void setIsStrategy(int isStrategy) {
            this.isStrategy = isStrategy;
        }

        public int getCanPullPast() {
            return canPullPast;
        }

        public void setCanPullPast(int canPullPast) {
            this.canPullPast = canPullPast;
        }


        public int getThirdAudit() {
            return thirdAudit;
        }

        public void setThirdAudit(int thirdAudit) {
            this.thirdAudit = thirdAudit;
        }

        public int getIsLiveVideo() {
            return isLiveVideo;
        }

        public void setIsLiveVideo(int isLiveVideo) {
            this.isLiveVideo = isLiveVideo;
        }

        public int getIsLbVideo() {
            return isLbVideo;
        }

        public void setIsLbVideo(int isLbVideo) {
            this.isLbVideo = isLbVideo;
        }

        public int getIsXcVideo() {
            return isXcVideo;
        }

        public void setIsXcVideo(int isXcVideo) {
            this.isXcVideo = isXcVideo;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public int getVerifyType() {
            return verifyType;
        }

        public void setVerifyType(int verifyType) {
            this.verifyType = verifyType;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public int getNeedAgreement() {
            return needAgreement;
        }

        public void setNeedAgreement(int needAgreement) {
            this.needAgreement = needAgreement;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public String getIsOpenStr() {
            return isOpenStr;
        }

        public void setIsOpenStr(String isOpenStr) {
            this.isOpenStr = isOpenStr;
        }

        public int getSpeekOnEnd() {
            return speekOnEnd;
        }

        public void setSpeekOnEnd(int speekOnEnd) {
            this.speekOnEnd = speekOnEnd;
        }

        public int getFlowStatus() {
            return flowStatus;
        }

        public void setFlowStatus(int flowStatus) {
            this.flowStatus = flowStatus;
        }

        public String getXcVideo() {
            return xcVideo;
        }

        public void setXcVideo(String xcVideo) {
            this.xcVideo = xcVideo;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public String getTargetStr() {
            return targetStr;
        }

        public void setTargetStr(String targetStr) {
            this.targetStr = targetStr;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        /**
         * Returns the stored reference itself, or null if nothing was set; a caller that iterates
         * it must check for null first.
         */
        public List<String> getTargetList() {
            return targetList;
        }

        /**
         * Stores the caller's list reference, not a copy, so later changes to that list show
         * through getTargetList and changes made through the getter reach the caller's list.
         */
        public void setTargetList(List<String> targetList) {
            this.targetList = targetList;
        }

        public int getHasNoon() {
            return hasNoon;
        }

        public void setHasNoon(int hasNoon) {
            this.hasNoon = hasNoon;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getFirstSend() {
            return firstSend;
        }

        public void setFirstSend(int firstSend) {
            this.firstSend = firstSend;
        }

        public String getNoonStart() {
            return noonStart;
        }

        public void setNoonStart(String noonStart) {
            this.noonStart = noonStart;
        }

        public String getNoonEnd() {
            return noonEnd;
        }

        public void setNoonEnd(String noonEnd) {
            this.noonEnd = noonEnd;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getColumnStatusStr() {
            return columnStatusStr;
        }

        public void setColumnStatusStr(String columnStatusStr) {
            this.columnStatusStr = columnStatusStr;
        }

        public String getAutoEndTime() {
            return autoEndTime;
        }

        public void setAutoEndTime(String autoEndTime) {
            this.autoEndTime = autoEndTime;
        }

        public String getAutoEndDate() {
            return autoEndDate;
        }

        public void setAutoEndDate(String autoEndDate) {
            this.autoEndDate = autoEndDate;
        }

        public String getCreateColumnDay() {
            return createColumnDay;
        }

        public void setCreateColumnDay(String createColumnDay) {
            this.createColumnDay = createColumnDay;
        }

        public int getIsAcrossDay() {
            return isAcrossDay;
        }

        public void setIsAcrossDay(int isAcrossDay) {
            this.isAcrossDay = isAcrossDay;
        }

        public int getAutoCreateColumn() {
            return autoCreateColumn;
        }

        public void setAutoCreateColumn(int autoCreateColumn) {
            this.autoCreateColumn = autoCreateColumn;
        }

        /**
         * Static nested inside RoomBean, so it is named IMUser.RoomBean.VideoBean and can be
         * created without either outer instance. It holds stream data in paired fields, each with
         * a second version ending in 2; no code chooses between a field and its counterpart.
         */
        public static class VideoBean {

            public int id;
            public String name;
            public int type;
            public String streamValue;
            public int bjyAccount;
            public String bjyJoinCode;
            public String bjyRoomId;
            public String bjySign;
            public String bjyPrefix;
            public String bewrite;
            /**
             * createTime and updateTime are longs with no ordering enforced; updateTime may be set
             * lower than createTime and is stored as given.
             */
            public long createTime;
            public long updateTime;
            /**
             * Separate from RoomBean.status and UserBean.status; each bean keeps its own value.
             */
            public int status;

            /**
             * streamValue2 and the six URL fields below are plain Strings; each is returned
             * exactly as set, null until assigned.
             */
            public String streamValue2;
            public String txyPushUrl;
            public String txyPushUrl2;
            public String txyPullUrl;
            public String txyPullUrl2;
            public String txyFastPullUrl;
            public String txyFastPullUrl2;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getStreamValue() {
                return streamValue;
            }

            public void setStreamValue(String streamValue) {
                this.streamValue = streamValue;
            }

            public int getBjyAccount() {
                return bjyAccount;
            }

            public void setBjyAccount(int bjyAccount) {
                this.bjyAccount = bjyAccount;
            }

            public String getBjyJoinCode() {
                return bjyJoinCode;
            }

            public void setBjyJoinCode(String bjyJoinCode) {
                this.bjyJoinCode = bjyJoinCode;
            }

            public String getBjyRoomId() {
                return bjyRoomId;
            }

            public void setBjyRoomId(String bjyRoomId) {
                this.bjyRoomId = bjyRoomId;
            }

            public String getBjySign() {
                return bjySign;
            }

            public void setBjySign(String bjySign) {
                this.bjySign = bjySign;
            }

            public String getBjyPrefix() {
                return bjyPrefix;
            }

            public void setBjyPrefix(String bjyPrefix) {
                this.bjyPrefix = bjyPrefix;
            }

            public String getBewrite() {
                return bewrite;
            }

            public void setBewrite(String bewrite) {
                this.bewrite = bewrite;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStreamValue2() {
                return streamValue2;
            }

            public void setStreamValue2(String streamValue2) {
                this.streamValue2 = streamValue2;
            }

            public String getTxyPushUrl() {
                return txyPushUrl;
            }

            public void setTxyPushUrl(String txyPushUrl) {
                this.txyPushUrl = txyPushUrl;
            }

            public String getTxyPushUrl2() {
                return txyPushUrl2;
            }

            public void setTxyPushUrl2(String txyPushUrl2) {
                this.txyPushUrl2 = txyPushUrl2;
            }

            public String getTxyPullUrl() {
                return txyPullUrl;
            }

            public void setTxyPullUrl(String txyPullUrl) {
                this.txyPullUrl = txyPullUrl;
            }

            public String getTxyPullUrl2() {
                return txyPullUrl2;
            }

            public void setTxyPullUrl2(String txyPullUrl2) {
                this.txyPullUrl2 = txyPullUrl2;
            }

            public String getTxyFastPullUrl() {
                return txyFastPullUrl;
            }

            public void setTxyFastPullUrl(String txyFastPullUrl) {
                this.txyFastPullUrl = txyFastPullUrl;
            }

            public String getTxyFastPullUrl2() {
                return txyFastPullUrl2;
            }

            public void setTxyFastPullUrl2(String txyFastPullUrl2) {
                this.txyFastPullUrl2 = txyFastPullUrl2;
            }
        }
    }

    /**
     * Static nested profile bean held by IMUser.user. Its int fields such as isTeacher, level and
     * showRemind accept any int value, and none of its setters touch IMUser or the other beans.
     */
    public static class UserBean {

        public int id;
        public int status;
        public String nickname;
        public String picUrl;
        public long createTime;

        public int isTeacher;
        public String jdsUserId;
        public String thirdUser;
        public int level;
        public int showRemind;
        /**
         * A plain int with no link to the SourceBean object; user.sourceId and source.id are
         * separate values and nothing checks that they match.
         */
        public int sourceId;
        /**
         * A long stored as given; nothing in these classes updates it when IMUser.hasAlertAdvert
         * or SourceBean.isShowAdvert change.
         */
        public long lastAdvertTime;

        /**
         * An int flag with default 0; nothing here sets it after creation other than its setter.
         */
        public int hasShowGuide;

        public long getLastAdvertTime() {
            return lastAdvertTime;
        }

        public void setLastAdvertTime(long lastAdvertTime) {
            this.lastAdvertTime = lastAdvertTime;
        }

        public int getHasShowGuide() {
            return hasShowGuide;
        }

        public void setHasShowGuide(int hasShowGuide) {
            this.hasShowGuide = hasShowGuide;
        }

        public int getSourceId() {
            return sourceId;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public int getShowRemind() {
            return showRemind;
        }

        public void setShowRemind(int showRemind) {
            this.showRemind = showRemind;
        }

        public int getIsTeacher() {
            return isTeacher;
        }

        public void setIsTeacher(int isTeacher) {
            this.isTeacher = isTeacher;
        }

        public String getJdsUserId() {
            return jdsUserId;
        }

        public void setJdsUserId(String jdsUserId) {
            this.jdsUserId = jdsUserId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getThirdUser() {
            return thirdUser;
        }

        public void setThirdUser(String thirdUser) {
            this.thirdUser = thirdUser;
        }
    }

    /**
     * Static nested bean held by IMUser.source, with fields and accessors interleaved. Several
     * field names repeat RoomBean's, namely belong, needAgreement, verifyType, defaultVideoSource
     * and pcVideoSource; each pair is independent, so room.verifyType 2 and source.verifyType 0
     * can coexist.
     */
    public static class SourceBean {

        /**
         * This getter appears before its field is declared; Java allows a method to use an
         * instance field declared later in the class, so the order has no effect.
         */
        public int getZbid() {
            return zbid;
        }

        public void setZbid(int zbid) {
            this.zbid = zbid;
        }

        public int id;
        public String name;
        public int type;
        public int interactionType;
        public String accessUrl;
        public long createTime;
        public long updateTime;
        public String crmDomain;
        public int isPush;
        public String loginKey;
        public int orgId;
        public String orgName;
        /**
         * An int separate from RoomBean.id and from the String RoomBean.iMRoomId; no code checks
         * that any of them agree.
         */
        public int roomId;
        public int zbid;
        public String buttonConfig;
        public int belong;
        public int needAgreement;
        public int verifyType;
        public String loginUrl;
        public int appSource;
        public String appSourceName;

        public int defaultVideoSource;
        public int pcVideoSource;

        public int getDefaultVideoSource() {
            return defaultVideoSource;
        }

        public void setDefaultVideoSource(int defaultVideoSource) {
            this.defaultVideoSource = defaultVideoSource;
        }

        public int getPcVideoSource() {
            return pcVideoSource;
        }

        public void setPcVideoSource(int pcVideoSource) {
            this.pcVideoSource = pcVideoSource;
        }

        /**
         * A plain int read and written only through the accessors below or directly; no value is
         * computed from it here.
         */
        public int tzykVipLink;

        public int getTzykVipLink() {
            return tzykVipLink;
        }

        public void setTzykVipLink(int tzykVipLink) {
            this.tzykVipLink = tzykVipLink;
        }

        /**
         * ratio1 and ratio2 are separate ints; no ratio is calculated from them in these classes.
         * ratio2 is declared after its accessors, which Java permits.
         */
        public int ratio1;

        public int getRatio1() {
            return ratio1;
        }

        public void setRatio1(int ratio1) {
            this.ratio1 = ratio1;
        }

        public int getRatio2() {
            return ratio2;
        }

        public void setRatio2(int ratio2) {
            this.ratio2 = ratio2;
        }

        public int ratio2;


        /**
         * Four int flags with default 0; like the others, the setters accept any int and nothing
         * derives one from another.
         */
        public int fwhAuthType;
        public int fwhIsGuide;
        public int needBook;
        public int isOnlyVoice;

        public int getFwhAuthType() {
            return fwhAuthType;
        }

        public void setFwhAuthType(int fwhAuthType) {
            this.fwhAuthType = fwhAuthType;
        }

        public int getFwhIsGuide() {
            return fwhIsGuide;
        }

        public void setFwhIsGuide(int fwhIsGuide) {
            this.fwhIsGuide = fwhIsGuide;
        }

        public int getNeedBook() {
            return needBook;
        }

        public void setNeedBook(int needBook) {
            this.needBook = needBook;
        }

        public int getIsOnlyVoice() {
            return isOnlyVoice;
        }

        public void setIsOnlyVoice(int isOnlyVoice) {
            this.isOnlyVoice = isOnlyVoice;
        }

        /**
         * Stored independently of IMUser.hasAlertAdvert and UserBean.lastAdvertTime; setting it
         * changes only this field.
         */
        public int isShowAdvert;

        public int getIsShowAdvert() {
            return isShowAdvert;
        }

        public void setIsShowAdvert(int isShowAdvert) {
            this.isShowAdvert = isShowAdvert;
        }

        public int getAppSource() {
            return appSource;
        }

        public void setAppSource(int appSource) {
            this.appSource = appSource;
        }

        public String getAppSourceName() {
            return appSourceName;
        }

        public void setAppSourceName(String appSourceName) {
            this.appSourceName = appSourceName;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public void setLoginUrl(String loginUrl) {
            this.loginUrl = loginUrl;
        }

        public int getInteractionType() {
            return interactionType;
        }

        public void setInteractionType(int interactionType) {
            this.interactionType = interactionType;
        }

        public int getVerifyType() {
            return verifyType;
        }

        public void setVerifyType(int verifyType) {
            this.verifyType = verifyType;
        }

        public int getNeedAgreement() {
            return needAgreement;
        }

        public void setNeedAgreement(int needAgreement) {
            this.needAgreement = needAgreement;
        }

        public int getBelong() {
            return belong;
        }

        public void setBelong(int belong) {
            this.belong = belong;
        }

        public String getButtonConfig() {
            return buttonConfig;
        }

        public void setButtonConfig(String buttonConfig) {
            this.buttonConfig = buttonConfig;
        }

        /**
         * Returns the source's own roomId, not the id of the room bean held by the same IMUser.
         */
        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getLoginKey() {
            return loginKey;
        }

        public void setLoginKey(String loginKey) {
            this.loginKey = loginKey;
        }

        public int getOrgId() {
            return orgId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public int getIsPush() {
            return isPush;
        }

        public void setIsPush(int isPush) {
            this.isPush = isPush;
        }

        /**
         * Returns the string as set, null until assigned; no format is checked.
         */
        public String getCrmDomain() {
            return crmDomain;
        }

        public void setCrmDomain(String crmDomain) {
            this.crmDomain = crmDomain;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAccessUrl() {
            return accessUrl;
        }

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
