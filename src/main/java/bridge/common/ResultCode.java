/*
 * Pairs each bridge result with a numeric code and a default message, which callers read from the
 * public fields. Codes are not unique: 10004 and 10009 each back two constants, so identify a
 * result by its constant rather than by its code.
 */
package bridge.common;

public enum ResultCode {
  SUCCESS(1, "Success"),
  GD_INVALID_PARAMETER_TYPE(10001, "invalid parameter type"),
  GD_NON_EMPTY_PARAMETER(10002, "non-empty parameter"),
  GD_PERMISSION_DENIED(10003, "permission denied"),
  GD_FUNCTION_NOT_EXISTS(10004, "function not exists"),
  GD_FUNCTION_NOT_IMPL(10004, "接口暂未实现"),
  GD_INNER_ERROR(10005, "inner error"),
  GD_SINGLE_DATA_LIMIT_EXCEEDED(10006, "single data limit exceeded"),
  GD_TOTAL_DATA_LIMIT_EXCEEDED(10007, "total data limit exceeded"),
  GD_LAUNCH_THIRD_PARTY_APP_FAILED(10008, "launch third-party app failed"),
  GD_EMPTY_DATA_RETURNED(10009, "empty data returned"),
  GD_USER_CANCEL(10009, "用户主动返回App"),
  GD_DATA_DOES_NOT_EXIST(10010, "data does not exist"),
  /**
   * This message and the one for GD_SELECT_UP_TO_IMAGES are format templates (%s, %d) that need an
   * argument filled in before they are shown.
   */
  GD_THIRD_PARTY_APP_ERROR(10011, "third-party app error returned(%s)"),
  GD_PARAMETER_RANGE_ERROR(10012, "parameter range error"),
  GD_SELECT_UP_TO_IMAGES(10013, "select up to %d images"),
  GD_FAILED_TO_LOAD_RESOURCE(10014, "failed to load resource"),
  GD_DUPLICATE_VALUES(10015, "duplicate values"),
  GD_HARDWARE_IS_OCCUPIED(10016, "hardware is occupied"),
  /**
   * These two session codes sit in the 4000 range, outside the 10000 series used above.
   */
  GD_SESSION_IS_ERROR(4023, "session is empty"),
  GD_SESSION_IS_EXPIRED(4021, "session expired"),
  GD_APP_NO_INSTALL(20000, "APP未安装"),
  GD_THREAD_APP_ERROR(20002, "跳转第三方App异常");

  public int code;
  public String message;

  ResultCode(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
