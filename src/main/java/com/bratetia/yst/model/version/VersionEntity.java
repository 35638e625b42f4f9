/*
 * Carries one app-update description (changelog, prompt interval and count, title, update time,
 * download URL, upgrade type, version string and market settings) and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the fields in one
 * fixed order, and CREATOR hands each parcel to that constructor, so any new field must be written
 * and read at the same position. The is...Upgrade checks compare upgradeType against the
 * UpgradeType codes. equals compares every field, while hashCode uses all of them except
 * marketList.
 */
package com.bratetia.yst.model.version;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class VersionEntity implements Parcelable {

    /**
     * 更新日志
     */
    private String changelog;
    /**
     * 提示弹窗间隔
     */
    private long interval;
    private int times;
    /**
     * 弹出标题
     */
    private String title;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 安装包下载地址
     */
    private String updateUrl;
    /**
     * 升级类型
     * 0 不更新 1 强制更新 2 提示更新
     */
    private int upgradeType;
    /**
     * 版本号
     */
    private String version;
    /**
     * 是否在应用市场更新
     */
    private boolean updateInMarket;

    /**
     * 应用市场列表
     */
    private List<String> marketList;

    /**
     * Codes stored in upgradeType; any value outside 0 to 2 makes all three is...Upgrade checks
     * return false.
     */
    public interface UpgradeType {
        int NONE = 0;
        int FORCE = 1;
        int RECOMMEND = 2;
    }

    public boolean isForceUpgrade() {
        return UpgradeType.FORCE == upgradeType;
    }

    public boolean isRecommendUpgrade() {
        return UpgradeType.RECOMMEND == upgradeType;
    }

    public boolean isNoneUpgrade() {
        return UpgradeType.NONE == upgradeType;
    }


    /**
     * Leaves every field at its Java default (null strings and list, zero numbers, false flag), so
     * isNoneUpgrade() is true on a fresh instance.
     */
    public VersionEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a single mismatch shifts every
     * later value, for example reading interval as an int would misalign times, title and
     * everything after.
     */
    public VersionEntity(Parcel in) {
        changelog = in.readString();
        interval = in.readLong();
        times = in.readInt();
        title = in.readString();
        updateTime = in.readLong();
        updateUrl = in.readString();
        upgradeType = in.readInt();
        version = in.readString();
        // The flag travels as one byte, and any non-zero byte reads back as true.
        updateInMarket = in.readByte() != 0;
        // Pairs with writeStringList; a null list written out comes back as null rather than an
        // empty list.
        marketList = in.createStringArrayList();
    }

    /**
     * The platform rebuilds instances from a Parcel through this; newArray only allocates slots,
     * all of them null.
     */
    public static final Creator<VersionEntity> CREATOR = new Creator<VersionEntity>() {
        @Override
        public VersionEntity createFromParcel(Parcel in) {
            return new VersionEntity(in);
        }

        @Override
        public VersionEntity[] newArray(int size) {
            return new VersionEntity[size];
        }
    };

    public String getChangelog() {
        return changelog;
    }

    public long getInterval() {
        return interval;
    }

    public int getTimes() {
        return times;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getVersion() {
        return version;
    }

    public boolean isUpdateInMarket() {
        return updateInMarket;
    }

    public List<String> getMarketList() {
        return marketList;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdateInMarket(boolean updateInMarket) {
        this.updateInMarket = updateInMarket;
    }

    public void setMarketList(List<String> marketList) {
        this.marketList = marketList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings, numbers, a byte and a string list are written, with no
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(changelog);
        dest.writeLong(interval);
        dest.writeInt(times);
        dest.writeString(title);
        dest.writeLong(updateTime);
        dest.writeString(updateUrl);
        dest.writeInt(upgradeType);
        dest.writeString(version);
        // Stored as 1 or 0 in a byte; the Parcel constructor treats any non-zero byte as true.
        dest.writeByte((byte) (updateInMarket ? 1 : 0));
        dest.writeStringList(marketList);
    }

    @Override
    public String toString() {
        return "VersionEntity{" +
                "changelog='" + changelog + '\'' +
                ", interval=" + interval +
                ", times=" + times +
                ", title='" + title + '\'' +
                ", updateTime=" + updateTime +
                ", updateUrl='" + updateUrl + '\'' +
                ", upgradeType=" + upgradeType +
                ", version='" + version + '\'' +
                ", updateInMarket=" + updateInMarket +
                ", marketList=" + marketList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut avoids comparing ten fields against itself.
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof VersionEntity)) {
            return false;
        }
        VersionEntity that = (VersionEntity) o;
        // Primitives are compared first, then references through Objects.equals, so two null
        // strings or two null lists count as equal.
        return interval == that.interval &&
                times == that.times &&
                updateTime == that.updateTime &&
                upgradeType == that.upgradeType &&
                updateInMarket == that.updateInMarket &&
                Objects.equals(changelog, that.changelog) &&
                Objects.equals(title, that.title) &&
                Objects.equals(updateUrl, that.updateUrl) &&
                Objects.equals(marketList, that.marketList) &&
                Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        // marketList is left out of the hash; entities that differ only in it hash alike but still
        // differ under equals, which keeps the equals/hashCode contract.
        return Objects.hash(changelog, interval, times,
                title, updateTime, updateUrl,
                upgradeType, version, updateInMarket);
    }


}
