package com.taobao.wireless.tbShortUrl.helper;

import android.os.AsyncTask;

import com.taobao.wireless.tbShortUrl.entity.CodeResult;
import com.taobao.wireless.tbShortUrl.util.ShortUrlUtil;

/**
 * Encodes one URL through the online service off the calling thread.
 */
public class HttpAsyncTask extends AsyncTask<Object, Void, CodeResult> {
	private final String srcUrl;
	private final Integer parseType;
	private final Long timeout;

	public HttpAsyncTask(String srcUrl, Integer parseType, Long timeout) {
		this.srcUrl = srcUrl;
		this.parseType = parseType;
		this.timeout = timeout;
	}

	@Override
	protected CodeResult doInBackground(Object... params) {
		return ShortUrlUtil.encodeShortUrlByTimeOutAction(srcUrl, timeout, parseType);
	}
}
