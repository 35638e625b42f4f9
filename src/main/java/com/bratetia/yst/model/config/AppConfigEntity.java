/*
 * Gathers the whole app configuration: script injection list, sharing, home tab bar, intercept
 * rules, landing page, face verification, side menu, navigation bar and a flag that disables
 * activity hijack. The result moves between components as one Parcelable. Each nested config is
 * itself Parcelable and is written in a fixed sequence that the Parcel constructor reads back in
 * the same sequence, with the boolean last as a byte.
 */
package com.bratetia.yst.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppConfigEntity implements Parcelable {

    // js语法注入的配置
    private List<InjectConfigEntity> injectList;
    // 分享相关配置
    private ShareConfigEntity shareConfig;
    // homepage 默认tab配置
    private HomePageTabConfigEntity tabbarConfig;

    // js拦截
    private InterceptConfigEntity interceptList;
    // 落地页配置
    private LauncherConfigEntity landingPage;

    /**
     * 人脸鉴权
     */
    private AppAuthConfig faceConfig;

    /**
     * 抽屉
     */
    private AppSideMenuConfig sideMenu;

    /**
     * navBar
     */
    private AppNavBarConfig navbarConfig;

    /**
     * 禁用hijack跳转
     */
    private boolean disableActivityHijack;


    /**
     * Leaves every nested config null and disableActivityHijack false until the setters fill them
     * in.
     */
    public AppConfigEntity() {
    }

    /**
     * The read order must mirror writeToParcel exactly: injectList, shareConfig, tabbarConfig,
     * interceptList, landingPage, faceConfig, sideMenu, navbarConfig, then the flag. Each
     * readParcelable is given the class loader of its expected type so the nested object can be
     * created. A null field written by writeParcelable comes back as null.
     */
    public AppConfigEntity(Parcel in) {
        // createTypedArrayList pairs with writeTypedList. A null list written there is read back
        // as null rather than as an empty list.
        injectList = in.createTypedArrayList(InjectConfigEntity.CREATOR);
        shareConfig = in.readParcelable(ShareConfigEntity.class.getClassLoader());
        tabbarConfig = in.readParcelable(HomePageTabConfigEntity.class.getClassLoader());
        interceptList = in.readParcelable(InterceptConfigEntity.class.getClassLoader());
        landingPage = in.readParcelable(LauncherConfigEntity.class.getClassLoader());
        faceConfig = in.readParcelable(AppAuthConfig.class.getClassLoader());
        sideMenu = in.readParcelable(AppSideMenuConfig.class.getClassLoader());
        navbarConfig = in.readParcelable(AppNavBarConfig.class.getClassLoader());
        // The flag is the last byte in the parcel, and any non-zero value means true.
        disableActivityHijack = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    // getter and setter

    public AppAuthConfig getFaceConfig() {
        return faceConfig;
    }

    public List<InjectConfigEntity> getInjectList() {
        return injectList;
    }

    public InterceptConfigEntity getInterceptList() {
        return interceptList;
    }

    public LauncherConfigEntity getLandingPage() {
        return landingPage;
    }

    public AppNavBarConfig getNavbarConfig() {
        return navbarConfig;
    }

    public ShareConfigEntity getShareConfig() {
        return shareConfig;
    }

    public AppSideMenuConfig getSideMenu() {
        return sideMenu;
    }

    public HomePageTabConfigEntity getTabbarConfig() {
        return tabbarConfig;
    }

    public boolean isDisableActivityHijack() {
        return disableActivityHijack;
    }

    public void setDisableActivityHijack(boolean disableActivityHijack) {
        this.disableActivityHijack = disableActivityHijack;
    }

    public void setFaceConfig(AppAuthConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public void setInjectList(List<InjectConfigEntity> injectList) {
        this.injectList = injectList;
    }

    public void setInterceptList(InterceptConfigEntity interceptList) {
        this.interceptList = interceptList;
    }

    public void setLandingPage(LauncherConfigEntity landingPage) {
        this.landingPage = landingPage;
    }

    public void setNavbarConfig(AppNavBarConfig navbarConfig) {
        this.navbarConfig = navbarConfig;
    }

    public void setShareConfig(ShareConfigEntity shareConfig) {
        this.shareConfig = shareConfig;
    }

    public void setSideMenu(AppSideMenuConfig sideMenu) {
        this.sideMenu = sideMenu;
    }

    public void setTabbarConfig(HomePageTabConfigEntity tabbarConfig) {
        this.tabbarConfig = tabbarConfig;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Adding a new nested config means writing it here and reading it in the Parcel
        // constructor at the same position. Otherwise every value after it is read from the wrong
        // place.
        parcel.writeTypedList(injectList);
        parcel.writeParcelable(shareConfig, i);
        parcel.writeParcelable(tabbarConfig, i);
        parcel.writeParcelable(interceptList, i);
        parcel.writeParcelable(landingPage, i);
        parcel.writeParcelable(faceConfig, i);
        parcel.writeParcelable(sideMenu, i);
        parcel.writeParcelable(navbarConfig, i);
        // Written last, matching the final readByte in the Parcel constructor.
        parcel.writeByte((byte) (disableActivityHijack ? 1:0));
    }

    public static final Creator<AppConfigEntity> CREATOR = new Creator<AppConfigEntity>() {
        @Override
        public AppConfigEntity createFromParcel(Parcel in) {
            return new AppConfigEntity(in);
        }

        @Override
        public AppConfigEntity[] newArray(int size) {
            return new AppConfigEntity[size];
        }
    };
}
