/*
 * Display states of a video view: playing, paused, ended or screen clear.
 */
package com.lorneza.app.video;

/**
 * 视频当前显示的状态
 */
public enum CommVodVideoView$VideoShowStatus {
    /**
     * 播放
     */
    PLAYING,
    /**
     * 暂停
     */
    PAUSE,
    /**
     * 播放结束
     */
    END,
    SCREEN_CLEAR
}
