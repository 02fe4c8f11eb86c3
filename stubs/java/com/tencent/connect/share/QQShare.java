// Stand-in for the QQ SDK's QQShare: the keys of a share's Bundle (their own names) and the share
// types.
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "SHARE_TO_QQ_KEY_TYPE";
    public static final String SHARE_TO_QQ_TITLE = "SHARE_TO_QQ_TITLE";
    public static final String SHARE_TO_QQ_SUMMARY = "SHARE_TO_QQ_SUMMARY";
    public static final String SHARE_TO_QQ_TARGET_URL = "SHARE_TO_QQ_TARGET_URL";
    public static final String SHARE_TO_QQ_APP_NAME = "SHARE_TO_QQ_APP_NAME";
    public static final String SHARE_TO_QQ_EXT_INT = "SHARE_TO_QQ_EXT_INT";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "SHARE_TO_QQ_IMAGE_LOCAL_URL";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 2;
}
