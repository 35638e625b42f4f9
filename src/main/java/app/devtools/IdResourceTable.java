/*
 * Copies view ids from the imported R class into constants once, when the class is initialized, so
 * binding code can refer to them by these names. Every id listed must exist in R, or the class
 * will not compile.
 */
package app.devtools;

import com.bratetia.gaj.R;

/**
 * View ids that the dev tools' bindings map: the navigation bar, inputs, texts, image and switches.
 */
public final class IdResourceTable {
    public static final int navigationBar = R.id.navigationBar;
    public static final int firstInput = R.id.firstInput;
    public static final int secondInput = R.id.secondInput;
    public static final int titleView = R.id.titleView;
    public static final int subtitleView = R.id.subtitleView;
    public static final int firstText = R.id.firstText;
    public static final int secondText = R.id.secondText;
    public static final int thirdText = R.id.thirdText;
    public static final int imageView = R.id.imageView;
    public static final int firstSwitch = R.id.firstSwitch;
    public static final int secondSwitch = R.id.secondSwitch;
    public static final int editText = R.id.editText;
    public static final int editImageView = R.id.editImageView;
}
