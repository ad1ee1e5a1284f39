/*
 * Regular expressions for settings text: SECTION_PATTERN captures the name inside a leading
 * "[name]", and KEY_VALUE_PATTERN splits at the last '=' because its first group is greedy, so
 * "a=b=c" gives key "a=b" and value "c".
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.settings;

import java.util.regex.Pattern;

/**
 * 実行設定ファイルの解析に用いる定数クラス
 */
public class SettingsConstants {
    public final static String TAG = JsonSettingsLoader.class.getSimpleName();

	/** 実行設定ファイルにおけるセクションを表す正規表現パターン */
	// 取り出したいセクション名表す文字列はカッコ"()"で囲む
	public static final Pattern SECTION_PATTERN = Pattern.compile("^\\[(.+)\\]");
	/** 実行設定ファイルにおけるキーおよび値を表す正規表現パターン */
	// 取り出したいkey, valueをそれぞれカッコ"()"で囲む
	public static final Pattern KEY_VALUE_PATTERN = Pattern.compile("(.+)=(.+)");

}
