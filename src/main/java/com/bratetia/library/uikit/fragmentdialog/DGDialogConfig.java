/*
 * Holds the appearance and content of a message dialog as an immutable value that can travel in a
 * Parcel. It is built either from a MessageDialog.Builder or from a Parcel. writeToParcel writes
 * the fields in exactly the order the Parcel constructor reads them, so the two must be edited
 * together. Colours travel as strings and sizes as ints, and buttons are a nested Parcelable
 * array.
 */
package com.bratetia.library.uikit.fragmentdialog;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.ui.dialog.MessageDialog;

@Keep
public class DGDialogConfig implements Parcelable {
    public final String icon;
    public final int iconWidth;
    public final int iconHeight;

    public final String title;
    public final String content;

    /**
     * 圆角
     */
    public final int cornerRadius;
    /**
     * 宽度
     */
    public final int width;
    /**
     *  最大高度
     */
    public final int maxHeight;
    /**
     *  内容距上边框距离
     */
    public final int contentTopOffset;
    /**
     *  标题部分左间隔
     */
    public final int headerPaddingLeft;
    /**
     *  标题部分右间隔
     */
    public final int headerPaddingRight;
    /**
     * 标题部分上间隔
     */
    public final int headerPaddingTop;
    /**
     * 标题部分下间隔
     */
    public final int headerPaddingBottom;
    /**
     * icon与文字间隔
     */
    public final int iconTextSpacing;
    /**
     * 标题和内容间隔
     */
    public final int titleContentSpacing;

    /**
     * 背景色
     */
    public final String backgroundColor;
    /**
     * 蒙层颜色
     */
    public final String maskColor;
    /**
     * 标题颜色
     */
    public final String titleColor;
    /**
     * 内容颜色
     */
    public final String contentColor;
    /**
     * 分割线颜色
     */
    public final String separatorColor;
    /**
     * 是否可以点击蒙层关闭
     */
    public final boolean maskClosable;
    /**
     * 层级
     */
    public final int zIndex;
    /**
     * 按钮高度
     */
    public final int buttonHeight;
    /**
     * 按钮列表
     */
    public final DGDialogConfig.Button[] buttons;

    /**
     * Reads fields in the same order writeToParcel writes them. titleContentSpacing comes before
     * iconTextSpacing on both sides, unlike in the field declarations, and swapping only one side
     * would exchange the two values.
     */
    public DGDialogConfig(Parcel source) {
        this.icon = source.readString();
        this.iconWidth = source.readInt();
        this.iconHeight = source.readInt();
        this.title = source.readString();
        this.content = source.readString();
        this.cornerRadius = source.readInt();
        this.width = source.readInt();
        this.maxHeight = source.readInt();
        this.contentTopOffset = source.readInt();
        this.headerPaddingLeft = source.readInt();
        this.headerPaddingRight = source.readInt();
        this.headerPaddingTop = source.readInt();
        this.headerPaddingBottom = source.readInt();
        this.titleContentSpacing = source.readInt();
        this.iconTextSpacing = source.readInt();
        this.backgroundColor = source.readString();
        this.maskColor = source.readString();
        this.titleColor = source.readString();
        this.contentColor = source.readString();
        this.separatorColor = source.readString();
        // The boolean travels as a byte, and any non-zero byte reads as true.
        this.maskClosable = source.readByte() != 0;
        this.zIndex = source.readInt();
        this.buttonHeight = source.readInt();
        // Rebuilds the button array with Button.CREATOR; a null array written by writeTypedArray
        // comes back as null.
        buttons = source.createTypedArray(Button.CREATOR);
    }

    /**
     * Copies each builder value. buttons keeps the builder's array reference, so final fixes only
     * the reference, not the elements.
     */
    public DGDialogConfig(MessageDialog.Builder builder) {
        this.icon = builder.icon;
        this.iconWidth = builder.iconWidth;
        this.iconHeight = builder.iconHeight;
        this.title = builder.title;
        this.content = builder.content;
        this.cornerRadius = builder.cornerRadius;
        this.width = builder.width;
        this.maxHeight = builder.maxHeight;
        this.contentTopOffset = builder.contentTopOffset;
        this.headerPaddingLeft = builder.headerPaddingLeft;
        this.headerPaddingRight = builder.headerPaddingRight;
        this.headerPaddingTop = builder.headerPaddingTop;
        this.headerPaddingBottom = builder.headerPaddingBottom;
        this.titleContentSpacing = builder.titleContentSpacing;
        this.iconTextSpacing = builder.iconTextSpacing;
        this.backgroundColor = builder.backgroundColor;
        this.maskColor = builder.maskColor;
        this.titleColor = builder.titleColor;
        this.contentColor = builder.contentColor;
        this.separatorColor = builder.separatorColor;
        this.maskClosable = builder.maskClosable;
        this.zIndex = builder.zIndex;
        this.buttonHeight = builder.buttonHeight;
        this.buttons = builder.buttons;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeInt(this.iconWidth);
        dest.writeInt(this.iconHeight);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.cornerRadius);
        dest.writeInt(this.width);
        dest.writeInt(this.maxHeight);
        dest.writeInt(this.contentTopOffset);
        dest.writeInt(this.headerPaddingLeft);
        dest.writeInt(this.headerPaddingRight);
        dest.writeInt(this.headerPaddingTop);
        dest.writeInt(this.headerPaddingBottom);
        dest.writeInt(this.titleContentSpacing);
        dest.writeInt(this.iconTextSpacing);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.maskColor);
        dest.writeString(this.titleColor);
        dest.writeString(this.contentColor);
        dest.writeString(this.separatorColor);
        dest.writeByte((byte) (this.maskClosable ? 1 : 0));
        dest.writeInt(this.zIndex);
        dest.writeInt(this.buttonHeight);
        // Writes the array length, then each button through Button.writeToParcel.
        dest.writeTypedArray(buttons, flags);
    }

    /**
     * Used by the platform to rebuild instances; newArray returns an array of nulls for the caller
     * to fill.
     */
    public static final Creator<DGDialogConfig> CREATOR = new Creator<DGDialogConfig>() {
        public DGDialogConfig createFromParcel(Parcel source) {
            return new DGDialogConfig(source);
        }

        public DGDialogConfig[] newArray(int size) {
            return new DGDialogConfig[size];
        }
    };

    /**
     * One dialog button: an id, label text and three colour strings, parceled as five strings in
     * declaration order.
     */
    @Keep
    public static class Button implements Parcelable {
        public final String id;
        public final String text;
        public final String color;
        public final String bgColor;
        public final String highlightBgColor;

        /**
         * Must read in the same order as writeToParcel below, or the strings land in the wrong
         * fields.
         */
        public Button(Parcel source) {
            this.id = source.readString();
            this.text = source.readString();
            this.color = source.readString();
            this.bgColor = source.readString();
            this.highlightBgColor = source.readString();
        }

        public Button(String id, String text, String color, String bgColor, String highlightBgColor) {
            this.id = id;
            this.text = text;
            this.color = color;
            this.bgColor = bgColor;
            this.highlightBgColor = highlightBgColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.text);
            dest.writeString(this.color);
            dest.writeString(this.bgColor);
            dest.writeString(this.highlightBgColor);
        }

        public static final Creator<Button> CREATOR = new Creator<Button>() {
            public Button createFromParcel(Parcel source) {
                return new Button(source);
            }

            public Button[] newArray(int size) {
                return new Button[size];
            }
        };
    }
}
