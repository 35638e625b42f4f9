/*
 * Holds a user's profile as string properties plus an untyped corp value, with one getter and one
 * setter per field and no logic of its own. @Keep stops code shrinking from removing or renaming
 * the class, so snake_case field names such as account_type and link_person_cid survive in the
 * built app as written.
 */
package com.bratetia.yst.webcontainer.appfram.auth;

import androidx.annotation.Keep;

/**
 * description: 用户信息
 */
@Keep
public class User {

    /**
     * No field is validated or defaulted; each stays null until its setter runs.
     */
    private String uversion;
    private String cid;
    private String uid;
    private String account;
    private String account_type;
    private String level;
    private String link_person_cid;
    private String mobile;
    private String login_type;
    private String ctype;
    private String name;
    /**
     * corp is typed Object, so callers must check its runtime type before casting, and it may be
     * null.
     */
    private Object corp;
    private String origin;
    private String tokenid;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTokenid() {
        return tokenid;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public String getUversion() {
        return uversion;
    }

    public void setUversion(String uversion) {
        this.uversion = uversion;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Accessor names keep the underscore form of their fields, for example getAccount_type for
     * account_type.
     */
    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLink_person_cid() {
        return link_person_cid;
    }

    public void setLink_person_cid(String link_person_cid) {
        this.link_person_cid = link_person_cid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCorp() {
        return corp;
    }

    public void setCorp(Object corp) {
        this.corp = corp;
    }
}
