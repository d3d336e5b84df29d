/*
 * Parses a binary Tnet frame into a TnetProtocolModel: an 8-byte header (version, 3-byte data
 * length, type, flag, 2-byte option) followed by a data section. The low three bits of the type
 * select plain or gzip data, and the data is then walked as an optional UTF-8 header plus a run of
 * key/value log records. Malformed or truncated input yields a partly filled model rather than an
 * exception from bounds checks.
 */
package com.alibaba.analytics.core.tnet;

import com.alibaba.analytics.utils.ByteUtils;
import com.alibaba.analytics.utils.GzipUtils;

public class TnetAnalysisUtils {
	/**
	 * <pre>
	 *     0 1 2 3 4 5 6 7 8 ... n
	 *     v l l l t f o o d ... d
	 * ---------------------------
	 * v: version = byte[0]
	 * l: length, the length of the data d, byte[1] ~ byte[3]
	 * t: type,  byte[4]
	 * f: flag, byte[5]
	 * o: option, byte[6], byte[7]
	 * d: data, byte[8] ~ byte[len-1]
	 * </pre>
	 */
	public static TnetProtocolModel analysisTnet(byte[] value) {
		// Fewer than 8 bytes cannot hold the fixed header, so no model is built.
		if (value == null || value.length < 8) {
			return null;
		}

		TnetProtocolModel tnetProtocolModel = new TnetProtocolModel();

		int valueLen = value.length;

		int bytePos = 0;

		// version
		int versionLength = 1;
		tnetProtocolModel.setVersion(ByteUtils.bytesToInt(value, bytePos, versionLength));
		bytePos += versionLength;

		// length
		int lengthLength = 3;
		int len = ByteUtils.bytesToInt(value, bytePos, lengthLength);
		tnetProtocolModel.setLength(len);
		bytePos += lengthLength;

		// type
		int typeLenth = 1;
		int type = ByteUtils.bytesToInt(value, bytePos, typeLenth);
		tnetProtocolModel.setType(type);
		bytePos += typeLenth;

		// flag
		int flagLength = 1;
		tnetProtocolModel.setFlags(ByteUtils.bytesToInt(value, bytePos, flagLength));
		bytePos += flagLength;

		// option
		int optionLength = 2;
		tnetProtocolModel.setOption(ByteUtils.bytesToInt(value, bytePos, optionLength));
		bytePos += optionLength;

		// The declared length must match the real data size exactly (len 10 needs an 18-byte
		// array); otherwise only header fields are returned.
		if ((len + 8) != valueLen) {
			return tnetProtocolModel;
		}
		if (len < 1) {
			return tnetProtocolModel;
		}

		//  [0,2]: compression type
		int compressType = type & 0x7;

		if (0 == compressType) {
			analysisPayload(tnetProtocolModel, value, 8);
		} else if (1 == compressType) {
			byte[] gzipValue = GzipUtils.unGzip(ByteUtils.subBytes(value, 8, len));
			analysisPayload(tnetProtocolModel, gzipValue, 0);
		}

		return tnetProtocolModel;
	}

	/**
	 * Reads a 2-byte header length and header string, then records of 4-byte key, 4-byte value
	 * length and UTF-8 value, stored under the key's decimal string; each length is checked so
	 * reading never passes the array end.
	 */
	private static void analysisPayload(TnetProtocolModel tnetProtocolModel, byte[] value, int offsetIndex) {
		if (value == null) {
			return;
		}
		int index = offsetIndex;
		if (index < value.length) {
			// logHeader
			int logHeaderLenth = 2;
			if (value.length - index < logHeaderLenth) {
				return;
			}
			int logHeaderLen = ByteUtils.bytesToInt(value, index, logHeaderLenth);
			index += logHeaderLenth;

			// A header that claims more bytes than remain aborts parsing, so no event logs are
			// read either.
			if (logHeaderLen < 0 || logHeaderLen > value.length - index) {
				return;
			}
			tnetProtocolModel.setHeader(ByteUtils.bytes2UTF8string(value, index, logHeaderLen));
			index += logHeaderLen;
		}

		while (index < value.length) {
			int logKeyLength = 4;
			if (value.length - index < logKeyLength) {
				break;
			}
			int key = ByteUtils.bytesToInt(value, index, logKeyLength);
			index += logKeyLength;

			// log value length
			int logValueLenth = 4;
			if (value.length - index < logValueLenth) {
				break;
			}
			int logValueLen = ByteUtils.bytesToInt(value, index, logValueLenth);
			index += logValueLenth;

			// A truncated record stops the loop but keeps records already stored.
			if (logValueLen < 0 || logValueLen > value.length - index) {
				break;
			}

			String log = ByteUtils.bytes2UTF8string(value, index, logValueLen);
			tnetProtocolModel.getEventLogs().put(String.valueOf(key), log);
			index += logValueLen;
		}
	}
}
