package com.alibaba.ariver.app.api.point.dialog;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point asked about agreement links in a dialog. */
public interface AgreementConfirmPoint extends Extension {
    /** Opens the agreement the user tapped. */
    void onAgreementClick(App app, String url);

    /** Whether the app may show the agreement at this URL as a link. */
    boolean hasPermission(App app, String url);
}
