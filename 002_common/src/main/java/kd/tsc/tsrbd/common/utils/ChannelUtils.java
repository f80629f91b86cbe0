/*
 * Detects Chinese characters in text by testing each character on its own against a
 * single-character Unicode range pattern.
 */
package kd.tsc.tsrbd.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 渠道相关的工具类
 **/
public class ChannelUtils {

	public static final Pattern PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");

	/**
	 * 是否汉字
	 *
	 * @param str str
	 * @return 是否汉字
	 */
	public boolean isChineseStr(String str) {
		// Returns true as soon as any one character is in the range, so "abc中" gives true; an
		// empty string gives false.
		for (char ch : str.toCharArray()) {
			Matcher matcher = PATTERN.matcher(String.valueOf(ch));
			if (matcher.find()) {
				return true;
			}
		}
		return false;
	}


}
