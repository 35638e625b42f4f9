/*
 * Decides whether to show the launch landing page and publishes the result through landingPage,
 * where null means nothing is shown.
 */
package app.ui.launcher;

import com.bratetia.yst.model.config.AppConfigEntity;
import com.bratetia.yst.model.config.LauncherConfigEntity;

import app.core.ui.BaseViewModel;
import app.init.AppContext;
import app.util.LogUtils;

import androidx.lifecycle.MutableLiveData;

public class LandingPageViewModel extends BaseViewModel {
    public final MutableLiveData<LauncherConfigEntity> landingPage = new MutableLiveData<>();

    /**
     *  加载启动页配置
     */
    public void loadLandingPage() {
        AppConfigEntity config = AppContext.getInstance().getStore().getObject("app_global_config", AppConfigEntity.class);
        if (config != null && config.getLandingPage() != null ) {
            // Even with a landing page configured, nothing is shown unless the stored
            // app_launcher_page_ok flag is true.
            if (!AppContext.getInstance().getStore().getBoolean("app_launcher_page_ok")){
                landingPage.setValue(null);
                return;
            }
            LauncherConfigEntity landingPageConfig = config.getLandingPage();
            long time = System.currentTimeMillis();
            LogUtils.logDebug("------>时间, 开始%s, 结束:%s",time-landingPageConfig.getStartDate(), time-landingPageConfig.getEndDate());
            // Dates are compared with System.currentTimeMillis, and both ends are inclusive. With
            // start 1000, end 2000 and countdown 3, a time of 1500 or 2000 shows the page, while a
            // time of 2001 or a countdown of 0 does not.
            if (time < landingPageConfig.getStartDate() || time > landingPageConfig.getEndDate() || landingPageConfig.getCountdown() < 1) {
                //不在有效期内
                LogUtils.logDebug("---->不在有效期内");
                landingPage.setValue(null);
            } else {
                //在有效期内
                LogUtils.logDebug("---->展示启动页");
                landingPage.setValue(landingPageConfig);
            }
        } else {
            landingPage.setValue(null);
        }
    }
}
