/*
 * Static text helpers, mostly built on regular expressions: masking the middle of a string,
 * stripping HTML to plain text, counting characters with non-ASCII ones weighted double, and
 * collecting phone numbers with the pattern that isPhoneRegexp assembles.
 */
package com.android.third.util;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 正则表达式
 *
 */
public class CharacterUtil
{
	/** 用 * 遮盖字符串中间部分 */
	public static String convertToMasks( String name ) {
		// Length decides how much stays visible: 2 turns "ab" into "a*", 3–4 turns "abcd" into
		// "a**d", 5–6 turns "abcdef" into "ab***f", and 7 or more keeps three leading and two
		// trailing characters, so "abcdefghijk" becomes "abc******jk".
		if ( name == null || name.length() == 0 ) {
			return "";
		} else if ( name.length() < 2 ) {
			return name;
		} else if ( name.length() == 2 ) {
			return name.substring( 0, 1 ) + "*";

		} else if ( name.length() >= 3 && name.length() <= 4 ) {
			StringBuffer sb = new StringBuffer();
			sb.append( name.substring( 0, 1 ) );
			for ( int i = 0; i < name.length() - 2; i++ ) {
				sb.append( "*" );
			}
			sb.append( name.substring( name.length() - 1, name.length() ) );
			return sb.toString();
		} else if ( name.length() >= 5 && name.length() <= 6 ) {
			StringBuffer sb = new StringBuffer();
			sb.append( name.substring( 0, 2 ) );
			for ( int i = 0; i < name.length() - 3; i++ ) {
				sb.append( "*" );
			}
			sb.append( name.substring( name.length() - 1, name.length() ) );
			return sb.toString();
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append( name.substring( 0, 3 ) );
			for ( int i = 0; i < name.length() - 5; i++ ) {
				sb.append( "*" );
			}
			sb.append( name.substring( name.length() - 2, name.length() ) );
			return sb.toString();
		}
	}

	/** 清除HTML 标签 */
	public static String delHTMLTag( String htmlStr ) {
		// Null or blank input comes back unchanged; script and style blocks are removed with their
		// contents before the generic tag pattern, which would otherwise leave their inner text.
		if ( !StringUtils.isBlank( htmlStr ) ) {
			try {
				String reg = "<script[^>]*?>[\\s\\S]*?<\\/script>";
				Pattern pattern = Pattern.compile( reg, Pattern.CASE_INSENSITIVE );
				Matcher matcher = pattern.matcher( htmlStr );
				htmlStr = matcher.replaceAll( "" ); // 过滤script标签
				reg = "<style[^>]*?>[\\s\\S]*?<\\/style>";
				pattern = Pattern.compile( reg, Pattern.CASE_INSENSITIVE );
				matcher = pattern.matcher( htmlStr );
				htmlStr = matcher.replaceAll( "" ); // 过滤style标签
				reg = "<[^>]+>";
				pattern = Pattern.compile( reg, Pattern.CASE_INSENSITIVE );
				matcher = pattern.matcher( htmlStr );
				htmlStr = matcher.replaceAll( "" ); // 过滤html标签
				// This removes every whitespace character, including spaces between words, along
				// with &nbsp;.
				reg = "\\s*|\t|\r|\n|&nbsp;";
				pattern = Pattern.compile( reg, Pattern.CASE_INSENSITIVE );
				matcher = pattern.matcher( htmlStr );
				htmlStr = matcher.replaceAll( "" ); // 过滤空格回车标签
				// Runs after &nbsp; is gone and drops any remaining named entity of 1 to 10
				// letters.
				reg = "\\&[a-zA-Z]{1,10};";
				pattern = Pattern.compile( reg, Pattern.CASE_INSENSITIVE );
				matcher = pattern.matcher( htmlStr );
				htmlStr = matcher.replaceAll( "" ); // 过滤HTML实体
				return htmlStr.trim();
			} catch ( PatternSyntaxException e ) {
				e.printStackTrace();
			}
		}
		return htmlStr; // 返回文本字符串
	}

	/** 获取文本的字数(包括汉字+字母) */
	public static int getCharacterNum( String content ) {
		if ( content == null || "".equals( content ) ) {
			return 0;
		} else {
			// Characters outside 0–127 are counted twice, so "ab中" gives 3 + 1 = 4.
			return content.length() + getChineseNum( content );
		}
	}

	/** 返回文本中汉字的个数 */
	public static int getChineseNum( String content ) {
		int chineseNum = 0;
		char temp[] = content.toCharArray();
		// Casting to byte keeps the low 8 bits and sign-extends on the way back to char, so only
		// values 0–127 come back unchanged; every other character, accented Latin included, is
		// counted.
		for ( int i = 0; i < temp.length; i++ ) {
			// 非单字节字符计为汉字
			if ( ( char ) ( byte ) temp[i] != temp[i] ) {
				chineseNum++;
			}
		}
		return chineseNum;
	}

	/** 从给定的字符串获取所有的电话 */
	public static void getPhoneNumFromStrIntoSet( String str, Set<String> phoneSet ) {
		Pattern phonePattern = Pattern.compile( isPhoneRegexp() );
		Matcher matcher = phonePattern.matcher( str );
		// Each non-overlapping match is added as found, the set drops repeats, and the pattern is
		// compiled again on every call.
		while ( matcher.find() ) {
			phoneSet.add( matcher.group() );
		}
	}

	/** 电话号码验证 */
	public static String isPhoneRegexp() {
		String phoneStr = "";
		// The outer non-capturing group joins the mobile alternatives, tried first, with the
		// landline ones: an optional (+86) or 86 prefix, an optional area code of 0 plus two or
		// three digits, a 7 or 8 digit number starting 2–9, and an optional dash extension of 1 to
		// 4 digits.
		phoneStr += "(?:";

		// 电话（座机，手机）
		phoneStr += "" +
				"(?:(\\(\\+?86\\))((13[0-9]{1})|(14[5,7]{1})|(15[0-9]{1})|(18[0,5-9]{1})|(170{1}))+\\d{8})" +
				"|(?:86-?((13[0-9]{1})|(14[5,7]{1})|(15[0-9]{1})|(18[0,5-9]{1})|(170{1}))+\\d{8})" +
				"|(?:((13[0-9]{1})|(14[5,7]{1})|(15[0-9]{1})|(18[0,5-9]{1})|(170{1}))+\\d{8})";

		phoneStr += "|";
		// 固定电话（电话区号：010/021/0731【区号+固定电话7-8位或11位（手机电话）

		phoneStr += "" +
				"(?:(\\(\\+?86\\))(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)" +
				"|(?:(86-?)?(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)";

		phoneStr += ")";

		return phoneStr;
	}

	/**
	 * 判断字符串是否以"数字:"开头.<br/>
	 *
	 * @param str
	 * @return 是:true 否:false
	 */
	public static boolean isStartWithNumericColons( String str ) {
		// matches needs the whole string and . does not cross line breaks, so "12:ab" is true
		// while "12:a\nb" and ":ab" are false.
		Pattern mPattern = Pattern.compile( "^\\d+:.*" );
		Matcher mMatcher = mPattern.matcher( str );
		return mMatcher.matches();
	}

}
