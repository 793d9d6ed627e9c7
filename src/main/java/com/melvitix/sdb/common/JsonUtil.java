package com.melvitix.sdb.common;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONObject;

import android.app.Activity;
import android.graphics.Color;

import com.sa.isecurity.plugin.KbdConfig;

/**
 * Reading reply values, checking input and formatting values for display.
 */
public final class JsonUtil {
	private JsonUtil() {
	}

	/**
	 * Every Mandarin pinyin syllable, lowercase, sorted ascending in String.compareTo order, so
	 * that QueryACInfo.binSearch can search it.
	 */
	public static final String[] pinyinIndex = {
		"a", "ai", "an", "ang", "ao", "ba", "bai", "ban", "bang", "bao", "bei", "ben", "beng", "bi",
		"bian", "biao", "bie", "bin", "bing", "bo", "bu", "ca", "cai", "can", "cang", "cao", "ce", "cen",
		"ceng", "cha", "chai", "chan", "chang", "chao", "che", "chen", "cheng", "chi", "chong", "chou",
		"chu", "chua", "chuai", "chuan", "chuang", "chui", "chun", "chuo", "ci", "cong", "cou", "cu",
		"cuan", "cui", "cun", "cuo", "da", "dai", "dan", "dang", "dao", "de", "dei", "den", "deng", "di",
		"dia", "dian", "diao", "die", "ding", "diu", "dong", "dou", "du", "duan", "dui", "dun", "duo",
		"e", "ei", "en", "eng", "er", "fa", "fan", "fang", "fei", "fen", "feng", "fo", "fou", "fu", "ga",
		"gai", "gan", "gang", "gao", "ge", "gei", "gen", "geng", "gong", "gou", "gu", "gua", "guai",
		"guan", "guang", "gui", "gun", "guo", "ha", "hai", "han", "hang", "hao", "he", "hei", "hen",
		"heng", "hong", "hou", "hu", "hua", "huai", "huan", "huang", "hui", "hun", "huo", "ji", "jia",
		"jian", "jiang", "jiao", "jie", "jin", "jing", "jiong", "jiu", "ju", "juan", "jue", "jun", "ka",
		"kai", "kan", "kang", "kao", "ke", "kei", "ken", "keng", "kong", "kou", "ku", "kua", "kuai",
		"kuan", "kuang", "kui", "kun", "kuo", "la", "lai", "lan", "lang", "lao", "le", "lei", "leng",
		"li", "lia", "lian", "liang", "liao", "lie", "lin", "ling", "liu", "lo", "long", "lou", "lu",
		"luan", "lun", "luo", "lv", "lve", "ma", "mai", "man", "mang", "mao", "me", "mei", "men", "meng",
		"mi", "mian", "miao", "mie", "min", "ming", "miu", "mo", "mou", "mu", "na", "nai", "nan", "nang",
		"nao", "ne", "nei", "nen", "neng", "ni", "nian", "niang", "niao", "nie", "nin", "ning", "niu",
		"nong", "nou", "nu", "nuan", "nuo", "nv", "nve", "o", "ou", "pa", "pai", "pan", "pang", "pao",
		"pei", "pen", "peng", "pi", "pian", "piao", "pie", "pin", "ping", "po", "pou", "pu", "qi", "qia",
		"qian", "qiang", "qiao", "qie", "qin", "qing", "qiong", "qiu", "qu", "quan", "que", "qun", "ran",
		"rang", "rao", "re", "ren", "reng", "ri", "rong", "rou", "ru", "rua", "ruan", "rui", "run",
		"ruo", "sa", "sai", "san", "sang", "sao", "se", "sen", "seng", "sha", "shai", "shan", "shang",
		"shao", "she", "shei", "shen", "sheng", "shi", "shou", "shu", "shua", "shuai", "shuan", "shuang",
		"shui", "shun", "shuo", "si", "song", "sou", "su", "suan", "sui", "sun", "suo", "ta", "tai",
		"tan", "tang", "tao", "te", "teng", "ti", "tian", "tiao", "tie", "ting", "tong", "tou", "tu",
		"tuan", "tui", "tun", "tuo", "wa", "wai", "wan", "wang", "wei", "wen", "weng", "wo", "wu", "xi",
		"xia", "xian", "xiang", "xiao", "xie", "xin", "xing", "xiong", "xiu", "xu", "xuan", "xue", "xun",
		"ya", "yan", "yang", "yao", "ye", "yi", "yin", "ying", "yo", "yong", "you", "yu", "yuan", "yue",
		"yun", "za", "zai", "zan", "zang", "zao", "ze", "zei", "zen", "zeng", "zha", "zhai", "zhan",
		"zhang", "zhao", "zhe", "zhei", "zhen", "zheng", "zhi", "zhong", "zhou", "zhu", "zhua", "zhuai",
		"zhuan", "zhuang", "zhui", "zhun", "zhuo", "zi", "zong", "zou", "zu", "zuan", "zui", "zun",
		"zuo" };

	/**
	 * The value under key as text, or "" when the key is missing.
	 */
	public static String getString(JSONObject json, String key) {
		return json.optString(key);
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * Toasts that the field named label is required and returns false when value is empty.
	 */
	public static boolean checkNotEmpty(Activity activity, String label, String value) {
		if (isEmpty(value)) {
			UiHelper.showToast(activity, label + "不能为空！");
			return false;
		}
		return true;
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isMobileNumber(String value) {
		return value != null && value.matches("1\\d{10}");
	}

	/**
	 * Dates as yyyyMMdd: false when begin is after end.
	 */
	public static boolean isDateRangeValid(String begin, String end) {
		return begin.compareTo(end) <= 0;
	}

	/**
	 * An amount with thousands separators and two decimals; text that is no number stays as it is.
	 */
	public static String formatAmount(String amount) {
		try {
			return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	/**
	 * An account number in groups of four digits.
	 */
	public static String formatAccountNo(String acNo) {
		return acNo.replaceAll("(.{4})(?=.)", "$1 ");
	}

	/**
	 * An account number with all but its first and last four characters masked.
	 */
	public static String maskAccountNo(String acNo) {
		if (acNo.length() <= 8) {
			return acNo;
		}
		StringBuilder masked = new StringBuilder(acNo.substring(0, 4));
		for (int i = 8; i < acNo.length(); i++) {
			masked.append('*');
		}
		return masked.append(acNo.substring(acNo.length() - 4)).toString();
	}

	/**
	 * The value as text, "" for null.
	 */
	public static String toDisplayString(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * The secure keyboard settings of a six-digit password field; fieldName keeps each field's
	 * keyboard session apart.
	 */
	public static KbdConfig getPasswordKbdConfig(String fieldName) {
		KbdConfig config = new KbdConfig();
		config.accepts = "^\\d{6}$";
		config.appName = "SA-iSecurity Plugin_" + fieldName;
		config.textColor = Color.BLACK;
		config.applicationPlatform = "";
		config.encryptionPlatform = "D34E8935D58322F7D26F9F234F32367C4ABE364DFA0476D1711FD46DF7326FA86B94D728858377AA967CC2C1778AA2ED738F1F9FB91B0E7E8CD02671B033204330FB074C6E32F41B8AC6AE8EE0F0BCFDCBC820982BB477D4DF43C18B5005BFE8770A5353075C357107535ACB39AF95156349D6F705E770181A0034B1D2393F1B";
		return config;
	}
}
