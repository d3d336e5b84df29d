/*
 * Plain data holder for one selectable video definition, filled by the parsers in DefinitionUtils
 * and grouped by DefinitionInfo; what quality means depends on the parser: a code-mapped value
 * from user info, the pixel height from UPS data, or the SDK bit-stream quality.
 */
package com.alipay.mobile.beehive.video.base.definition;

import com.alipay.playerservice.data.BitStream;

/**
 * 视频平滑信息
 */
public class Definition {
	/**
	 * 文本描述
	 */
	public String text;
	/**
	 * 详细描述
	 */
	public String desc;
	/**
	 * 视频平滑code
	 */
	public int quality;
	/**
	 * 宽度
	 */
	public int width;
	/**
	 * 高度
	 */
	public int height;
	/**
	 * 比特率
	 */
	public int bps;
	/**
	 * 大小，字节为单位
	 */
	public long size;
	/**
	 * 视频地址
	 */
	public String url;
	/**
	 * 视频program id
	 */
	public String programId;
	/**
	 * sdk里比特率信息
	 */
	public BitStream bitStream;

	@Override
	public String toString() {
		return "Definition{" +
				"text='" + text + '\'' +
				", desc='" + desc + '\'' +
            ", quality=" + quality +
            ", width=" + width +
            ", height=" + height +
            ", bps=" + bps +
            ", size=" + size +
            ", url='" + url + '\'' +
            ", programId='" + programId + '\'' +
            ", bitStream=" + bitStream +
            '}';
	}
}
