package com.alibaba.ariver.app.api.permission;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's proxy of the start options an app may switch (the host registers it); no member is called in this build. */
public interface MagicOptionsControlProxy extends Proxiable {
}
