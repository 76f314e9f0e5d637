/*
 * Keeps one lazily created instance whose output format is set once in the constructor. getSelling
 * passes the text to PinyinHelper with that format and an empty separator.
 */
package com.tordalia.app.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Turns Chinese text into its pinyin spelling (pinyin4j). */
public class CharacterParser {
    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** The spelling in lower case, syllables run together, without tones (ü as v); other characters stay. */
    public String getSelling(String chinese) {
        try {
            // Tones are dropped and no separator is used, so "中国" gives "zhongguo". The checked
            // format exception is rethrown unchecked, so callers need no try block.
            return PinyinHelper.toHanYuPinyinString(chinese, format, "", true).toLowerCase();
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }
}
