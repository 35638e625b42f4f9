/*
 * Mutable request bean: callers fill it through the setters, and each getter returns its field
 * unchanged, with no validation and no defaults beyond Java's own (null for the strings and
 * businessInfo, 0 for timeStamp and mode).
 */
package com.bratetia.yst.common.network.req;

import androidx.annotation.Keep;

@Keep
public class DabbyCertCodeReq {
    private String authType;

    private String businessExtraInfo;

    /**
     * Held by reference: setBusinessInfo stores the caller's instance, so later changes to that
     * object show through getBusinessInfo.
     */
    private DabbyBusinessInfoReq businessInfo;

    private String idType;

    private String idNumber;

    private String name;

    private String checkSign;

    /**
     * Stays 0 until setTimeStamp is called; nothing here fills it in.
     */
    private long timeStamp;

    private int mode;
    public String getAuthType() {
        return authType;
    }

    public String getBusinessExtraInfo() {
        return businessExtraInfo;
    }

    public DabbyBusinessInfoReq getBusinessInfo() {
        return businessInfo;
    }

    public String getCheckSign() {
        return checkSign;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdType() {
        return idType;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setBusinessExtraInfo(String businessExtraInfo) {
        this.businessExtraInfo = businessExtraInfo;
    }

    public void setBusinessInfo(DabbyBusinessInfoReq businessInfo) {
        this.businessInfo = businessInfo;
    }

    public void setCheckSign(String checkSign) {
        this.checkSign = checkSign;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Prints mode, authType, idType, idNumber, name, timeStamp and checkSign in that order;
     * businessExtraInfo and businessInfo are not part of the text.
     */
    @Override
    public String toString() {
        return "DabbyCertCodeReq{" +
                "mode=" + mode +
                ", authType='" + authType + '\'' +
                ", idType='" + idType + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", name='" + name + '\'' +
                ", timeStamp=" + timeStamp +
                ", checkSign='" + checkSign + '\'' +
                '}';
    }
}
