// Stand-in for the share framework's entry query: the apps on the device that accept shared content.
package com.alibaba.android.shareframework;

import android.content.pm.ResolveInfo;

import java.util.List;

public interface IQueryShareEntryService {
    List<ResolveInfo> queryShareEntries();
}
