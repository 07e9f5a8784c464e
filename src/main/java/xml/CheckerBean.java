package xml;

import java.util.regex.Pattern;

/* チェック項目や，条件 */
class CheckerBean
{
	boolean indispensable;	// 必須かどうか．trueならばタグは省略できない
	/**
	 * Bit flags of the subtasks an item applies to: 1 SQ-STD, 2 SQ-SCR, 4 STD-SCR.
	 */
	int task;	// 適用する合目的型（ビットフラグ）
	Pattern pattern;	// 要素名または属性値のパターンチェック，ｎｕｌｌならば無条件で正当
}
