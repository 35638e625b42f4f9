/*
 * Describes a prompt with icon, title, description, content and buttons, each button carrying an
 * id, a color and text.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BridgePromptParam {

    public String icon;
    public String title;
    public String desc;
    public List<ButtonEntity> buttons;
    /**
     * Defaults to 1500 when not supplied.
     */
    public int  duration = 1500;
    public String content;

    public static class ButtonEntity {

        public String id;
        public String color;
        public String text;
    }
}
