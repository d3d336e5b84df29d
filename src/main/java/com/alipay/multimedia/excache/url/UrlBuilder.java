/*
 * Builds and parses the query strings of local proxy play URLs in four numbered schemes. Each
 * constant pairs a UrlUtils build method with matching real-URL and file-id parsers. Its number is
 * written into the URL as myBuildType through getType. Encrypted schemes sign the realurl value,
 * and file-id schemes add a myfileid parameter. create turns a number such as one from
 * UrlUtils.obtainUrlType back into the constant, and inBuildType and isFileId answer questions
 * about the same numbers.
 */
package com.alipay.multimedia.excache.url;

import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.MusicUtils;

/**
 * @Description: about url build type
 */
public enum UrlBuilder
{
    /**
     * Type 1 signs realurl and writes myfileid, so the file id is read straight from that
     * parameter.
     */
    ENCRYPT_FILEID(1, "encrpted fileId") {
        @Override
        public String buildLocalUrl(String realUrl, String fileId, String ext) {
            return UrlUtils.genLocalForEncryptUrl(realUrl, fileId, ext, true, getType());
        }

        @Override
        public ParseResult parseRealUrl(String localUrl) {
            return UrlUtils.parseRealUrlForEncryptUrl(localUrl);
        }

        @Override
        public ParseResult parseFileId(String localUrl) {
            return UrlUtils.parseMyFileId(localUrl);
        }
    },
    /**
     * Type 2 signs realurl but omits myfileid, so the file id is read from the "fid" field of
     * jsonextra.
     */
    ENCRYPT_URL(2, "encrypted url") {
        @Override
        public String buildLocalUrl(String realUrl, String fileId, String ext) {
            return UrlUtils.genLocalForEncryptUrl(realUrl, fileId, ext, false, getType());
        }

        @Override
        public ParseResult parseRealUrl(String localUrl) {
            return UrlUtils.parseRealUrlForEncryptUrl(localUrl);
        }

        @Override
        public ParseResult parseFileId(String localUrl) {
            return UrlUtils.parseFileId(localUrl);
        }
    },
    /**
     * Type 3 stores realurl as plain Base64 and writes myfileid, which parseMyFileId later reads.
     */
    FILEID(3, "common fileId") {
        @Override
        public String buildLocalUrl(String realUrl, String fileId, String ext) {
            return UrlUtils.genLocalForCommonUrl(realUrl, fileId, ext, true, getType());
        }

        @Override
        public ParseResult parseRealUrl(String localUrl) {
            return UrlUtils.parseRealUrlForCommonUrl(localUrl);
        }

        @Override
        public ParseResult parseFileId(String localUrl) {
            return UrlUtils.parseMyFileId(localUrl);
        }
    },
    /**
     * Builds like FILEID but leaves out myfileid, so its file id is read back from the "fid" field
     * of jsonextra instead.
     */
    URL(4, "common url") {
        @Override
        public String buildLocalUrl(String realUrl, String fileId, String ext) {
            return UrlUtils.genLocalForCommonUrl(realUrl, fileId, ext, false, getType());
        }

        @Override
        public ParseResult parseRealUrl(String localUrl) {
            return UrlUtils.parseRealUrlForCommonUrl(localUrl);
        }

        @Override
        public ParseResult parseFileId(String localUrl) {
            return UrlUtils.parseFileId(localUrl);
        }
    };

    /**
     * mType is the scheme number that is written into the URL. mDesc is used only in the log line
     * in create.
     */
    private static final MLog logger = MusicUtils.getPlayLogger("UrlBuilder");
    private int mType;
    private String mDesc;

    UrlBuilder(int type, String desc) {
        mType = type;
        mDesc = desc;
    }

    /**
     * Accepts exactly the numbers that create maps. If a constant is added, this check, isFileId
     * and the switch in create must all be updated together.
     */
    public static boolean inBuildType(int type) {
        return type == 1
                || type == 2
                || type == 3
                || type == 4;
    }

    /**
     * True for 1 and 3, which are the schemes that pass fileIdConfig=true and so write a myfileid
     * parameter.
     */
    public static boolean isFileId(int type) {
        return type == 1 || type == 3;
    }

    public abstract String buildLocalUrl(String realUrl, String fileId, String ext);

    public abstract ParseResult parseRealUrl(String localUrl);

    public abstract ParseResult parseFileId(String localUrl);

    /**
     * Returns the number as text, for example "2" for ENCRYPT_URL, which ends up as myBuildType=2
     * in the query.
     */
    public String getType() {
        return "" + mType;
    }

    /**
     * Maps a scheme number back to its constant. For example, obtainUrlType(true, false) returns
     * 3, which selects FILEID. Any other number, such as 0 or 5, throws IllegalArgumentException,
     * so callers can check inBuildType first.
     */
    public static UrlBuilder create(int type) {
        UrlBuilder result;
        switch (type) {
            case 1:
                result = ENCRYPT_FILEID;
                break;
            case 2:
                result = ENCRYPT_URL;
                break;
            case 3:
                result = FILEID;
                break;
            case 4:
                result = URL;
                break;
            default:
                throw new IllegalArgumentException("obtainBuilder type doesn't exist type:" + type);
        }
        // The log is written only after a match, because the default case has already thrown.
        logger.d("UrlBuilder type:" + result.mType + " desc:" + result.mDesc);
        return result;
    }
}
