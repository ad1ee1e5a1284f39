package me.jessyan.autosize;

/**
 * Stand-in for AndroidAutoSize's configuration (not served by any registry). The stand-in does
 * not adapt the screen density, so layouts keep the device's own dp; the setting is only kept.
 */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean excludeFontScale;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }
}
