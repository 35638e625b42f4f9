package app.share.core;

public enum ShareErrorCode {

    //未知错误
    UnKnowCode(0, "未知错误"),

    //授权失败
    AuthorizeFailed(1, "授权失败"),

    //分享失败
    ShareFailed(2, "分享失败"),

    //请求用户信息失败
    RequestForUserProfileFailed(3, "请求用户信息失败"),

    //分享是内容为空
    ShareDataNil(4, "分享内容为空"),

    //不支持的分享数据类型
    ShareDataTypeIllegal(5, "不支持的分享数据类型"),

    //对应平台的应用没有安装
    NotInstall(6, "对应平台的应用没有安装");

    public final int code;

    public final String message;

    ShareErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The code and its message, e.g. "错误码：2 错误信息：分享失败".
     */
    public String getMessage() {
        return "错误码：" + code + " 错误信息：" + message;
    }

}
