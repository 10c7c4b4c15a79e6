// Stand-in for the ZHConverter simplified/traditional Chinese converter; the served zhconverter does the work.
package com.spreada.utils.chinese;

import com.github.nobodxbodon.zhconverter.简繁转换类;

public class ZHConverter {
	public static final int TRADITIONAL = 0;
	public static final int SIMPLIFIED = 1;

	public static String convert(String text, int converterType) {
		if (text == null) {
			return null;
		}
		return 简繁转换类.转换(text, converterType == TRADITIONAL ? 简繁转换类.目标.繁体 : 简繁转换类.目标.简体);
	}
}
