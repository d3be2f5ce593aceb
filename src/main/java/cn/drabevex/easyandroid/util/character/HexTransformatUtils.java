package cn.drabevex.easyandroid.util.character;

public class HexTransformatUtils {

    public static String hex10To26(int value) {
        return Integer.toString(value, 26);
    }
}
