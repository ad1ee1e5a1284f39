package com.prinozo.mmcassistant.util.http;

/**
 * The old version's GlobalUrl: the hosts and ENV_INDEX of network.legacy.GlobalUrl (the same
 * "mmc.host" setting), with the old names: ENV_TYPE counts the environments from 1, the Umeng app
 * keys and push message secrets per environment, and the WeChat app id. The keys are placeholders.
 */
public class GlobalUrl extends com.prinozo.mmcassistant.network.legacy.GlobalUrl {

    /**
     * Computed once, when the class loads, from ENV_INDEX as it is then. A later change to
     * ENV_INDEX is not followed.
     */
    public static int ENV_TYPE = ENV_INDEX + 1;

    public static final String[] APP_KEYS = {"UMENG_APP_KEY_PLACEHOLDER", "UMENG_APP_KEY_PLACEHOLDER", "UMENG_APP_KEY_PLACEHOLDER"};
    public static final String[] MESSAGE_SECRETS = {"UMENG_MESSAGE_SECRET_PLACEHOLDER", "UMENG_MESSAGE_SECRET_PLACEHOLDER", "UMENG_MESSAGE_SECRET_PLACEHOLDER"};
    /**
     * Also fixed when the class loads.
     */
    public static final String WECHAT_ID = WXAPPID[ENV_INDEX];
}
