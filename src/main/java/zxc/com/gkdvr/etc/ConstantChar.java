/*
 * Turns a hex string of GBK bytes into text through three calls made in order. The first splits it
 * into two-character pairs, the second parses each pair in base 16, and the third packs the values
 * into bytes and decodes them as GBK.
 */
package zxc.com.gkdvr.etc;

import java.io.UnsupportedEncodingException;

/**
 * 车牌号十六进制字符串（GBK 编码的字节）转文字
 */
public class ConstantChar {

    /** "BEA9" -> {"BE", "A9"} */
    public static String[] disposeHexString(String hex) {
        // Integer division drops a trailing odd character.
        String[] pairs = new String[hex.length() / 2];
        for (int i = 0; i < pairs.length; i++) {
            pairs[i] = hex.substring(2 * i, 2 * i + 2);
        }
        return pairs;
    }

    public static int[] stringChangeInt(String[] pairs) {
        int[] values = new int[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            values[i] = Integer.parseInt(pairs[i], 16);
        }
        return values;
    }

    public static String getString(int[] values) throws UnsupportedEncodingException {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return new String(bytes, "GBK").trim();
    }
}
