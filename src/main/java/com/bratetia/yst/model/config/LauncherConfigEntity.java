/*
 * Holds launcher settings and can carry them through a Parcel. The settings are an image or lottie
 * with an optional width and height, a url, a background colour and status-bar style, and a skip
 * button with title, colours, position and offsets. They also include a countdown and a start and
 * end date. An instance can be built empty and filled by setters, or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order and the same presence
 * bytes for the four nullable boxed numbers. equals and hashCode both cover all sixteen fields.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class LauncherConfigEntity implements Parcelable {

    /**
     * Boxed so that an absent size stays null; it crosses the Parcel as a presence byte followed
     * by an int.
     */
    private Integer imageWidth;

    private Integer imageHeight;

    private String image;

    private String lottie;

    private String url;

    private String backgroundColor;

    private String skippedBtnTitleColor;

    private String statusBarStyle;

    private String skippedBtnTitle;

    private String skippedBtnBackgroundColor;

    /**
     * Nullable, and getSkippedBtnXOffset returns it as stored, with no default.
     */
    private Float skippedBtnXOffset;

    private Float skippedBtnYOffset;

    /**
     * A plain int with no range check. Position defines the values 0 to 3, and an instance from
     * the no-arg constructor starts at 0, which equals START_TOP.
     */
    private int skippedBtnPosition;

    /**
     * Starts at 0 in an empty instance, and nothing here limits its value or sign.
     */
    private int countdown;

    /**
     * endDate and startDate are raw longs with no unit or ordering check in this class, and both
     * start at 0.
     */
    private long endDate;

    private long startDate;

    /**
     * Leaves every object field null and every primitive at 0, ready to be filled by the setters.
     */
    public LauncherConfigEntity(){

    }

    /**
     * Reads in writeToParcel's order. For a null imageWidth the writer sent only a 0 byte, so no
     * int is read here and the next byte read is imageHeight's flag.
     */
    public LauncherConfigEntity(@NonNull Parcel in) {
        if (in.readByte() == 0) {
            imageWidth = null;
        } else {
            imageWidth = in.readInt();
        }
        if (in.readByte() == 0) {
            imageHeight = null;
        } else {
            imageHeight = in.readInt();
        }
        image = in.readString();
        lottie = in.readString();
        url = in.readString();
        backgroundColor = in.readString();
        skippedBtnTitleColor = in.readString();
        statusBarStyle = in.readString();
        skippedBtnTitle = in.readString();
        skippedBtnBackgroundColor = in.readString();
        if (in.readByte() == 0) {
            skippedBtnXOffset = null;
        } else {
            skippedBtnXOffset = in.readFloat();
        }
        if (in.readByte() == 0) {
            skippedBtnYOffset = null;
        } else {
            skippedBtnYOffset = in.readFloat();
        }
        // The four primitives come last, after the offset flags; they can never be null, so no
        // presence byte comes before them.
        skippedBtnPosition = in.readInt();
        countdown = in.readInt();
        endDate = in.readLong();
        startDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "LauncherConfigEntity{" +
                "imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", image='" + image + '\'' +
                ", lottie='" + lottie + '\'' +
                ", url='" + url + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", skippedBtnTitleColor='" + skippedBtnTitleColor + '\'' +
                ", statusBarStyle='" + statusBarStyle + '\'' +
                ", skippedBtnTitle='" + skippedBtnTitle + '\'' +
                ", skippedBtnBackgroundColor='" + skippedBtnBackgroundColor + '\'' +
                ", skippedBtnPosition=" + skippedBtnPosition +
                ", countdown=" + countdown +
                ", endDate=" + endDate +
                ", startDate=" + startDate +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LauncherConfigEntity)) return false;
        LauncherConfigEntity entity = (LauncherConfigEntity) o;
        // Compares the primitives first, then the boxed and string fields through Objects.equals,
        // which treats two nulls as equal.
        return skippedBtnPosition == entity.skippedBtnPosition &&
                countdown == entity.countdown &&
                endDate == entity.endDate &&
                startDate == entity.startDate &&
                Objects.equals(imageWidth, entity.imageWidth) &&
                Objects.equals(imageHeight, entity.imageHeight) &&
                Objects.equals(image, entity.image) &&
                Objects.equals(lottie, entity.lottie) &&
                Objects.equals(url, entity.url) &&
                Objects.equals(backgroundColor, entity.backgroundColor) &&
                Objects.equals(skippedBtnTitleColor, entity.skippedBtnTitleColor) &&
                Objects.equals(statusBarStyle, entity.statusBarStyle) &&
                Objects.equals(skippedBtnTitle, entity.skippedBtnTitle) &&
                Objects.equals(skippedBtnBackgroundColor, entity.skippedBtnBackgroundColor) &&
                Objects.equals(skippedBtnXOffset, entity.skippedBtnXOffset) &&
                Objects.equals(skippedBtnYOffset, entity.skippedBtnYOffset);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, so equal entities get equal hashes.
        return Objects.hash(imageWidth, imageHeight, image, lottie, url, backgroundColor, skippedBtnTitleColor, statusBarStyle, skippedBtnTitle, skippedBtnBackgroundColor, skippedBtnXOffset, skippedBtnYOffset, skippedBtnPosition, countdown, endDate, startDate);
    }

    /**
     * Four int constants numbered 0 to 3. Because they are ints and not an enum, any int can still
     * be stored where they are used.
     */
    public interface Position {
        int START_TOP = 0;
        int END_TOP = 1;
        int END_BOTTOM = 2;
        int START_BOTTOM = 3;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Each nullable boxed field is written as a lone 0 byte, or as a 1 byte followed by its
        // value, because writeInt and writeFloat take primitives and cannot carry null.
        if (imageWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(imageWidth);
        }
        if (imageHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(imageHeight);
        }
        dest.writeString(image);
        dest.writeString(lottie);
        dest.writeString(url);
        dest.writeString(backgroundColor);
        dest.writeString(skippedBtnTitleColor);
        dest.writeString(statusBarStyle);
        dest.writeString(skippedBtnTitle);
        dest.writeString(skippedBtnBackgroundColor);
        if (skippedBtnXOffset == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(skippedBtnXOffset);
        }
        if (skippedBtnYOffset == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(skippedBtnYOffset);
        }
        dest.writeInt(skippedBtnPosition);
        dest.writeInt(countdown);
        dest.writeLong(endDate);
        dest.writeLong(startDate);
    }

    public static final Creator<LauncherConfigEntity> CREATOR = new Creator<LauncherConfigEntity>() {
        @Override
        public LauncherConfigEntity createFromParcel(Parcel in) {
            return new LauncherConfigEntity(in);
        }

        @Override
        public LauncherConfigEntity[] newArray(int size) {
            return new LauncherConfigEntity[size];
        }
    };

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getCountdown() {
        return countdown;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getImage() {
        return image;
    }

    /**
     * May return null, and unboxing that result to an int throws a NullPointerException.
     */
    public Integer getImageHeight() {
        return imageHeight;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public String getLottie() {
        return lottie;
    }

    public String getSkippedBtnBackgroundColor() {
        return skippedBtnBackgroundColor;
    }

    public int getSkippedBtnPosition() {
        return skippedBtnPosition;
    }

    public String getSkippedBtnTitle() {
        return skippedBtnTitle;
    }

    public String getSkippedBtnTitleColor() {
        return skippedBtnTitleColor;
    }

    public Float getSkippedBtnXOffset() {
        return skippedBtnXOffset;
    }

    public Float getSkippedBtnYOffset() {
        return skippedBtnYOffset;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStatusBarStyle() {
        return statusBarStyle;
    }

    public String getUrl() {
        return url;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public void setSkippedBtnBackgroundColor(String skippedBtnBackgroundColor) {
        this.skippedBtnBackgroundColor = skippedBtnBackgroundColor;
    }

    public void setSkippedBtnPosition(int skippedBtnPosition) {
        this.skippedBtnPosition = skippedBtnPosition;
    }

    public void setSkippedBtnTitle(String skippedBtnTitle) {
        this.skippedBtnTitle = skippedBtnTitle;
    }

    public void setSkippedBtnTitleColor(String skippedBtnTitleColor) {
        this.skippedBtnTitleColor = skippedBtnTitleColor;
    }

    public void setSkippedBtnXOffset(Float skippedBtnXOffset) {
        this.skippedBtnXOffset = skippedBtnXOffset;
    }

    public void setSkippedBtnYOffset(Float skippedBtnYOffset) {
        this.skippedBtnYOffset = skippedBtnYOffset;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatusBarStyle(String statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
