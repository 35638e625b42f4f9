/*
 * Identifies which of three app processes the code runs in by matching the running-process list
 * against known process names and the current pid. The result is cached as a code: -1 for none, 1
 * for the base name, 2 for the :permission process, 3 for the :xg_vip_service process. getInstance
 * computes it once before publishing the singleton. The is*Process checks and getProcessName read
 * the cached value.
 */
package app.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import app.init.AppContext;

import java.util.List;

public class ProcessChecker {
    /**
     * -1 means not detected yet or no match; getProcessType reruns detection while the value stays
     * -1.
     */
    public int processType = -1;
    public String processName = "";
    public static volatile ProcessChecker instance;


    public ProcessChecker() {
    }

    public static ProcessChecker getInstance() {
        if (instance == null) {
            synchronized (ProcessChecker.class) {
                if (instance == null) {
                    ProcessChecker checker = new ProcessChecker();
                    // Detection runs once here, before the instance is published, so the
                    // is*Process checks read a filled field.
                    checker.getProcessType();
                    instance = checker;
                }
            }
        }
        return instance;
    }

    public int detectProcessType() {
        int processType = -1;
        ActivityManager am = (ActivityManager) AppContext.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        //获取运行进程信息
        List<ActivityManager.RunningAppProcessInfo> processinfolist = am.getRunningAppProcesses();
        //循环判断进程
        if (processinfolist != null) {
            // A name match alone is not enough; the entry's pid must equal this process's pid,
            // otherwise the loop continues.
            for (android.app.ActivityManager.RunningAppProcessInfo appProcess : processinfolist) {
                if ("com.bratetia.gaj".equals(appProcess.processName)) {
                    if (appProcess.pid == Process.myPid()) {//Process.myPid():获取当前进程的pid
                        processType = 1;
                        break;
                    }
                } else if ("com.bratetia.gaj:permission".equals(appProcess.processName)) {
                    if (appProcess.pid == Process.myPid()) {//Process.myPid():获取当前进程的pid
                        processType = 2;
                        break;
                    }
                } else if ("com.bratetia.gaj:xg_vip_service".equals(appProcess.processName)) {
                    if (appProcess.pid == Process.myPid()) {//Process.myPid():获取当前进程的pid
                        processType = 3;
                        break;
                    }
                }
            }
        }
        // Stays -1 if the list is null or no entry matches both name and pid.
        return processType;
    }

    public final int getProcessType() {
        if (processType == -1) {
            processType = detectProcessType();
        }
        return processType;
    }


    public String getProcessName() {
        // Maps the cached code back to a name; for code -1 nothing is assigned, so an empty string
        // is returned and the mapping is tried again on the next call.
        if (TextUtils.isEmpty(processName)) {
            if (isMainProcess()) {
                processName = "com.bratetia.gaj";
            } else if (isVipProcess()) {
                processName = "com.bratetia.gaj:xg_vip_service";
            } else if (isPermissionProcess()) {
                processName = "com.bratetia.gaj:permission";
            }
        }
        return processName;
    }


    public boolean isMainProcess() {
        return this.processType == 1;
    }


    public boolean isPermissionProcess() {
        return this.processType == 2;
    }

    public boolean isVipProcess() {
        return this.processType == 3;
    }

}
