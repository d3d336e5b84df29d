package com.milavan.wireless.sdk.dplatform.delivery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last delivery login (company, account, password) in the app's preferences.
 */
public class DeliveryLoginDataCenter {

    private static final String SP_NAME = "delivery_login_data";

    public static void save(LoginData data, Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("comp", data.getComp())
                .putString("account", data.getAccount())
                .putString("pwd", data.getPwd())
                .apply();
    }

    public static LoginData get(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!sp.contains("account")) {
            return null;
        }
        return new LoginData(sp.getString("comp", null), sp.getString("account", null), sp.getString("pwd", null));
    }

    public static class LoginData {

        private String comp;
        private String account;
        private String pwd;

        public LoginData(String comp, String account, String pwd) {
            this.comp = comp;
            this.account = account;
            this.pwd = pwd;
        }

        public String getComp() {
            return comp;
        }

        public String getAccount() {
            return account;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
