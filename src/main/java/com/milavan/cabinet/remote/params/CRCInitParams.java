/*
 * Declares what the cabinet remote layer needs at initialization: the host Application and the
 * mtop environment mode.
 */
package com.milavan.cabinet.remote.params;

import android.app.Application;

import mtopsdk.mtop.domain.EnvModeEnum;

public interface CRCInitParams {

    Application bindApp();

    EnvModeEnum getMtopEnv();
}
