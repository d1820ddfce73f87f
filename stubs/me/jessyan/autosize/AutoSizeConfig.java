package me.jessyan.autosize;

/**
 * Stand-in for AndroidAutoSize's {@code AutoSizeConfig}: holds the screen width that screens are
 * adapted to.
 */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private int screenWidth;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        // Only stored here; AndroidAutoSize adapts screen density to this width.
        this.screenWidth = screenWidth;
        return this;
    }

    public int getScreenWidth() {
        return screenWidth;
    }
}
