/*
 * Compile-time constants for the ad integration: a default banner size, a channel tag, the
 * application id and ad slot ids handed to the ad SDK, and the tip texts for rewarded-video
 * scenes. Being static final primitives and strings, they are inlined into callers, so any caller
 * must be rebuilt after a value changes.
 */
package com.valnoto.gamesdk;

/**
 * 广告相关配置
 */
public final class AdIDs {
    /**
     * 默认的Banner宽高
     */
    public static final int BANNER_WIDTH = 450;
    /**
     * With the width above this gives a 5:1 banner, 450 by 90.
     */
    public static final int BANNER_HEIGHT = 90;

    /**
     * App Channel
     */
    public static final String APK_CHANNEL = "cq10000231";
    /**
     * 穿山甲平台 APP ID
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * 穿山甲平台开屏广告位ID
     */
    public static final String SPLASH_POS_ID = "810147253";
    /**
     * 穿山甲平台激励视频(RewardVideo)广告位ID（第一个）
     */
    public static final String REWARD_VIDEO_1 = "910147119";
    /**
     * 穿山甲平台插屏（全屏）视频(Fullscreen Video)广告ID（第一个）
     */
    public static final String FULLSCREEN_VIDEO_1 = "910147177";
    /**
     * 穿山甲平台 Banner 广告位ID
     */
    public static final String BANNER_POS_ID = "910147323";
    /**
     * 穿山甲平台插屏广告(Interstitial广告位ID（第一个）)
     */
    public static final String INTERSTITIAL_1 = "910147545";
    /**
     * 激励视频各场景的奖励提示语
     */
    public static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "视频播放完成可以获取一次免费奖励机会";
    /**
     * Unlike the launch tip below, this scene rewards once installation finishes, without the app
     * having to be opened.
     */
    public static final String REWARD_SCENE_INSTALL_COMPLETE_TIPS = "应用安装完成可以获取一次免费奖励机会";
    public static final String REWARD_SCENE_LAUNCH_APP_TIPS = "应用安装完成点击打开可以获取一次免费奖励机会";
}
