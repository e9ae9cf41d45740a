/*
 * Plain holder for one customer-service chat message, with public fields that a parser can fill by
 * name and getters and setters over them. The codes in from and category are kept as strings, so
 * comparisons must use forms such as "1" rather than numbers. The two transient fields hold view
 * state and are left out of Java serialization and of any serializer that honours the modifier.
 */
package com.lorneza.app.im.model;

import android.widget.ImageView;

import java.util.List;

/**
 * One chat message with the customer service: parsed from the chat history and the IM "service"
 * command (field names are the JSON keys), or built locally before sending. category: 1 text,
 * 2 image, 3 voice, 4 link, 5 file, 99 robot question; from: 1 the user, 2 the service.
 * status: 1 sent, 0 sending, -1 failed. The spannable text and the playing voice's image view are
 * display state only.
 */
public class ChatMessage {
    public String id;
    public String uid;
    public String service_uid;
    public String from;
    public String category;
    public String content;
    public String create_time;
    public String head_portrait;
    public String nickname;
    public String voice_time;
    public String device;
    public int width;
    public int height;
    /**
     * An int that starts at 0, so a message built locally counts as sending until its status is
     * set to 1 or -1.
     */
    public int status;
    /**
     * Stays 0 unless setQuestionId is called.
     */
    public int questId;
    public boolean local;
    public boolean pageTop;
    /**
     * Has no setter; getQuestions hands out this list itself, and it is null when none was parsed.
     */
    public List<RobotQuestion> questions;
    /**
     * Display text set through setSpannable; as a transient field it is not part of the parsed
     * data.
     */
    public transient CharSequence spannable;
    /**
     * Held only while it is set. As a View reference, it keeps that view reachable for as long as
     * the message is.
     */
    public transient ImageView imageView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getService_uid() {
        return service_uid;
    }

    public void setService_uid(String service_uid) {
        this.service_uid = service_uid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The robot question id; set through setQuestionId when a question is sent. */
    public int getQuestId() {
        return questId;
    }

    public void setQuestionId(int questId) {
        this.questId = questId;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isPageTop() {
        return pageTop;
    }

    public void setPageTop(boolean pageTop) {
        this.pageTop = pageTop;
    }

    public List<RobotQuestion> getQuestions() {
        return questions;
    }

    public CharSequence getSpannable() {
        return spannable;
    }

    public void setSpannable(CharSequence spannable) {
        this.spannable = spannable;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
