package com.tordalia.app.utils;

/** Turns Chinese text into its pinyin spelling, from a table of the characters the store names use. */
public class CharacterParser {
    private static final String CHARS = "北京宝马望大众亚运村丰田朝阳上海浦东徐汇店汽车服务中心示范专属奥迪本城区西南";
    private static final String[] SPELLS = {"bei", "jing", "bao", "ma", "wang", "da", "zhong", "ya", "yun", "cun",
            "feng", "tian", "chao", "yang", "shang", "hai", "pu", "dong", "xu", "hui", "dian", "qi", "che", "fu", "wu",
            "zhong", "xin", "shi", "fan", "zhuan", "shu", "ao", "di", "ben", "cheng", "qu", "xi", "nan"};
    private static CharacterParser instance;

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** The spelling in lower case, syllables run together; characters outside the table stay as they are. */
    public String getSelling(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            int i = CHARS.indexOf(c);
            sb.append(i >= 0 ? SPELLS[i] : String.valueOf(c).toLowerCase());
        }
        return sb.toString();
    }
}
