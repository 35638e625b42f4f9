/*
 * Lists navigation bar and status bar settings as public fields. Flags and sizes use Boolean and
 * Integer wrappers, so each stays null when not given, which is distinct from an explicit false or
 * 0.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

@Keep
public class BridgeNavBarParam {

    public Boolean fullScreen;
    public String navBarButtonColor;
    public String backgroundColor;
    public String navBarTitleColor;
    public Integer navBarButtonFontSize;
    public Integer navBarTitleFontSize;
    public String navBarTitle;
    public Boolean navBarBackBtnHidden;
    public Boolean navBarCloseBtnHidden;
    public Boolean navBarMoreBtnHidden;
    public Boolean navBarHidden;
    public Boolean statusHidden;
    public String statusBarStyle;
    public String statusColor;

    public Boolean shadowHidden;

    public String navBarBackBtnTitle;

    public Integer customItemSpacing;

    public Integer closeItemSpacing;
}
