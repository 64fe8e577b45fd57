// Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo): the SinaWeibo platform (see Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
