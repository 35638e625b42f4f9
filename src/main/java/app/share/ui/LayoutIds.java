package app.share.ui;

/**
 * Layout resource ids for the dialog, each item, and the sheet body.
 */
public final class LayoutIds{

public static final int dialogLayout = 2131427422;
public static final int itemLayout = 2131427423;
public static final int containerLayout = 2131427424;
}
