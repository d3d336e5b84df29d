package com.milavan.sharesdk.shareframework;

import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The apps on this device that take shared content (ACTION_SEND), for plugins that check their
 * target app is there.
 */
public interface IQueryShareEntryService {
    List<ResolveInfo> queryShareEntries();
}
