/*
 * Normalizes a phone number into a form that starts with a plus sign.
 */
package kd.tsc.tsrbd.common.utils;

import kd.bos.util.StringUtils;

public final class TerracePhoneFormChangeUtil {
	
	
	public static String getFormChangePhone(String phone) {
		String result = "";
		// Empty input gives ""; any '+' keeps the phone as is; a '-' alone gets "+" prefixed;
		// otherwise "+86-" is prefixed, so "123" becomes "+86-123".
		if (StringUtils.isEmpty(phone)) {
			return result;
		}else if (phone.indexOf('+') != -1) {
			return phone;
		}else if (phone.indexOf('-') != -1) {
			return "+" + phone;
		}else {
			return "+86-" + phone;
		}
	}
}
