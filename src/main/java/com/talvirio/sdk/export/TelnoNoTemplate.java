package com.talvirio.sdk.export;

/**
 * package: com.talvirio.sdk.export
 * description： Templates for TelnoNo Ad Source
 */

public class TelnoNoTemplate {
    /**
     * icon of TelnoNo Ad Source
     */
    public static final int ICON = 1;
    /**
     * feed of TelnoNo Ad Source
     */

    public static final int FEED = 2;
    /**
     * simple_feed of TelnoNo Ad Source
     */

    public static final int SIMPLE_FEED = 3;
    /**
     * bottom_install of TelnoNo Ad Source
     */

    public static final int BOTTOM_INSTALL = 4;
    /**
     * bottom_install_2 templates of TelnoNo Ad Source
     */
    public static final int BOTTOM_INSTALL_2 = 5;

}
