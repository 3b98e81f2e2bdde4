package shz.core;

/**
 * 空值判断
 */
public final class NullHelp {

    private NullHelp() {
        throw new IllegalStateException();
    }

    /**
     * @param s 字符串
     * @return 是否为null、空串或只含空白字符
     */
    public static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

}
