// Stand-in for Umeng share's SHARE_MEDIA (Umeng share is not served here): the platforms the app
// signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
