/*
 * Builds and parses the query string of local proxy URLs. The builders append realurl and
 * jsonextra as Base64, then an optional myfileid, then myBuildType, all after the proxy base from
 * LocalNetworkProxy. The parsers read those keys back into a ParseResult, where resultCode 0 means
 * success, 2 means realurl is missing and 3 means the signature check failed. The encrypt variants
 * differ from the common ones only in signing realurl and checking a sign value when parsing.
 */
package com.alipay.multimedia.excache.url;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.LocalNetworkProxy;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

/**
 * @Description: Build or parse request url utils
 */
public class UrlUtils
{

    private static final MLog logger = MusicUtils.getPlayLogger("UrlUtils");

    private UrlUtils() {

    }

    /**
     * The base proxy URL is appended before realUrl is checked, but an empty or null realUrl
     * throws, so the partial builder is never returned. With fileIdConfig false the raw fileId is
     * left out and only jsonextra carries an id.
     */
    public static String genLocalForCommonUrl(String realUrl, String fileId, String ext,
                                              boolean fileIdConfig, String type) {
        final StringBuilder builder = new StringBuilder(256);
        builder.append(LocalNetworkProxy.getRequestUrl());
        if (TextUtils.isEmpty(realUrl)) {
            throw new IllegalArgumentException("realUrl is empty or null");
        }
        // The keys are appended in a fixed order: realurl, jsonextra, optional myfileid, then
        // myBuildType. The parsers find each one by its key with "&" as the delimiter.
        builder.append("?");
        HttpdUtils.addBase64EncodeUrlKV(builder, "realurl=", realUrl, "&");
        HttpdUtils.addBase64EncodeUrlKV(builder, "jsonextra=", ext, "&");
        if (fileIdConfig) {
            HttpdUtils.addUrlKV(builder, "myfileid=", fileId, "&");
        }
        HttpdUtils.addUrlKV(builder, "myBuildType=", type, "&");
        // Removes newline characters from the whole string so that the returned URL is a single
        // line. The logged text is the builder before this step.
        String result = builder.toString().replace("\n", "");
        logger.i("genLocalForEncryptUrl.result=" + builder.toString());
        return result;
    }

    public static String genLocalForEncryptUrl(String realUrl, String fileId, String ext,
                                               boolean fileIdConfig, String type) {
        final StringBuilder builder = new StringBuilder(256);
        builder.append(LocalNetworkProxy.getRequestUrl());
        if (TextUtils.isEmpty(realUrl)) {
            throw new IllegalArgumentException("realUrl is empty or null");
        }
        builder.append("?");
        // Unlike the common builder, realurl is appended through the signing helper.
        // parseRealUrlForEncryptUrl later checks this value against a "sign=" parameter.
        HttpdUtils.addBase64EncodeUrlKVWithSign(builder, "realurl=", realUrl, "&");
        HttpdUtils.addBase64EncodeUrlKV(builder, "jsonextra=", ext, "&");
        if (fileIdConfig) {
            HttpdUtils.addUrlKV(builder, "myfileid=", fileId, "&");
        }
        HttpdUtils.addUrlKV(builder, "myBuildType=", type, "&");
        String result = builder.toString().replace("\n", "");
        logger.i("genLocalForEncryptUrl.result=" + builder.toString());
        return result;
    }

    /**
     * @param fileId
     * @param encrypt
     * @Description: obtain build type
     */
    public static int obtainUrlType(boolean fileId, boolean encrypt) {
        if (fileId) {
            return encrypt ? 1 : 3;
        }
        return encrypt ? 2 : 4;
    }


    /**
     * @param localUrl
     * @Description: parse build type
     */
    public static ParseResult parseBuildType(String localUrl) {
        // On success, content holds the text form of the type and value holds its integer. A
        // missing key, or text that Integer.parseInt rejects such as "abc", sets resultMsg to
        // "parseBuildType failed".
        final String type = HttpdUtils.parseValue("myBuildType=", localUrl, "&");
        final ParseResult pr = new ParseResult();
        try {
            if (!TextUtils.isEmpty(type)) {
                pr.resultCode = 0;
                pr.resultMsg = "success";
                pr.content = type;
                pr.value = Integer.parseInt(type);
            } else {
                pr.resultMsg = "parseBuildType failed";
            }
        } catch (Exception e) {
            pr.resultMsg = "parseBuildType failed";
        }
        return pr;
    }


    public static ParseResult parseFileId(String localUrl) {
        // jsonextra is read with decodeValue, unlike the raw parseValue used for myfileid, because
        // it was added through the Base64 helper. An empty extra or a missing "fid" leaves pr as
        // freshly constructed. Malformed JSON is not caught here, so fastjson's exception reaches
        // the caller.
        final String ext = HttpdUtils.decodeValue("jsonextra=", localUrl, "&");
        final ParseResult pr = new ParseResult();
        if (!TextUtils.isEmpty(ext)) {
            JSONObject json = JSON.parseObject(ext);
            final String fid = json.getString("fid");
            if (!TextUtils.isEmpty(fid)) {
                pr.resultCode = 0;
                pr.resultMsg = "success";
                pr.content = fid;
            }
        }
        return pr;
    }

    public static ParseResult parseMyFileId(String localUrl) {
        // myfileid was written with addUrlKV and no Base64, so its raw value is used as is.
        final String fid = HttpdUtils.parseValue("myfileid=", localUrl, "&");
        final ParseResult pr = new ParseResult();
        if (!TextUtils.isEmpty(fid)) {
            pr.resultCode = 0;
            pr.resultMsg = "success";
            pr.content = fid;
        }
        return pr;
    }

    public static ParseResult parseRealUrlForCommonUrl(String localUrl) {
        final ParseResult pr = new ParseResult();
        // A missing or empty realurl returns resultCode 2 without decoding. Otherwise the value is
        // Base64-decoded with NO_WRAP and turned into a String with the platform default charset.
        final String value = HttpdUtils.parseValue("realurl=", localUrl, "&");
        if (TextUtils.isEmpty(value)) {
            pr.resultCode = 2;
            logger.e("serve.realurl not found.");
            pr.resultMsg = "real url not found.";
            return pr;
        }
        final byte[] origin = Base64.decode(value, Base64.NO_WRAP);
        pr.content = new String(origin);
        pr.resultMsg = "success";
        pr.resultCode = 0;
        return pr;
    }

    /**
     * Parse real url for encrypt url
     */
    public static ParseResult parseRealUrlForEncryptUrl(String localUrl) {
        final ParseResult pr = new ParseResult();
        final String value = HttpdUtils.parseValue("realurl=", localUrl, "&");
        if (TextUtils.isEmpty(value)) {
            pr.resultCode = 2;
            logger.e("serve.realurl not found.");
            pr.resultMsg = "real url not found.";
            return pr;
        }

        // The signature is checked only when PlayerConf.needVerifyPlayUrlSign() is true. It is
        // checked against the still-encoded Base64 text, not the decoded URL. A missing sign or a
        // failed MusicUtils.verify returns resultCode 3 before any decoding.
        final String sign = HttpdUtils.parseValue("sign=", localUrl, "&");
        if (PlayerConf.needVerifyPlayUrlSign() && (TextUtils.isEmpty(sign)
                || !MusicUtils.verify(value, sign))) {
            pr.resultCode = 3;
            pr.resultMsg = "verify sign failed.";
            return pr;
        }

        // Decoding happens only after the optional signature check, so a rejected URL never yields
        // content.
        final byte[] origin = Base64.decode(value, Base64.NO_WRAP);
        pr.content = new String(origin);
        pr.resultMsg = "success";
        pr.resultCode = 0;
        return pr;
    }
}
