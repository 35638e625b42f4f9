package app.share.core2;

public enum ShareErrorCode {

    //未知错误
    UnKnowCode(0),

    //授权失败
    AuthorizeFailed(1),

    //分享失败
    ShareFailed(2),

    //请求用户信息失败
    RequestForUserProfileFailed(3),

    //分享是内容为空
    ShareDataNil(4),

    //不支持的分享数据类型
    ShareDataTypeIllegal(5),

    //对应平台的应用没有安装
    NotInstall(6);

    public final int code;

    ShareErrorCode(int code) {
        this.code = code;
    }

    /**
     * Returns only the code prefix. For example, ShareFailed gives the prefix with code 2.
     */
    public String getMessage() {
        String msg = "错误码：" + code + " 错误信息：";
        return msg;
    }

}
