package shz.core;

/**
 * 通用帮助
 */
public final class Help {

    private Help() {
        throw new IllegalStateException();
    }

    /**
     * @param format 格式, 占位符同{@link String#format(String, Object...)}
     * @param args   参数
     * @return 格式化后的字符串
     */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

}
