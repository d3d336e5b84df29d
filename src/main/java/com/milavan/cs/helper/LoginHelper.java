/*
 * Decides whether a logged-in user still has to pick a CP account, through a lazily created shared
 * instance.
 */
package com.milavan.cs.helper;

import android.text.TextUtils;

import com.milavan.login.LoginManager;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.Session;

public class LoginHelper {
    private static LoginHelper instance;

    public static LoginHelper instance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public boolean needChooseCp(Session data) {
        boolean needChooseCp = false;
        // Once an aligned CP code is stored through LoginManager, no choice is needed and false is
        // returned without reading the session.
        if (TextUtils.isEmpty(LoginManager.instance().alignedCPCode())) {
            boolean hasFWD = false;
            String[] keys = data.getEnterpriseAccounts().keySet().toArray(new String[data.getEnterpriseAccounts().keySet().size()]);
            for (int i = 0; i < keys.length; i++) {
                if (data.getEnterpriseAccounts().get(keys[i]) != null
                        && data.getEnterpriseAccounts().get(keys[i]).userInfoDO != null
                        && "CN_FW".equals(data.getEnterpriseAccounts().get(keys[i]).userInfoDO.cpCode)) {
                    hasFWD = true;
                }
            }
            // Accounts whose cpCode is "CN_FW" are not counted: three accounts including one
            // "CN_FW" need a choice, two including one do not, and without such an account any two
            // accounts need a choice.
            if ((hasFWD && data.getEnterpriseAccounts().size() > 2)
                    || (!hasFWD && data.getEnterpriseAccounts().size() > 1)) {
                needChooseCp = true;
            }
        }
        return needChooseCp;
    }
}
