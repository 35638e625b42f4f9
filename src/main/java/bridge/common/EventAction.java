/*
 * Maps the action string sent with a bridge event to an enum constant, and falls back to UN_KNOWN.
 */
package bridge.common;

import android.text.TextUtils;

public enum EventAction {
  ON("on"),
  OFF("off"),
  TRIGGER("trigger"),
  UN_KNOWN("");

  public String value;

  EventAction(String value) {
    this.value = value;
  }

  /**
   * Null, empty or unmatched strings all yield UN_KNOWN, and matching is exact and case-sensitive.
   */
  public static EventAction parse(String action) {
    if (TextUtils.isEmpty(action)) {
      return UN_KNOWN;
    }

    for (EventAction e : EventAction.values()) {
      if (action.equals(e.value)) {
        return e;
      }
    }

    return UN_KNOWN;
  }
}
