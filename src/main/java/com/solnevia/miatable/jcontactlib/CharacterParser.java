/*
 * Turns text into lowercase pinyin with ICU's Transliterator, through one lazily created shared
 * instance. Only characters whose Unicode script is Han are converted, each on its own. All other
 * characters, including uppercase Latin letters and digits, are appended unchanged.
 */
package com.solnevia.miatable.jcontactlib;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：汉字逐字转成小写拼音连在一起，其它字符原样保留。
 */
public class CharacterParser {
    private static CharacterParser sInstance;
    /**
     * Created on the first getSelling call and guarded by the same monitor as that method, so it
     * is built only once.
     */
    private Transliterator mTransliterator;

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /** 例如 "中国abc" → "zhongguoabc" */
    public synchronized String getSelling(String chs) {
        // A null input returns an empty string rather than throwing.
        if (chs == null) return "";
        if (mTransliterator == null) {
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                // Each Han character is transliterated alone and the syllables are joined with no
                // separator.
                sb.append(mTransliterator.transliterate(String.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
