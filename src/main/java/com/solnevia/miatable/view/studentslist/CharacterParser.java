/*
 * Lazily creates one shared instance of the jcontactlib parser subclass; synchronization keeps
 * concurrent first calls from creating two.
 */
package com.solnevia.miatable.view.studentslist;

/**
 * 汉字转拼音，即 jcontactlib 的 CharacterParser。
 */
public class CharacterParser extends com.solnevia.miatable.jcontactlib.CharacterParser {
    private static CharacterParser sInstance;

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }
}
