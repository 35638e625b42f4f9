package bratetia.scan;

public final class LayoutIds {
  public static final int layoutScanActivity = 2131427414;
  public static final int layoutScanFragment = 2131427415;
  public static final int layoutScanItem = 2131427417;
  public static final int layoutScanOverlay = 2131427418;
}
