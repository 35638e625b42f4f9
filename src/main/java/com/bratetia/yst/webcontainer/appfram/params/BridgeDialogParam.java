/*
 * Describes a dialog's text, icon, buttons and styling as public fields. Most numeric options are
 * Integer rather than int, so an unset value stays null and can be told apart from an explicit 0.
 * maskClosable is a primitive and defaults to false.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import com.bratetia.library.uikit.fragmentdialog.DGDialogConfig;

@Keep
public class BridgeDialogParam {

    public String title;
    public String content;
    public String icon;
    public DGDialogConfig.Button[] buttons;

    public String backgroundColor;
    public Integer zIndex;
    public String maskColor;
    public boolean maskClosable;
    public Integer cornerRadius;
    public Integer width;
    public Integer maxHeight;
    public Integer headerPaddingLeft;
    public Integer headerPaddingTop;
    public Integer headerPaddingRight;
    public Integer headerPaddingBottom;
    public String titleColor;
    public String contentColor;
    public Integer contentTopOffset;
    public Integer iconWidth;
    public Integer iconHeight;
    public Integer iconTextSpacing;
    public Integer titleContentSpacing;
    public String separatorColor;
    public Integer buttonHeight;
}
