/*
 * Holds push-related inputs (tags, account types, an account map keyed by integer, info and key
 * maps and sets, an event id, a badge count and free-form data) behind plain getters and setters
 * with no checks. The Set fields hold each tag, key or account type once, and the accounts map
 * holds one name per integer key, so a second entry for the same key replaces the first.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import java.util.Map;
import java.util.Set;

public class BridgePushParam {

    /**
     * Object keys and values mean entries need runtime type checks when read.
     */
    private Map<Object, Object> data;
    private Set<String>         tags;
    private Set<Integer>        accountTypes;
    private Map<Integer, String>accounts;
    private Map<String, String> info;
    private Set<String>         keys;
    private String              eventId;
    /**
     * An Integer, so null means no badge value was given, which differs from an explicit 0.
     */
    private Integer             badge;


    public Set<Integer> getAccountTypes() {
        return accountTypes;
    }

    public Map<Integer, String> getAccounts() {
        return accounts;
    }

    public Integer getBadge() {
        return badge;
    }

    public Map<Object, Object> getData() {
        return data;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public Set<String> getKeys() {
        return keys;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setAccountTypes(Set<Integer> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setAccounts(Map<Integer, String> accounts) {
        this.accounts = accounts;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    public void setData(Map<Object, Object> data) {
        this.data = data;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }

    public void setKeys(Set<String> keys) {
        this.keys = keys;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
}
