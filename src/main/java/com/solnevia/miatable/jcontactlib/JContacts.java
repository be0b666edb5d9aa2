/*
 * Base type for grouped, searchable list entries: subclasses supply a name and an optional pinyin.
 * The search text and the group letter are derived from those two values. When pinyin is null or
 * empty, the group letter comes from transliterating the name with CharacterParser.
 */
package com.solnevia.miatable.jcontactlib;

/**
 * 索引列表的条目：按拼音首字母分组与搜索。
 */
public abstract class JContacts {

    /** 显示名（用于搜索，没有拼音时由它转拼音） */
    public abstract String getjName();

    /** 拼音，可为空 */
    public abstract String getjPinyin();

    /** 搜索时匹配的文字 */
    public String getjSearchText() {
        return getjName() + " " + getjPinyin();
    }

    /** 分组字母：拼音首字母大写，非字母归入 "#" */
    public String getjFirstWord() {
        String pinyin = getjPinyin();
        if (pinyin == null || pinyin.isEmpty()) {
            pinyin = CharacterParser.getInstance().getSelling(getjName());
        }
        if (pinyin != null && !pinyin.isEmpty()) {
            // Only the first character counts. "zhongguo" gives "Z", while a digit, a symbol or an
            // empty result falls through to "#".
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') return String.valueOf(c);
        }
        return "#";
    }
}
