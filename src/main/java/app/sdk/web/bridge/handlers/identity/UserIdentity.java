/*
 * Supplies as the auth token the public userId field, or the literal "nobody" when userId is null
 * or empty.
 */
package app.sdk.web.bridge.handlers.identity;

import android.text.TextUtils;

import app.bridge.api.AuthProvider;

public class UserIdentity implements AuthProvider {
    public String userId;

    @Override
    public String getToken() {
        return TextUtils.isEmpty(userId) ? "nobody" : userId;
    }
}
