package shz.core.structure.config;

/**
 * 配置器
 */
public final class Config {
    /**
     * 配置数据(最大64项)
     */
    private long config;

    /**
     * Raw bits: bit i set means index i is configured.
     */
    public long getConfig() {
        return config;
    }

    /**
     * @param value 索引
     * @return 是否有此配置
     */
    public boolean has(int value) {
        // Java shifts a long by the index mod 64, so index 64 acts as 0 and -1 as 63.
        return (config & (1L << value)) != 0L;
    }

    /**
     * @param value 索引
     * @return 是否没有此配置
     */
    public boolean nonHas(int value) {
        return !has(value);
    }

    /**
     * @param values 索引
     * @return 是否存在任意索引
     */
    public boolean hasAny(int... values) {
        for (int value : values)
            if (has(value))
                return true;
        return false;
    }

    /**
     * @param values 索引
     * @return 是否不存在任意索引
     */
    public boolean nonHasAny(int... values) {
        return !hasAny(values);
    }

    /**
     * @param values 索引
     * @return 是否同时存在所有索引
     */
    public boolean hasAll(int... values) {
        for (int value : values)
            if (nonHas(value))
                return false;
        return true;
    }

    /**
     * @param values 索引
     * @return 是否不同时存在所有索引
     */
    public boolean nonHasAll(int... values) {
        return !hasAll(values);
    }

    /**
     * @param value 索引
     */
    public void add(int value) {
        config |= (1L << value);
    }

    /**
     * @param values 索引
     */
    public void add(int... values) {
        for (int value : values)
            add(value);
    }

    /**
     * [移除{@link #has(int) 含}] 配置数据
     *
     * @param value 索引
     */
    public void remove(int value) {
        config &= ~(1L << value);
    }

    /**
     * [移除{@link #has(int) 含}] 配置数据
     *
     * @param values 索引
     */
    public void remove(int... values) {
        for (int value : values)
            remove(value);
    }

    /**
     * 此配置是否存在所有后者配置
     *
     * @param other 后者配置
     * @return 是否存在所有后者配置
     */
    public boolean contains(long other) {
        // True when every bit of the mask is set. A mask of 0 is always contained. For example
        // config 0b1110 contains 0b0110.
        return (other ^ (config & other)) == 0L;
    }

    /**
     * 此配置是否不存在所有后者配置
     *
     * @param other 后者配置
     * @return 是否不存在所有后者配置
     */
    public boolean nonContains(long other) {
        return !contains(other);
    }

    /**
     * 此配置是否存在任意后者配置
     *
     * @param others 后者配置
     * @return 是否存在任意后者配置
     */
    public boolean containsAny(long... others) {
        // An empty argument list gives false.
        for (long other : others)
            if (contains(other))
                return true;
        return false;
    }

    /**
     * 此配置是否不存在任意后者配置
     *
     * @param others 后者配置
     * @return 是否不存在任意后者配置
     */
    public boolean nonContainsAny(long... others) {
        return !containsAny(others);
    }

    /**
     * 此配置是否同时存在所有后者配置
     *
     * @param others 后者配置
     * @return 是否同时存在所有后者配置
     */
    public boolean containsAll(long... others) {
        // An empty argument list gives true.
        for (long other : others)
            if (nonContains(other))
                return false;
        return true;
    }

    /**
     * 此配置是否不同时存在所有后者配置
     *
     * @param others 后者配置
     * @return 是否不同时存在所有后者配置
     */
    public boolean nonContainsAll(long... others) {
        return !containsAll(others);
    }

    /**
     * 将此配置与后者配置相联
     *
     * @param other 后者配置
     */
    public void join(long other) {
        // Takes a bit mask, unlike add, which takes an index.
        config |= other;
    }

    /**
     * 将此配置与后者配置相联
     *
     * @param others 后者配置
     */
    public void join(long... others) {
        for (long other : others)
            join(other);
    }

    /**
     * 将此配置与后者配置脱离
     *
     * @param other 后者配置
     */
    public void clear(long other) {
        // Equivalent to config &= ~other. For example 0b1110 cleared by 0b0110 leaves 0b1000.
        config ^= config & other;
    }

    /**
     * 将此配置与后者配置脱离
     *
     * @param others 后者配置
     */
    public void clear(long... others) {
        for (long other : others)
            clear(other);
    }

}
