/*
 * Builds lists of KeyboardItem cells, one cell per entry of a fixed label table, and maps a single
 * letter or kana to its alternate form. Each builder walks its table by index and appends one item
 * whose kind (mode key, image key, text or empty) is chosen from that index. It then reads the
 * item back with items.get(i) to set keyboard type, flags, line count and margins. Tables hold 49
 * cells in rows of ten, 19 in rows of five, 35 in rows of seven, or 22 domain cells in rows of
 * five. Builders share only the static label arrays, which they read, and each call returns a new
 * list.
 */
package jp.obnovio.android.model;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;

/**
 * Holds only static members, so callers use the builders and toggleKanaCase without creating an
 * instance.
 */
public class KeyboardItemListBuilder {
	/**
	 * Five rows of ten cells, read row by row. Column 0 holds the mode keys at 0, 10 and 20,
	 * column 9 holds the image keys at 9, 19, 29 and 39, and the empty strings at 30 and 40 become
	 * EMPTY cells. The last row has nine entries, so the length is 49 and the highest index any
	 * ten-column builder tests is 48.
	 */
	private static final String[] lowerAlphaLabels = {
		"英数", "a", "b", "c", "d", "e", "f", "g", "@", "戻る",
		"記号", "h", "i", "j", "k", "l", "m", "n", "-", " ", 
		"@以降", "o", "p", "q", "r", "s", "t", "u", "_", "みぎ",
		"", "v", "w", "x", "y", "z", "1", "2", ".", "ひだり",
		"", "3", "4", "5", "6", "7", "8", "9", "0"
	};

	/**
	 * Same 49-cell grid as lowerAlphaLabels. Only the three mode-key captions in column 0 differ,
	 * so every character cell keeps the same index in both tables.
	 */
	private static final String[] lowerSymbolLabels = {
		"abc", "a", "b", "c", "d", "e", "f", "g", "@", "戻る", 
		"#$%", "h", "i", "j", "k", "l", "m", "n", "-", " ",
		"domain", "o", "p", "q", "r", "s", "t", "u", "_", "みぎ",
		"", "v", "w", "x", "y", "z", "1", "2", ".", "ひだり",
		"", "3", "4", "5", "6", "7", "8", "9", "0"
	};
	
	/**
	 * Lowercase letter grid with a third set of mode-key captions at 0, 10 and 20.
	 * buildMixedAlphaItems builds its cells from this table.
	 */
	private static final String[] mixedSymbolLabels = {
		"英数", "a", "b", "c", "d", "e", "f", "g", "@", "戻る", 
		"大文字", "h", "i", "j", "k", "l", "m", "n", "-", " ",
		"記号", "o", "p", "q", "r", "s", "t", "u", "_", "みぎ",
		"", "v", "w", "x", "y", "z", "1", "2", ".", "ひだり",
		"", "3", "4", "5", "6", "7", "8", "9", "0"
	};
	
	/**
	 * Lowercase letter grid with the short mode-key captions in column 0.
	 * buildMixedAlphaSymbolItems builds its cells from this table.
	 */
	private static final String[] upperSymbolLabels = {
		"abc", "a", "b", "c", "d", "e", "f", "g", "@", "戻る",                
		"ABC", "h", "i", "j", "k", "l", "m", "n", "-", " ",                   
		"#$%", "o", "p", "q", "r", "s", "t", "u", "_", "みぎ",
		"", "v", "w", "x", "y", "z", "1", "2", ".", "ひだり",
		"", "3", "4", "5", "6", "7", "8", "9", "0"
	};

	
	/**
	 * Uppercase grid laid out like mixedSymbolLabels: the same mode-key captions and non-letter
	 * cells, with A to Z at the same indices (A at 1, H at 11, Z at 35).
	 */
	private static final String[] upperAlphaLabels = {
		"英数", "A", "B", "C", "D", "E", "F", "G", "@", "戻る",   
		"大文字", "H", "I", "J", "K", "L", "M", "N", "-", " ",
		"記号", "O", "P", "Q", "R", "S", "T", "U", "_", "みぎ",
		"", "V", "W", "X", "Y", "Z", "1", "2", ".", "ひだり",                           
		"", "3", "4", "5", "6", "7", "8", "9", "0"                 
	};
	
	/**
	 * Uppercase grid with the short mode-key captions, parallel index for index to
	 * upperSymbolLabels.
	 */
	private static final String[] upperAlphaSymbolLabels = {
		"abc", "A", "B", "C", "D", "E", "F", "G", "@", "戻る",                
		"ABC", "H", "I", "J", "K", "L", "M", "N", "-", " ",                   
		"#$%", "O", "P", "Q", "R", "S", "T", "U", "_", "みぎ",
		"", "V", "W", "X", "Y", "Z", "1", "2", ".", "ひだり",
		"", "3", "4", "5", "6", "7", "8", "9", "0"
	};
	
	/**
	 * Five-column grid of 22 cells. Mode keys sit at 0, 5 and 10, image keys at 4, 9, 14 and 19,
	 * and empty strings at 15 and 20; every other cell holds a multi-character domain suffix.
	 * Index 9 holds an ideographic space, not an ASCII space.
	 */
	private static final String[] emailDomainLabels = {
		"英数", "@", "docomo.ne.jp", "softbank.ne.jp", "戻る",
		"記号", "i.softbank.jp", "au.com", "ezweb.ne.jp", "　",                         
		"@以降", "ybb.ne.jp", "gmail.com", "yahoo.co.jp", "みぎ",
		"", "yahoo.ne.jp", "icloud.com", ".com", "ひだり",
		"", ".jp"
	};
	
	/**
	 * Same 22-cell layout as emailDomainLabels, with the short mode-key captions at 0, 5 and 10
	 * and identical suffix cells.
	 */
	private static final String[] emailDomainSymbolLabels = {
		"abc", "@", "docomo.ne.jp", "softbank.ne.jp", "戻る",
		"#$%", "i.softbank.jp", "au.com", "ezweb.ne.jp", "　",                         
		"domain", "ybb.ne.jp", "gmail.com", "yahoo.co.jp", "みぎ",
		"", "yahoo.ne.jp", "icloud.com", ".com", "ひだり",
		"", ".jp"
	};

	/**
	 * 49-cell ten-column grid laid out like lowerAlphaLabels, with punctuation and sign characters
	 * in the character cells. Escaped entries such as "\"" and "\\" are still one character each,
	 * so they count as length-one labels.
	 */
	private static final String[] symbolLabels = {
		"英数", "~", "`", "·", "™", "©", "°", "¢", "®", "戻る", 
		"記号", "«",	"»", "&", "*", "\"", "'", "=", "-", " ",
		"@以降", "(", ")", "[", "]", ":", ";", "^", "/", "みぎ",
		"", "|", "\\", "{", "}", "<", ">", "+", "-", "ひだり",
		"", "#", "$", "%", "?", "¿", "¡", "!", "¥"
	};
	
	/**
	 * Same symbol cells as symbolLabels, with the short mode-key captions in column 0.
	 */
	private static final String[] symbolDomainLabels = {
		"abc", "~", "`", "·", "™", "©", "°", "¢", "®", "戻る", 
		"#$%", "«",	"»", "&", "*", "\"", "'", "=", "-", " ",
		"domain", "(", ")", "[", "]", ":", ";", "^", "/", "みぎ",
		"", "|", "\\", "{", "}", "<", ">", "+", "-", "ひだり",
		"", "#", "$", "%", "?", "¿", "¡", "!", "¥"
	};
	
	/**
	 * Five-column grid of 19 cells in rows of 5, 5, 5 and 4. Digits 1 to 9 sit at 1 to 3, 6 to 8
	 * and 11 to 13, and 0 sits at 16. The empty strings at 15 and 17 fill the two gaps in the last
	 * row.
	 */
	private static final String[] kanaNumberLabels = {
		"かな", "1", "2", "3", "戻る",
		"ABC", "4", "5", "6", "空白", 
		"123", "7", "8", "9", "右",
		"", "0", "", "左"
	};
	
	/**
	 * Same entries as kanaNumberLabels; buildKanaNumberVariantItems reads this table.
	 */
	private static final String[] kanaNumberVariantLabels = {
		"かな", "1", "2", "3", "戻る",
		"ABC", "4", "5", "6", "空白", 
		"123", "7", "8", "9", "右",
		"", "0", "", "左"
	};
	
	/**
	 * 19-cell kana grid with mode keys at 0, 5 and 10, image keys at 4, 9, 14 and 18, and an empty
	 * cell at 15. Each remaining cell holds the first kana of a row. Index 17 is a three-character
	 * label, which the kana builders tag with KeyboardType.TEN_MARU.
	 */
	private static final String[] kanaLabels = {
		"かな", "あ", "か", "さ", "戻る",
		"ABC", "た", "な", "は", " ", 
		"123", "ま", "や", "ら", "みぎ",
		"", "わ", "\"小°", "左"
	};
	
	/**
	 * Same entries as kanaLabels; buildKanaVariantItems and buildKanaVariantPlainItems read this
	 * table.
	 */
	private static final String[] kanaVariantLabels = {
		"かな", "あ", "か", "さ", "戻る",
		"ABC", "た", "な", "は", " ", 
		"123", "ま", "や", "ら", "みぎ",
		"", "わ", "\"小°", "左"
	};
	
	/**
	 * Runs index for index with kanaLabels. Each kana cell holds its full row string, which the
	 * kana builders pass as the third KeyboardItem argument; for example, "か" at index 2 pairs
	 * with "かきくけこ". It has to keep at least 19 entries, because those builders index it with the
	 * loop counter of a different table.
	 */
	private static final String[] kanaRowLabels = {
		"かな", "あいうえお", "かきくけこ", "さしすせそ", "戻る",
		"ABC", "たちつてと", "なにぬねの", "はひふへほ", " ",
		"123", "まみむめも", "やゆよ", "らりるれろ", "みぎ",
		"", "わをんー", "記号", "左"
	};
	
	private static final String[] kanaRowVariantLabels = {
		"かな", "あいうえお", "かきくけこ", "さしすせそ", "戻る",
		"ABC", "たちつてと", "なにぬねの", "はひふへほ", " ",
		"123", "まみむめも", "やゆよ", "らりるれろ", "みぎ",
		"", "わをんー", "#$%", "左"
	};

	/**
	 * Digit grid in the 19-cell five-column layout, with the lowercase caption on the mode key at
	 * 5. buildKanaRowNumberItems reads this table.
	 */
	private static final String[] kanaLowerNumberLabels = {
		"かな", "1", "2", "3", "戻る",
		"abc", "4", "5", "6", " ", 
		"123", "7", "8", "9", "みぎ",
		"", "0", "", "左"
	};
	
	/**
	 * Same entries as kanaLowerNumberLabels; buildKanaRowNumberVariantItems reads this table.
	 */
	private static final String[] kanaLowerNumberVariantLabels = {
		"かな", "1", "2", "3", "戻る",
		"abc", "4", "5", "6", " ", 
		"123", "7", "8", "9", "みぎ",
		"", "0", "", "左"
	};

	/**
	 * Digit grid like kanaLowerNumberLabels, but with the uppercase caption on the mode key at 5.
	 * buildKanaFlagItems reads this table.
	 */
	private static final String[] kanaUpperNumberLabels = {
		"かな", "1", "2", "3", "戻る",
		"ABC", "4", "5", "6", " ", 
		"123", "7", "8", "9", "みぎ",
		"", "0", "", "左"
	};
	
	/**
	 * Same entries as kanaUpperNumberLabels; buildKanaFlagVariantItems reads this table.
	 */
	private static final String[] kanaUpperNumberVariantLabels = {
		"かな", "1", "2", "3", "戻る",
		"ABC", "4", "5", "6", " ", 
		"123", "7", "8", "9", "みぎ",
		"", "0", "", "左"
	};

	/**
	 * Keypad letter groups in the 19-cell five-column layout. Both 15 and 16 are empty strings,
	 * and index 17 holds "aA", which the keypad builders tag TEN_MARU.
	 */
	private static final String[] mobileKeypadLabels = {
		"かな", "@.", "abc", "def", "戻る",
		"abc", "ghi", "jkl", "mno", " ", 
		"123", "pqrs", "tuv", "wxyz", "みぎ",
		"", "", "aA", "左"
	};
	
	/**
	 * Same entries as mobileKeypadLabels; buildMobileKeypadAltItems reads this table.
	 */
	private static final String[] mobileKeypadVariantLabels = {
		"かな", "@.", "abc", "def", "戻る",
		"abc", "ghi", "jkl", "mno", " ", 
		"123", "pqrs", "tuv", "wxyz", "みぎ",
		"", "", "aA", "左"
	};

	/**
	 * Seven-column grid of 35 cells, five rows of seven. Mode keys sit at 0, 7 and 14, image keys
	 * at 6, 13, 20 and 27, empty strings at 21 and 28, and A to Z fill the rest. No other table
	 * uses this row width, so its builders test their own index sets.
	 */
	private static final String[] upperKanaLabels = {
		"かな", "A", "B", "C", "D", "E", "戻る", "ABC", "F", "G", "H", "I", "J", " ",                    
		"123", "K", "L", "M", "N", "O", "みぎ", "", "P", "Q", "R", "S", "T", "ひだり", "", "U", "V", "W", "X", "Y", "Z"
	};
	
	/**
	 * Same 35 entries as upperKanaLabels, written on one source line.
	 */
	private static final String[] upperKanaVariantLabels = {
		"かな", "A", "B", "C", "D", "E", "戻る", "ABC", "F", "G", "H", "I", "J", " ", "123", "K", "L", "M", "N", "O", "みぎ", "", "P", "Q", "R", "S", "T", "ひだり", "", "U", "V", "W", "X", "Y", "Z"
	};

	/**
	 * Builds the 49-cell lowercase letter-and-digit grid from lowerAlphaLabels, with the mode keys
	 * set to ALPHABET_AND_NUMBER, SYMBOL and DOMAIN. The list and its items are new on every call.
	 * Position i in the result always holds the cell built from label i, and the items.get(i)
	 * reads later in the loop rely on that.
	 */
	public static List buildAlphaNumberItems() {
		List items = new ArrayList();

		for (int i = 0; i < lowerAlphaLabels.length; i++) {
			// Column 0 of rows 0 to 2 holds the mode keys. Rows 3 and 4 start with empty strings
			// instead, which fall through to the EMPTY branch below.
			if (i == 0 || i == 10 || i == 20) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, lowerAlphaLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				// Column 9 of rows 0 to 3 holds image keys, each with its own drawable. Row 4 has
				// no column 9, because the table ends at index 48.
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, lowerAlphaLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, lowerAlphaLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, lowerAlphaLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, lowerAlphaLabels[i], R.drawable.q));
				}
			} else {
				// Any label that is not exactly one character long becomes EMPTY. In this table
				// that only catches the empty strings at 30 and 40, because every other non-key
				// cell holds one letter, digit or sign.
				if (lowerAlphaLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, lowerAlphaLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, lowerAlphaLabels[i]));
				}				
			}
			
			// Each branch above appends exactly one item, so the item just built sits at index i.
			// A branch that appended none or two would shift every later lookup, or make get throw
			// IndexOutOfBoundsException.
			KeyboardItem item = (KeyboardItem) items.get(i);
			// Only the three mode keys receive a KeyboardType in this pass.
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.SYMBOL);
				} else {
					item.setKeyboardType(KeyboardType.DOMAIN);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// Row edges are stored as cell indices. The first cell of a row gets the index of
				// that row's last cell as its top margin: 0 gets 9, 10 gets 19, 20 gets 29, 31
				// gets 39, 41 gets 48. The last cell gets the index of the row's first cell as its
				// left margin: 9 gets 0, 19 gets 10, 29 gets 20, 39 gets 31, 48 gets 41.
				item.setTopMargin(9);
				// Checked marks all of row 0, indices 0 to 9. Selected marks the mode key at 20
				// and the whole last row from 41 to 48.
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				// Row 3 starts with the EMPTY cell at 30, so its first real cell, 31, carries the
				// row's top margin.
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				// Index 39 is the only cell in this grid given a bottom margin, and the value is
				// its own index.
				item.setBottomMargin(39);
			} else if (i == 41) {
				// Row 4 starts with the EMPTY cell at 40, so the edge values begin at 41 and end
				// at 48.
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		// The raw List holds KeyboardItem objects only, so callers can cast each element the way
		// the loop above does.
		return items;
	}

	/**
	 * Runs the same steps as buildAlphaNumberItems on lowerSymbolLabels. The mode keys map to the
	 * same three KeyboardType values, so the two lists differ only in the captions of the mode
	 * keys.
	 */
	public static List buildAlphaSymbolItems() {
		List items = new ArrayList();

		for (int i = 0; i < lowerSymbolLabels.length; i++) {
			// Mode keys sit at 0, 10 and 20, the first column of the upper three rows.
			if (i == 0 || i == 10 || i == 20) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, lowerSymbolLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				// Index 9 gets drawable Q, 19 gets R, 29 gets r, and the remaining image index,
				// 39, gets q.
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, lowerSymbolLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, lowerSymbolLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, lowerSymbolLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, lowerSymbolLabels[i], R.drawable.q));
				}
			} else {
				// Single-character labels become TEXT. The empty strings at 30 and 40 have length
				// zero and become EMPTY.
				if (lowerSymbolLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, lowerSymbolLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, lowerSymbolLabels[i]));
				}				
			}
			
			// This lookup only finds the right item while the loop appends strictly in index
			// order, starting from an empty list.
			KeyboardItem item = (KeyboardItem) items.get(i);
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.SYMBOL);
				} else {
					item.setKeyboardType(KeyboardType.DOMAIN);
				}
			}
		
			// first cell in 1st row
			if (i == 0) {
				// Same row-edge encoding as the lowercase grid, so any change to one ten-column
				// layout has to be repeated in every ten-column builder.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				// Index 20 is the only mode key that is also selected.
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Builds the uppercase 49-cell grid from upperAlphaLabels. Its mode keys map to
	 * ALPHABET_AND_NUMBER_SMALL, ALPHABET_AND_NUMBER_LARGE and SYMBOL instead of the set with
	 * DOMAIN used by the lowercase builders. Flags and margins match buildAlphaNumberItems cell
	 * for cell.
	 */
	public static List buildUpperAlphaNumberItems() {
		List items = new ArrayList();

		for (int i = 0; i < upperAlphaLabels.length; ++i) {
			// The captions at 0, 10 and 20 come from upperAlphaLabels, while their keyboard types
			// are assigned in the second pass below.
			if (i == 0 || i == 10 || i == 20) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, upperAlphaLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperAlphaLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperAlphaLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperAlphaLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperAlphaLabels[i], R.drawable.q));
				}
			} else {
				// A TEXT cell here holds one uppercase letter or digit, for example "A" at index 1
				// or "9" at index 47.
				if (upperAlphaLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, upperAlphaLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, upperAlphaLabels[i]));
				}				
			}
			
			// Reads back the item appended on this iteration, at index i.
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			// SMALL, LARGE and SYMBOL are the set shared with buildUpperAlphaSymbolItems, the two
			// mixed builders, buildSymbolSmallItems and buildSymbolLargeItems.
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_SMALL);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_LARGE);
				} else {
					item.setKeyboardType(KeyboardType.SYMBOL);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// Top margin 9 on the first cell and left margin 0 on index 9 bound row 0.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				// Index 39 again takes a bottom margin equal to its own index, as in the lowercase
				// grids.
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				// Selected runs from 41 to 48, the whole last row, plus index 20.
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Builds the uppercase grid from upperAlphaSymbolLabels with the SMALL, LARGE and SYMBOL mode
	 * keys. It differs from buildUpperAlphaNumberItems only in the three mode-key captions.
	 */
	public static List buildUpperAlphaSymbolItems() {
		List items = new ArrayList();

		for (int i = 0; i < upperAlphaSymbolLabels.length; ++i) {
			// Mode-key captions come from the short labels at 0, 10 and 20.
			if (i == 0 || i == 10 || i == 20) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, upperAlphaSymbolLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperAlphaSymbolLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperAlphaSymbolLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperAlphaSymbolLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperAlphaSymbolLabels[i], R.drawable.q));
				}
			} else {
				// One-character labels such as "Z" at index 35 become TEXT; only the empty strings
				// at 30 and 40 become EMPTY.
				if (upperAlphaSymbolLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, upperAlphaSymbolLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, upperAlphaSymbolLabels[i]));
				}				
			}
			
			// The cast is needed because the list is raw and get returns Object.
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_SMALL);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_LARGE);
				} else {
					item.setKeyboardType(KeyboardType.SYMBOL);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// First cell of row 0: top margin 9 and checked, like every ten-column builder.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Builds a lowercase letter grid from mixedSymbolLabels but gives its mode keys the SMALL,
	 * LARGE and SYMBOL set. The letters therefore match buildAlphaNumberItems, while the keyboard
	 * types on the mode keys match the uppercase builders.
	 */
	public static List buildMixedAlphaItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < mixedSymbolLabels.length; ++i) {
			// The captions at 0, 10 and 20 differ from both lowercase tables, but the cells come
			// out as TYPE items just the same.
			if (i == 0 || i == 10 || i == 20) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, mixedSymbolLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mixedSymbolLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mixedSymbolLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mixedSymbolLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mixedSymbolLabels[i], R.drawable.q));
				}
			} else {
				// Lowercase letters, digits and signs are single characters, so only 30 and 40
				// become EMPTY.
				if (mixedSymbolLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, mixedSymbolLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, mixedSymbolLabels[i]));
				}				
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			// Index 0 maps to ALPHABET_AND_NUMBER_SMALL, 10 to ALPHABET_AND_NUMBER_LARGE, and 20
			// to SYMBOL.
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_SMALL);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_LARGE);
				} else {
					item.setKeyboardType(KeyboardType.SYMBOL);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// Row edges and flags are set exactly as in the other ten-column builders.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Builds the lowercase grid from upperSymbolLabels, which has the short mode-key captions, and
	 * sets its mode keys to SMALL, LARGE and SYMBOL.
	 */
	public static List buildMixedAlphaSymbolItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < upperSymbolLabels.length; ++i) {
			// The mode keys use the short captions at 0, 10 and 20.
			if (i == 0 || i == 10 || i == 20) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, upperSymbolLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperSymbolLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperSymbolLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperSymbolLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperSymbolLabels[i], R.drawable.q));
				}
			} else {
				// Length one means TEXT. The empty cells at 30 and 40 become EMPTY.
				if (upperSymbolLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, upperSymbolLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, upperSymbolLabels[i]));
				}				
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			// Keyboard types follow the SMALL, LARGE and SYMBOL set, as in buildMixedAlphaItems.
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_SMALL);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_LARGE);
				} else {
					item.setKeyboardType(KeyboardType.SYMBOL);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// The same top-margin, left-margin, checked and selected pattern as the other
				// 49-cell grids.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}
		
	/**
	 * Builds the 19-cell five-column keypad grid from mobileKeypadLabels, with the mode keys set
	 * to KANA, ALPHABET_MOBILE_INPUT and NUMBER. Unlike the ten-column builders, it sets a mode
	 * key's type right after adding it. Text cells go through the three-argument constructor with
	 * their label passed twice.
	 */
	public static List buildMobileKeypadItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < mobileKeypadLabels.length; ++i) {
			// Mode keys sit at 0, 5 and 10, the first column of rows 0 to 2.
			if (i == 0 || i == 5 || i == 10) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, mobileKeypadLabels[i]));

				// items.get(i) returns the item added just above, because exactly i items were
				// appended before it.
				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET_MOBILE_INPUT);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				// Image keys sit in the last column of each row: 4, 9 and 14, then 18, because row
				// 3 has only four cells.
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mobileKeypadLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mobileKeypadLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mobileKeypadLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mobileKeypadLabels[i], R.drawable.q));
				}
			} else {
				// Emptiness, not length, decides the kind here. Multi-letter groups such as "pqrs"
				// stay TEXT, and only the empty strings at 15 and 16 become EMPTY.
				if (!mobileKeypadLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, mobileKeypadLabels[i], mobileKeypadLabels[i]));

					// Index 17 ("aA") is the only text cell tagged TEN_MARU.
					if (i == 17) {
						((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.TEN_MARU);
					}
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, mobileKeypadLabels[i]));									
				}
			}
			
			// The second pass works on every item, including the mode keys that already have a
			// keyboard type.
			KeyboardItem item = (KeyboardItem) items.get(i);

			if (i == 0) {
				// This is the five-column version of the row-edge encoding. First cells get top
				// margins 4, 9, 14 and 18, and last cells get left margins 0, 5, 10 and 16.
				item.setChecked(true);
				item.setTopMargin(4);
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				// Index 15, the empty cell that starts row 3, is the only cell here with a line
				// count.
				item.setLineCount(2);
			} else if (i == 16) {
				item.setSelected(true);
				// Index 16 is EMPTY but still opens row 3 for the margin values, taking top margin
				// 18, and it is selected with the rest of that row.
				item.setTopMargin(18);
			} else if (i == 17) {
				item.setSelected(true);
			} else if (i == 18) {
				// Row 3 cells 16 to 18 and the NUMBER mode key at 10 are selected; row 0, from 0
				// to 4, is checked.
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}

		
		return items;
	}

	/**
	 * Runs the same steps as buildMobileKeypadItems on mobileKeypadVariantLabels. That table has
	 * the same entries as mobileKeypadLabels, so the two methods build cells with identical
	 * labels, kinds and flags.
	 */
	public static List buildMobileKeypadAltItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < mobileKeypadVariantLabels.length; ++i) {
			if (i == 0 || i == 5 || i == 10) {
				// The captions at 0, 5 and 10 become TYPE items; their keyboard types are set in
				// the block that follows.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, mobileKeypadVariantLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET_MOBILE_INPUT);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				// The image drawables are assigned in the same order as in the other five-column
				// builders: Q, R, r, then q for 18.
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mobileKeypadVariantLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mobileKeypadVariantLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mobileKeypadVariantLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, mobileKeypadVariantLabels[i], R.drawable.q));
				}
			} else {
				// Any non-empty label, multi-letter groups included, becomes TEXT with its label
				// passed twice.
				if (!mobileKeypadVariantLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, mobileKeypadVariantLabels[i], mobileKeypadVariantLabels[i]));

					if (i == 17) {
						((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.TEN_MARU);
					}
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, mobileKeypadVariantLabels[i]));									
				}
			}
			
			// The flags below reuse the five-column row-edge values, so both keypad builders have
			// to change together.
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			if (i == 0) {
				item.setChecked(true);
				item.setTopMargin(4);
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setTopMargin(9);		
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				// Index 15 gets line count 2, matching the other five-column grids.
				item.setLineCount(2);
			} else if (i == 16) {
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 17) {
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}

		
		return items;
	}

	/**
	 * Builds the 22-cell five-column grid of domain suffixes. It tests for image keys before mode
	 * keys, which does not change the result because the two index sets do not overlap. The mode
	 * keys map to ALPHABET_AND_NUMBER, SYMBOL and DOMAIN, the set used by the lowercase ten-column
	 * builders.
	 */
	public static List buildEmailDomainItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < emailDomainLabels.length; ++i) {
			// Image keys close rows 0 to 3 at 4, 9, 14 and 19.
			if (i == 4 || i == 9 || i == 14 || i == 19) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, emailDomainLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, emailDomainLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, emailDomainLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, emailDomainLabels[i], R.drawable.q));
				}
			} else if (i == 0 || i == 5 || i == 10) {
				// Mode keys open rows 0 to 2 at 0, 5 and 10.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, emailDomainLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.SYMBOL);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.DOMAIN);
				}
			} else {
				// Domain suffixes become TEXT whatever their length. Only the empty strings at 15
				// and 20 become EMPTY, so a length test like the ten-column one would turn every
				// suffix into EMPTY.
				if (!emailDomainLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, emailDomainLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, emailDomainLabels[i]));					
				}
			}
			
			// Reads back the item appended on this iteration.
			KeyboardItem item = (KeyboardItem) items.get(i);

			if (i == 0) {
				// Row edges: top margins 4, 9, 14, 19 and 21 on the row starts, and left margins
				// 0, 5, 10, 16 and 21 on the row ends. Row 4 has a single real cell, 21, so that
				// cell takes its own index for both.
				item.setTopMargin(4);
				item.setChecked(true);				
			} else if (i == 1) {
				item.setChecked(true);
			} else if (i == 2) {
				// Each suffix cell gets its line count as a literal tied to its index, for example
				// 4 for index 3 and 2 for index 12. Reordering emailDomainLabels means moving
				// these values with the labels.
				item.setLineCount(3);
				// Checked covers row 0, indices 0 to 4.
				item.setChecked(true);
			} else if (i == 3) {
				item.setLineCount(4);
				item.setChecked(true);				
			} else if (i == 4) {
				item.setLeftMargin(0);
				item.setChecked(true);				
			} else if (i == 5) {
				item.setTopMargin(9);
			} else if (i == 6) {
				item.setLineCount(3);
			} else if (i == 7) {
				item.setLineCount(2);
			} else if (i == 8) {
				item.setLineCount(3);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setTopMargin(14);
			} else if (i == 11) {
				item.setLineCount(3);
			} else if (i == 12) {
				item.setLineCount(2);
			} else if (i == 13) {
				item.setLineCount(3);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 16) {
				item.setLineCount(3);
				// Row 3 begins with the EMPTY cell at 15, so index 16 takes the row's top margin.
				item.setTopMargin(19);
			} else if (i == 17) {
				item.setLineCount(3);
			} else if (i == 18) {
				item.setLineCount(2);
			} else if (i == 19) {
				item.setLeftMargin(16);
			} else if (i == 21) {
				// Index 21, the only cell in the last row, is the only selected cell in this grid.
				item.setSelected(true);
				item.setLineCount(2);
				item.setLeftMargin(21);
				item.setTopMargin(21);
			}
		}
		
		// Returns a new list of 22 KeyboardItem objects.
		return items;		
	}

	/**
	 * Builds the domain grid with captions from emailDomainSymbolLabels. The cells, flags, line
	 * counts and margins are the same as in buildEmailDomainItems, and the mode keys map to the
	 * same three keyboard types.
	 */
	public static List buildEmailDomainSymbolItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < emailDomainLabels.length; ++i) {
			if (i == 4 || i == 9 || i == 14 || i == 19) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, emailDomainSymbolLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, emailDomainSymbolLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, emailDomainSymbolLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, emailDomainSymbolLabels[i], R.drawable.q));
				}
			} else if (i == 0 || i == 5 || i == 10) {
				// Mode keys use the short captions at 0, 5 and 10.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, emailDomainSymbolLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.SYMBOL);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.DOMAIN);
				}
			} else {
				// Every non-empty suffix becomes TEXT, and the empty strings at 15 and 20 become
				// EMPTY.
				if (!emailDomainSymbolLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, emailDomainSymbolLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, emailDomainSymbolLabels[i]));					
				}
			}
			
			// The item just appended sits at index i.
			KeyboardItem item = (KeyboardItem) items.get(i);

			// Row-edge margins and line counts repeat those of buildEmailDomainItems value for
			// value.
			if (i == 0) {
				item.setTopMargin(4);
				item.setChecked(true);				
			} else if (i == 1) {
				item.setChecked(true);
			} else if (i == 2) {
				item.setLineCount(3);
				item.setChecked(true);
			} else if (i == 3) {
				item.setLineCount(4);
				item.setChecked(true);				
			} else if (i == 4) {
				item.setLeftMargin(0);
				item.setChecked(true);				
			} else if (i == 5) {
				item.setTopMargin(9);
			} else if (i == 6) {
				item.setLineCount(3);
			} else if (i == 7) {
				item.setLineCount(2);
			} else if (i == 8) {
				item.setLineCount(3);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setTopMargin(14);
			} else if (i == 11) {
				item.setLineCount(3);			
			} else if (i == 12) {
				item.setLineCount(2);
			} else if (i == 13) {
				item.setLineCount(3);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 16) {
				item.setLineCount(3);
				item.setTopMargin(19);
			} else if (i == 17) {
				item.setLineCount(3);
			} else if (i == 18) {
				item.setLineCount(2);
			} else if (i == 19) {
				item.setLeftMargin(16);
			} else if (i == 21) {
				// Index 21 is again the only selected cell, with itself as top and left margin.
				item.setSelected(true);
				item.setLeftMargin(21);
				item.setTopMargin(21);
				item.setLineCount(2);
			}
		}
		
		return items;		
	}
	
	/**
	 * Builds the 19-cell kana grid from kanaLabels, with the mode keys set to KANA, ALPHABET and
	 * NUMBER. The highlighted argument is copied onto those three mode keys, at 0, 5 and 10, and
	 * onto no other cell. Each text cell also receives the row string stored at the same index in
	 * kanaRowLabels.
	 */
	public static List buildKanaItems(boolean highlighted) {
		List items = new ArrayList();
		
		for (int i = 0; i < kanaLabels.length; ++i) {
			// Mode keys sit at 0, 5 and 10 and get their keyboard types right after they are
			// appended.
			if (i == 0 || i == 5 || i == 10) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				// Image keys close each row at 4, 9, 14 and 18.
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLabels[i], R.drawable.q));
				}
			} else {
				if (!kanaLabels[i].isEmpty()) {
					// kanaRowLabels is indexed with this loop's i, so it has to cover every index
					// of kanaLabels. For example, i = 6 builds "た" paired with "たちつてと", and i = 17
					// pairs the three-character label with "記号".
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaLabels[i], kanaRowLabels[i]));

					// Only index 17 among the text cells receives TEN_MARU.
					if (i == 17) {
						((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.TEN_MARU);
					}
				} else {
					// Only the empty string at 15 reaches this branch in kanaLabels.
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaLabels[i]));
				}
			}
			
			// The flag pass reads each item back by its index.
			KeyboardItem item = (KeyboardItem) items.get(i);

			if (i == 0) {
				// setHighlighted takes the argument as given, true or false, on each of the three
				// mode keys.
				item.setHighlighted(highlighted);
				item.setChecked(true);
				// Top margin 4 pairs with left margin 0 on index 4 to bound row 0.
				item.setTopMargin(4);				
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setHighlighted(highlighted);
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setHighlighted(highlighted);
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				// Index 15, the EMPTY cell opening row 3, gets line count 2.
				item.setLineCount(2);
			} else if (i == 16) {
				// Indices 16 to 18 and the mode key at 10 are selected.
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 17) {
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}
		
		return items;
	}

	/**
	 * Runs the same steps as buildKanaItems on kanaVariantLabels, with the same KANA, ALPHABET and
	 * NUMBER mode keys and the same highlighted handling. The row strings still come from
	 * kanaRowLabels.
	 */
	public static List buildKanaVariantItems(boolean highlighted) {
		List items = new ArrayList();
		
		for (int i = 0; i < kanaVariantLabels.length; ++i) {
			if (i == 0 || i == 5 || i == 10) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaVariantLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaVariantLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaVariantLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaVariantLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaVariantLabels[i], R.drawable.q));
				}
			} else {
				if (!kanaVariantLabels[i].isEmpty()) {
					// The row string is taken from kanaRowLabels, not from a variant table, so
					// both kana builders pass the same third argument for each index.
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaVariantLabels[i], kanaRowLabels[i]));

					if (i == 17) {
						((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.TEN_MARU);
					}
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaVariantLabels[i]));
				}
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);

			if (i == 0) {
				// The highlighted value reaches only indices 0, 5 and 10.
				item.setHighlighted(highlighted);
				item.setChecked(true);
				item.setTopMargin(4);				
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setHighlighted(highlighted);
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setHighlighted(highlighted);
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				// The line count on index 15 matches buildKanaItems.
				item.setLineCount(2);
			} else if (i == 16) {
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 17) {
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}

		
		return items;		
	}
	
	/**
	 * Builds the same kana grid as buildKanaItems but takes no highlighted argument and makes no
	 * setHighlighted calls. The mode key at 5 maps to ALPHABET_MOBILE_INPUT instead of ALPHABET.
	 */
	public static List buildKanaPlainItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < kanaLabels.length; ++i) {
			if (i == 0 || i == 5 || i == 10) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaLabels[i]));

				// Index 5 here gets ALPHABET_MOBILE_INPUT, the value the keypad builders also use.
				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET_MOBILE_INPUT);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLabels[i], R.drawable.q));
				}
			} else {
				if (!kanaLabels[i].isEmpty()) {
					// Row strings pair with kana cells by index, as in buildKanaItems.
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaLabels[i], kanaRowLabels[i]));

					if (i == 17) {
						((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.TEN_MARU);
					}
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaLabels[i]));
				}
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);

			if (i == 0) {
				// The flags and margins from here on equal those in buildKanaItems, minus the
				// highlighted calls.
				item.setChecked(true);
				item.setTopMargin(4);				
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				item.setLineCount(2);
			} else if (i == 16) {
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 17) {
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}
		
		return items;
	}

	/**
	 * Runs buildKanaPlainItems' steps on kanaVariantLabels: no highlighted flag, and
	 * ALPHABET_MOBILE_INPUT on the mode key at 5.
	 */
	public static List buildKanaVariantPlainItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < kanaVariantLabels.length; ++i) {
			if (i == 0 || i == 5 || i == 10) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaVariantLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET_MOBILE_INPUT);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaVariantLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaVariantLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaVariantLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaVariantLabels[i], R.drawable.q));
				}
			} else {
				if (!kanaVariantLabels[i].isEmpty()) {
					// The third argument again comes from kanaRowLabels at the same index.
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaVariantLabels[i], kanaRowLabels[i]));

					if (i == 17) {
						((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.TEN_MARU);
					}
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaVariantLabels[i]));
				}
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);

			if (i == 0) {
				// Row 0 is checked, and the first cell gets top margin 4.
				item.setChecked(true);
				item.setTopMargin(4);				
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				item.setLineCount(2);
			} else if (i == 16) {
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 17) {
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}
		
		return items;
	}

	/**
	 * Builds a digit grid from kanaLowerNumberLabels, with the mode keys set to KANA,
	 * ALPHABET_MOBILE_INPUT and NUMBER. Text cells get only their label, through the two-argument
	 * constructor. The empty string at 17 becomes an EMPTY cell that is still marked selected.
	 */
	public static List buildKanaRowNumberItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < kanaLowerNumberLabels.length; ++i) {
			if (i == 0 || i == 5 || i == 10) {
				// Mode keys carry the captions at 0, 5 and 10, with the lowercase caption at 5.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaLowerNumberLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET_MOBILE_INPUT);
				} else if (i == 10){
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				} else if (i == 17) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.TEN_MARU);
					((KeyboardItem) items.get(i)).setVisible(false);
				}				
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				// Image keys at 4, 9, 14 and 18 get drawables Q, R, r and q in that order.
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLowerNumberLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLowerNumberLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLowerNumberLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLowerNumberLabels[i], R.drawable.q));
				}
			} else {
				// Emptiness decides the kind here, so the digits are TEXT and the empty strings at
				// 15 and 17 become EMPTY.
				if (!kanaLowerNumberLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaLowerNumberLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaLowerNumberLabels[i]));
				}
			}
			
			// The flag pass below uses the same values as the five-column kana builders.
			KeyboardItem item = (KeyboardItem) items.get(i);

			if (i == 0) {
				item.setChecked(true);
				item.setTopMargin(4);				
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				item.setLineCount(2);
			} else if (i == 16) {
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 17) {
				// Index 17 is selected even though it holds an empty label.
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}
		
		return items;
	}

	/**
	 * Runs the same steps as buildKanaRowNumberItems on kanaLowerNumberVariantLabels, with
	 * identical mode-key types and flags.
	 */
	public static List buildKanaRowNumberVariantItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < kanaLowerNumberVariantLabels.length; ++i) {
			if (i == 0 || i == 5 || i == 10) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaLowerNumberVariantLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET_MOBILE_INPUT);
				} else if (i == 10){
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				} else if (i == 17) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.TEN_MARU);
					((KeyboardItem) items.get(i)).setVisible(false);
				}				
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLowerNumberVariantLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLowerNumberVariantLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLowerNumberVariantLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaLowerNumberVariantLabels[i], R.drawable.q));
				}
			} else {
				// Non-empty labels become TEXT, and the empty strings at 15 and 17 become EMPTY.
				if (!kanaLowerNumberVariantLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaLowerNumberVariantLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaLowerNumberVariantLabels[i]));
				}
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);

			// Row 0 is checked and bounded by top margin 4 and left margin 0, as in the other
			// five-column grids.
			if (i == 0) {
				item.setChecked(true);
				item.setTopMargin(4);				
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				item.setLineCount(2);
			} else if (i == 16) {
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 17) {
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}
		
		return items;	
	}
	
	/**
	 * Builds a digit-only grid from kanaNumberLabels. The three mode keys and the image key at 9
	 * are created but hidden with setVisible(false), and no cell gets a KeyboardType. Because
	 * column 0 is hidden, row edges are measured from column 1: cells 1, 6, 11 and 16 get top
	 * margins 4, 8, 14 and 18, and cells 4, 8, 14 and 18 get left margins 1, 6, 11 and 16.
	 */
	public static List buildKanaNumberItems() {
		List items = new ArrayList();

		for (int i = 0; i < kanaNumberLabels.length; i++) {
			if (i == 0 || i == 5 || i == 10) {
				// The mode key is appended and then hidden by the next statement, so it still
				// holds its index and every later position stays aligned.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaNumberLabels[i]));
				((KeyboardItem) items.get(i)).setVisible(false);
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaNumberLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					// The image key at 9 is hidden the same way. That is why row 1 ends at 8 in
					// the margin values and why index 14 links up to 4.
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaNumberLabels[i], R.drawable.R));
					((KeyboardItem) items.get(i)).setVisible(false);
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaNumberLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaNumberLabels[i], R.drawable.q));
				}
			} else {
				// Length decides here. One-character digits are TEXT, and the empty strings at 15
				// and 17 become EMPTY.
				if (kanaNumberLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaNumberLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaNumberLabels[i]));
				}
			}

			KeyboardItem item = (KeyboardItem) items.get(i);
			
			if (i == 0) {
				// The hidden mode key at 0 is still marked checked, along with 1 to 4.
				item.setChecked(true);
			} else if (i == 1) {
				item.setChecked(true);
				// Top margin 4 on index 1, not on 0, because 1 is the first visible cell of row 0.
				item.setTopMargin(4);
			} else if (i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				// Index 4 gets left margin 1 and bottom margin 14, and index 14 gets right margin
				// 4. This links the two visible image keys in the last column across the hidden 9.
				item.setLeftMargin(1);
				item.setBottomMargin(14);
			} else if (i == 6) {
				// Row 1 runs from 6 to 8 once 5 and 9 are hidden.
				item.setTopMargin(8);
			} else if (i == 8) {
				item.setLeftMargin(6);
			} else if (i == 11) {
				item.setTopMargin(14);
			} else if (i == 14) {
				item.setLeftMargin(11);
				item.setRightMargin(4);
			} else if (i == 15) {
				// Index 15, an EMPTY cell, gets line count 2, as in the other five-column grids.
				item.setLineCount(2);
			} else if (i == 16) {
				item.setTopMargin(18);
				// Only 16 and 18 are selected. Index 17 is not, and no mode key is, since those
				// are hidden.
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}

		return items;
	}
	
	/**
	 * Runs the same steps as buildKanaNumberItems on kanaNumberVariantLabels, with the same hidden
	 * cells and margin values.
	 */
	public static List buildKanaNumberVariantItems() {
		List items = new ArrayList();

		for (int i = 0; i < kanaNumberVariantLabels.length; i++) {
			if (i == 0 || i == 5 || i == 10) {
				// Hiding right after appending keeps positions aligned while removing the key from
				// view.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaNumberVariantLabels[i]));
				((KeyboardItem) items.get(i)).setVisible(false);
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaNumberVariantLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					// The image key at 9 is hidden as well.
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaNumberVariantLabels[i], R.drawable.R));
					((KeyboardItem) items.get(i)).setVisible(false);
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaNumberVariantLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaNumberVariantLabels[i], R.drawable.q));
				}
			} else {
				// One-character digits become TEXT, and the empty strings become EMPTY.
				if (kanaNumberVariantLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaNumberVariantLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaNumberVariantLabels[i]));
				}
			}

			KeyboardItem item = (KeyboardItem) items.get(i);
			
			if (i == 0) {
				item.setChecked(true);
			} else if (i == 1) {
				item.setChecked(true);
				item.setTopMargin(4);
			} else if (i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				// The left margin of 1 points at the first visible cell of row 0, and the bottom
				// margin of 14 points at the next visible cell below.
				item.setLeftMargin(1);
				item.setBottomMargin(14);
			} else if (i == 6) {
				item.setTopMargin(8);
			} else if (i == 8) {
				item.setLeftMargin(6);
			} else if (i == 11) {
				item.setTopMargin(14);
			} else if (i == 14) {
				// Right margin 4 points back up to the image key of row 0.
				item.setLeftMargin(11);
				item.setRightMargin(4);
			} else if (i == 15) {
				item.setLineCount(2);
			} else if (i == 16) {
				item.setTopMargin(18);
				item.setSelected(true);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}

		return items;
	}
	
	/**
	 * Builds the 35-cell seven-column uppercase grid from upperKanaLabels, with mode keys KANA,
	 * ALPHABET and NUMBER at 0, 7 and 14; highlighted is copied onto those three. The row-edge
	 * encoding uses a width of seven. The mode keys are also linked vertically: bottom margins 0→7
	 * and 7→14, and right margins 7→0 and 14→7.
	 */
	public static List buildUpperKanaItems(boolean highlighted) {
		List items = new ArrayList();
		
		for (int i = 0; i < upperKanaLabels.length; i++) {
			// The mode keys start rows 0 to 2 at 0, 7 and 14; their keyboard types are set in the
			// separate pass below.
			if (i == 0 || i == 7 || i == 14) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, upperKanaLabels[i]));
			} else if (i == 6 || i == 13 || i == 20 || i == 27) {
				// Image keys end rows 0 to 3 at 6, 13, 20 and 27. Row 4 ends with the letter Z at
				// 34.
				if (i == 6) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperKanaLabels[i], R.drawable.Q));					
				} else if (i == 13) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperKanaLabels[i], R.drawable.R));
				} else if (i == 20) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperKanaLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperKanaLabels[i], R.drawable.q));
				}
			} else {
				// Emptiness decides the kind, so single letters are TEXT and the empty strings at
				// 21 and 28 become EMPTY.
				if (!upperKanaLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, upperKanaLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, upperKanaLabels[i]));
				}				
			}
			
			// Each iteration appends one item, so it sits at index i.
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			// Keyboard types are assigned in a second pass here, while buildUpperKanaVariantItems
			// sets them as soon as each key is appended; both give the same values.
			if (i == 0 || i == 7 || i == 14) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.KANA);
				} else if (i == 7) {
					item.setKeyboardType(KeyboardType.ALPHABET);
				} else {
					item.setKeyboardType(KeyboardType.NUMBER);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// Index 0 gets top margin 6, the end of row 0, and bottom margin 7, the mode key
				// below it.
				item.setHighlighted(highlighted);
				item.setChecked(true);
				item.setTopMargin(6);
				item.setBottomMargin(7);				
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5) {
				item.setChecked(true);
			} else if (i == 6) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 7) {
				item.setHighlighted(highlighted);
				// Index 7 gets top margin 13 for the end of its row, bottom margin 14 for the key
				// below, and right margin 0 for the key above.
				item.setTopMargin(13);
				item.setBottomMargin(14);
				item.setRightMargin(0);
			} else if (i == 13) {
				item.setLeftMargin(7);				
			} else if (i == 14) {
				item.setHighlighted(highlighted);
				// Index 14 gets top margin 20 and right margin 7, the key above. It has no bottom
				// margin because the cell below it, 21, is empty.
				item.setTopMargin(20);
				item.setRightMargin(7);
				item.setSelected(true);
			} else if (i == 20) {
				item.setLeftMargin(14);
			} else if (i == 22) {
				// Row 3 starts with the EMPTY cell at 21, so 22 takes the top margin of 27.
				item.setTopMargin(27);
			} else if (i == 27) {
				item.setLeftMargin(22);
			} else if (i == 29) {
				item.setTopMargin(34);
				// Selected covers row 4 from 29 to 34, plus the mode key at 14; checked covers row
				// 0, from 0 to 6.
				item.setSelected(true);
			} else if (i == 30 || i == 31 || i == 32 || i == 33) {
				item.setSelected(true);
			} else if (i == 34) {
				item.setLeftMargin(29);
				item.setSelected(true);
			}
		}
		
		return items;
	}
	
	/**
	 * Builds the same seven-column grid from upperKanaVariantLabels. Keyboard types are set inside
	 * the mode-key branch instead of a separate pass, with identical results, and highlighted is
	 * handled as in buildUpperKanaItems.
	 */
	public static List buildUpperKanaVariantItems(boolean highlighted) {
		List items = new ArrayList();
		
		for (int i = 0; i < upperKanaVariantLabels.length; i++) {
			if (i == 0 || i == 7 || i == 14) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, upperKanaVariantLabels[i]));
				
				// The item just appended is read back by index to set its keyboard type at once.
				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 7) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 6 || i == 13 || i == 20 || i == 27) {
				// Image keys at 6, 13, 20 and 27 take the same drawables, in the same order, as in
				// buildUpperKanaItems.
				if (i == 6) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperKanaVariantLabels[i], R.drawable.Q));					
				} else if (i == 13) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperKanaVariantLabels[i], R.drawable.R));
				} else if (i == 20) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperKanaVariantLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, upperKanaVariantLabels[i], R.drawable.q));
				}
			} else {
				// Letters become TEXT, and only the empty strings at 21 and 28 become EMPTY.
				if (!upperKanaVariantLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, upperKanaVariantLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, upperKanaVariantLabels[i]));
				}				
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);

			// first cell in 1st row
			if (i == 0) {
				// The margins and flags that follow repeat those of buildUpperKanaItems value for
				// value.
				item.setHighlighted(highlighted);
				item.setChecked(true);
				item.setTopMargin(6);
				item.setBottomMargin(7);				
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5) {
				item.setChecked(true);
			} else if (i == 6) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 7) {
				item.setHighlighted(highlighted);
				item.setTopMargin(13);
				item.setBottomMargin(14);
				item.setRightMargin(0);
			} else if (i == 13) {
				item.setLeftMargin(7);				
			} else if (i == 14) {
				item.setHighlighted(highlighted);
				item.setTopMargin(20);
				item.setRightMargin(7);
				item.setSelected(true);
			} else if (i == 20) {
				item.setLeftMargin(14);
			} else if (i == 22) {
				item.setTopMargin(27);
			} else if (i == 27) {
				item.setLeftMargin(22);
			} else if (i == 29) {
				item.setTopMargin(34);
				item.setSelected(true);
			} else if (i == 30 || i == 31 || i == 32 || i == 33) {
				item.setSelected(true);
			} else if (i == 34) {
				item.setLeftMargin(29);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Builds a digit grid from kanaUpperNumberLabels, with mode keys KANA, ALPHABET and NUMBER and
	 * the highlighted flag on those keys. Compared with buildKanaRowNumberItems, index 5 maps to
	 * ALPHABET instead of ALPHABET_MOBILE_INPUT, and index 17 is not selected.
	 */
	public static List buildKanaFlagItems(boolean highlighted) {
		List items = new ArrayList();
		
		for (int i = 0; i < kanaUpperNumberLabels.length; ++i) {
			if (i == 0 || i == 5 || i == 10) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaUpperNumberLabels[i]));

				// Types are set right after each mode key is appended, at 0, 5 and 10.
				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaUpperNumberLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaUpperNumberLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaUpperNumberLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaUpperNumberLabels[i], R.drawable.q));
				}
			} else {
				// Digits become TEXT through the two-argument constructor, and the empty strings
				// at 15 and 17 become EMPTY.
				if (!kanaUpperNumberLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaUpperNumberLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaUpperNumberLabels[i]));
				}
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);

			if (i == 0) {
				// Highlighted reaches the three mode keys only.
				item.setHighlighted(highlighted);
				item.setChecked(true);
				item.setTopMargin(4);				
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setHighlighted(highlighted);
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setHighlighted(highlighted);
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				item.setLineCount(2);
			} else if (i == 16) {
				// Only 16 and 18 in the last row are selected, plus the mode key at 10.
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}
		
		return items;
	}

	/**
	 * Runs the same steps as buildKanaFlagItems on kanaUpperNumberVariantLabels, including the
	 * highlighted flag and the ALPHABET type at 5.
	 */
	public static List buildKanaFlagVariantItems(boolean highlighted) {
		List items = new ArrayList();
		
		for (int i = 0; i < kanaUpperNumberVariantLabels.length; ++i) {
			if (i == 0 || i == 5 || i == 10) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, kanaUpperNumberVariantLabels[i]));

				if (i == 0) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.KANA);
				} else if (i == 5) {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.ALPHABET);
				} else {
					((KeyboardItem) items.get(i)).setKeyboardType(KeyboardType.NUMBER);
				}
			} else if (i == 4 || i == 9 || i == 14 || i == 18) {
				if (i == 4) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaUpperNumberVariantLabels[i], R.drawable.Q));					
				} else if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaUpperNumberVariantLabels[i], R.drawable.R));
				} else if (i == 14) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaUpperNumberVariantLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, kanaUpperNumberVariantLabels[i], R.drawable.q));
				}
			} else {
				// Non-empty labels become TEXT, and the rest become EMPTY.
				if (!kanaUpperNumberVariantLabels[i].isEmpty()) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, kanaUpperNumberVariantLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, kanaUpperNumberVariantLabels[i]));
				}
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);
					
			if (i == 0) {
				// Highlighted is applied to the mode keys at 0, 5 and 10.
				item.setHighlighted(highlighted);
				item.setChecked(true);
				item.setTopMargin(4);				
			} else if (i == 1 || i == 2 || i == 3) {
				item.setChecked(true);
			} else if (i == 4) {
				item.setChecked(true);
				item.setLeftMargin(0);				
			} else if (i == 5) {
				item.setHighlighted(highlighted);
				item.setTopMargin(9);
			} else if (i == 9) {
				item.setLeftMargin(5);
			} else if (i == 10) {
				item.setHighlighted(highlighted);
				item.setTopMargin(14);
				item.setSelected(true);
			} else if (i == 14) {
				item.setLeftMargin(10);
			} else if (i == 15) {
				item.setLineCount(2);
			} else if (i == 16) {
				item.setSelected(true);
				item.setTopMargin(18);
			} else if (i == 18) {
				item.setSelected(true);
				item.setLeftMargin(16);
			}
		}
		
		return items;
	}

	/**
	 * Builds the 49-cell symbol grid from symbolLabels, with mode keys set to ALPHABET_AND_NUMBER,
	 * SYMBOL and DOMAIN. Flags and margins follow the lowercase ten-column builders cell for cell.
	 */
	public static List buildSymbolItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < symbolLabels.length; ++i) {
			// Mode keys at 0, 10 and 20 take the long captions from symbolLabels.
			if (i == 0 || i == 10 || i == 20) {
				items.add(new KeyboardItem(KeyboardItemType.TYPE, symbolLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				// The image keys at 9, 19, 29 and 39 get the same four drawables as in every
				// ten-column grid.
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolLabels[i], R.drawable.q));
				}
			} else {
				if (mixedSymbolLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, symbolLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, symbolLabels[i]));
				}				
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			// The mode keys map to the same three types as buildAlphaNumberItems.
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.SYMBOL);
				} else {
					item.setKeyboardType(KeyboardType.DOMAIN);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// Row edges: top margins 9, 19, 29, 39 and 48, and left margins 0, 10, 20, 31 and
				// 41.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Builds the symbol grid from symbolDomainLabels, which has the short mode-key captions, with
	 * the ALPHABET_AND_NUMBER, SYMBOL and DOMAIN mode keys.
	 */
	public static List buildSymbolDomainItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < symbolDomainLabels.length; ++i) {
			if (i == 0 || i == 10 || i == 20) {
				// Mode-key captions come from the short labels at 0, 10 and 20.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, symbolDomainLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolDomainLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolDomainLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolDomainLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolDomainLabels[i], R.drawable.q));
				}
			} else {
				if (upperSymbolLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, symbolDomainLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, symbolDomainLabels[i]));
				}				
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			// Keyboard types match buildSymbolItems.
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.SYMBOL);
				} else {
					item.setKeyboardType(KeyboardType.DOMAIN);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// Same flags and margins as the other ten-column builders.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Builds the symbol cells of symbolLabels but sets the mode keys to SMALL, LARGE and SYMBOL.
	 * That matches the uppercase and mixed builders, while buildSymbolItems builds the same cells
	 * with the DOMAIN set.
	 */
	public static List buildSymbolSmallItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < symbolLabels.length; ++i) {
			if (i == 0 || i == 10 || i == 20) {
				// Mode-key captions come from symbolLabels; only their keyboard types differ from
				// buildSymbolItems.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, symbolLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolLabels[i], R.drawable.q));
				}
			} else {
				if (mixedSymbolLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, symbolLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, symbolLabels[i]));
				}				
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			// Index 0 maps to ALPHABET_AND_NUMBER_SMALL, 10 to ALPHABET_AND_NUMBER_LARGE, and 20
			// to SYMBOL.
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_SMALL);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_LARGE);
				} else {
					item.setKeyboardType(KeyboardType.SYMBOL);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// Checked, selected and margin values are the same as in every 49-cell grid.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Builds the symbol cells of symbolDomainLabels, with the short captions, and sets its mode
	 * keys to SMALL, LARGE and SYMBOL.
	 */
	public static List buildSymbolLargeItems() {
		List items = new ArrayList();
		
		for (int i = 0; i < symbolDomainLabels.length; ++i) {
			if (i == 0 || i == 10 || i == 20) {
				// The short mode captions sit at 0, 10 and 20.
				items.add(new KeyboardItem(KeyboardItemType.TYPE, symbolDomainLabels[i]));
			} else if (i == 9 || i == 19 || i == 29 || i == 39) {
				if (i == 9) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolDomainLabels[i], R.drawable.Q));					
				} else if (i == 19) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolDomainLabels[i], R.drawable.R));
				} else if (i == 29) {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolDomainLabels[i], R.drawable.r));						
				} else {
					items.add(new KeyboardItem(KeyboardItemType.IMAGE, symbolDomainLabels[i], R.drawable.q));
				}
			} else {
				if (upperSymbolLabels[i].length() == 1) {
					items.add(new KeyboardItem(KeyboardItemType.TEXT, symbolDomainLabels[i]));
				} else {
					items.add(new KeyboardItem(KeyboardItemType.EMPTY, symbolDomainLabels[i]));
				}				
			}
			
			KeyboardItem item = (KeyboardItem) items.get(i);
			
			// Keyboard types repeat those of buildSymbolSmallItems.
			if (i == 0 || i == 10 || i == 20) {
				if (i == 0) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_SMALL);
				} else if (i == 10) {
					item.setKeyboardType(KeyboardType.ALPHABET_AND_NUMBER_LARGE);
				} else {
					item.setKeyboardType(KeyboardType.SYMBOL);
				}
			}
			
			// first cell in 1st row
			if (i == 0) {
				// Row edges and flags repeat the ten-column pattern.
				item.setTopMargin(9);
				item.setChecked(true);
			} else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
				item.setChecked(true);
			} else if (i == 9) {
				item.setLeftMargin(0);
				item.setChecked(true);
			} else if (i == 10) {
				item.setTopMargin(19);
			} else if (i == 19) {
				item.setLeftMargin(10);
			} else if (i == 20) {
				item.setTopMargin(29);
				item.setSelected(true);
			} else if (i == 29) {
				item.setLeftMargin(20);
			} else if (i == 31) {
				item.setTopMargin(39);
			} else if (i == 39) {
				item.setLeftMargin(31);
				item.setBottomMargin(39);
			} else if (i == 41) {
				item.setTopMargin(48);
				item.setSelected(true);
			} else if (i == 42 || i == 43 || i == 44 || i == 45 || i == 46 || i == 47) {
				item.setSelected(true);
			} else if (i == 48) {
				item.setLeftMargin(41);
				item.setSelected(true);
			}
		}
		
		return items;
	}

	/**
	 * Maps one key string to its alternate form. ASCII letters swap case, small and full-size kana
	 * swap, and kana with voiced forms step through those forms. Null returns an empty string. Any
	 * other input, such as "1", a katakana letter or a two-character string, also returns an empty
	 * string through the default branch.
	 */
	public static String toggleKanaCase(final String input) {
		// Null is checked first, because switching on a null String would throw
		// NullPointerException.
		if (input == null) {
			return "";
		}
		
		// This starting value is what the "u" case returns, because that case breaks without
		// assigning. Every other case, default included, overwrites it.
		String result = "U";
		
		// A switch on a String compares with equals, so only exact one-character matches reach a
		// case. "Ab" or "a " falls to default.
		switch (input) {
		// Uppercase letters map to lowercase, so "A" returns "a".
		case "A":
			result = "a";
			break;
		case "B":
			result = "b";
			break;
		case "C":
			result = "c";
			break;
		case "D":
			result = "d";
			break;
		case "E":
			result = "e";
			break;
		case "F":
			result = "f";
			break;
		case "G":
			result = "g";
			break;
		case "H":
			result = "h";
			break;
		case "I":
			result = "i";
			break;
		case "J":
			result = "j";
			break;
		case "K":
			result = "k";
			break;
		case "L": 
			result = "l";
			break;
		case "M": 
			result = "m";
			break;
		case "N": 
			result = "n";
			break;
		case "O": 
			result = "o";
			break;
		case "P": 
			result = "p";
			break;
		case "Q": 
			result = "q";
			break;
		case "R": 
			result = "r";
			break;
		case "S": 
			result = "s";
			break;
		case "T": 
			result = "t";
			break;
		case "U": 
			result = "u";
			break;
		case "V": 
			result = "v";
			break;
		case "W": 
			result = "w";
			break;
		case "X": 
			result = "x";
			break;
		case "Y": 
			result = "y";
			break;
		case "Z": 
			result = "z";
			break;
		// Lowercase letters map to uppercase, so applying the method twice to a letter returns the
		// original.
		case "a": 
			result = "A";
			break;
		case "b":
			result = "B";
			break;
		case "c":
			result = "C";
			break;
		case "d":
			result = "D";
			break;
		case "e":
			result = "E";
			break;
		case "f":
			result = "F";
			break;
		case "g":
			result = "G";
			break;
		case "h":
			result = "H";
			break;
		case "i":
			result = "I";
			break;
		case "j":
			result = "J";
			break;
		case "k":
			result = "K";
			break;
		case "l": 
			result = "L";
			break;
		case "m": 
			result = "M";
			break;
		case "n": 
			result = "N";
			break;
		case "o": 
			result = "O";
			break;
		case "p": 
			result = "P";
			break;
		case "q": 
			result = "Q";
			break;
		case "r": 
			result = "R";
			break;
		case "s": 
			result = "S";
			break;
		case "t": 
			result = "T";
			break;
		case "u": 
			break;
		case "v": 
			result = "V";
			break;
		case "w": 
			result = "W";
			break;
		case "x": 
			result = "X";
			break;
		case "y": 
			result = "Y";
			break;
		case "z": 
			result = "Z";
			break;
		// Small and full-size vowels swap in pairs, "ぁ" to "あ" and "あ" to "ぁ", so two calls return
		// the input.
		case "ぁ": 
			result = "あ";
			break;
		case "あ": 
			result = "ぁ";
			break;
		case "ぃ": 
			result = "い";
			break;
		case "い": 
			result = "ぃ";
			break;
		case "ぅ": 
			result = "う";
			break;
		case "う": 
			result = "ぅ";
			break;
		case "ぇ": 
			result = "え";
			break;
		case "え": 
			result = "ぇ";
			break;
		case "ぉ": 
			result = "お";
			break;
		case "お": 
			result = "ぉ";
			break;
		// Kana with one voiced form toggle between the two, for example "か" to "が" and back to
		// "か".
		case "か": 
			result = "が";
			break;
		case "が": 
			result = "か";
			break;
		case "き": 
			result = "ぎ";
			break;
		case "ぎ": 
			result = "き";
			break;
		case "く": 
			result = "ぐ";
			break;
		case "ぐ": 
			result = "く";
			break;
		case "け": 
			result = "げ";
			break;
		case "げ": 
			result = "け";
			break;
		case "こ": 
			result = "ご"; 
			break;
		case "ご": 
			result = "こ";
			break;
		case "さ": 
			result = "ざ";
			break;
		case "ざ": 
			result = "さ"; 
			break;
		case "し": 
			result = "じ"; 
			break;
		case "じ": 
			result = "し"; 
			break;
		case "す":
			result = "ず";
			break;	
		case "ず":
			result = "す";
			break;	
		case "せ":
			result = "ぜ";
			break;	
		case "ぜ":
			result = "せ";
			break;	
		case "そ":
			result = "ぞ";
			break;	
		case "ぞ":
			result = "そ";
			break;	
		case "た":
			result = "だ";
			break;	
		case "だ":
			result = "た";
			break;	
		case "ち":
			result = "ぢ";
			break;	
		case "ぢ":
			result = "ち";
			break;	
		// The つ family cycles through three forms: "っ" → "つ" → "づ" → "っ", so it takes three calls
		// to return to the input.
		case "っ":
			result = "つ";
			break;	
		case "つ":
			result = "づ";
			break;	
		case "づ":
			result = "っ";
			break;	
		case "て":
			result = "で";
			break;	
		case "で":
			result = "て";
			break;	
		case "と":
			result = "ど";
			break;	
		case "ど":
			result = "と";
			break;	
		// The は row also cycles through three forms, "は" → "ば" → "ぱ" → "は". The same holds for ひ,
		// ふ, へ and ほ.
		case "は":
			result = "ば";
			break;	
		case "ば":
			result = "ぱ";
			break;	
		case "ぱ":
			result = "は";
			break;	
		case "ひ":
			result = "び";
			break;	
		case "び":
			result = "ぴ";
			break;	
		case "ぴ":
			result = "ひ";
			break;	
		case "ふ":
			result = "ぶ";
			break;	
		case "ぶ":
			result = "ぷ";
			break;	
		case "ぷ":
			result = "ふ";
			break;	
		case "へ":
			result = "べ";
			break;	
		case "べ":
			result = "ぺ";
			break;	
		case "ぺ":
			result = "へ";
			break;	
		case "ほ":
			result = "ぼ";
			break;	
		case "ぼ":
			result = "ぽ";
			break;	
		case "ぽ":
			result = "ほ";
			break;	
		// Small and full-size や, ゆ and よ swap in pairs.
		case "ゃ":
			result = "や";
			break;
		case "や":
			result = "ゃ";
			break;
		case "ゅ":
			result = "ゆ";
			break;
		case "ゆ":
			result = "ゅ";
			break;
		case "ょ":
			result = "よ";
			break;
		case "よ":
			result = "ょ";
			break;
		// Anything without a listed alternate, including digits, symbols, full-width letters and
		// katakana, yields an empty string, not the input.
		default:
			result = "";
			break;
		}
		
		// Callers never get null back: a null input and every unmatched input produce "".
		return result;
	}
}
