/*
 * Signs a sorted parameter map. The query built by TopUtil.getBeforeSign is wrapped between two
 * copies of the secret, hashed with MD5 over its UTF-8 bytes, and returned as hex.
 */
package com.milavan.sdk.common.security;

import com.milavan.sdk.common.util.TopUtil;

import java.security.MessageDigest;
import java.util.TreeMap;

@Deprecated
public class DefaultSignatureImpl implements Signature {
	private String secret;
	public DefaultSignatureImpl(String secret) {
		this.secret = secret;
	}

	@Override
	public String sign(TreeMap<String, String> params) {
		String result = null;
		// The buffer starts with the secret, and TreeMap hands the parameters over with keys in
		// ascending order.
		StringBuffer query = TopUtil.getBeforeSign(params,new StringBuffer(secret));
		// A null query gives a null result rather than a signature.
		if (query != null) {
			query.append(secret);
			byte[] bytes = null;
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				bytes = md.digest(query.toString().getBytes("utf-8"));
				result = TopUtil.byte2hex(bytes);
			} catch (Exception e) {
				// Any digest or encoding failure is rethrown as an unchecked exception that does
				// not carry the original cause.
				throw new RuntimeException("sign error !");
			}
		}
		return result;
	}

}
