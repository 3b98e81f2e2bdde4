package shz.core.structure.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 无限容量配置,默认无容量
 */
public class BigMapConfig {
    /**
     * 配置数据
     */
    protected final Map<Long, Long> configs = new HashMap<>();

    /**
     * Returns the live map. Changes to it change this config.
     */
    public final Map<Long, Long> getConfigs() {
        return configs;
    }

    /**
     * @param value hash
     * @return 是否有此配置
     */
    public boolean has(long value) {
        // Value v lives in word floorDiv(v, 64) at bit floorMod(v, 64). For example 130 is word 2, bit 2,
        // and -1 is word -1, bit 63.
        final var config = configs.get(Math.floorDiv(value, Long.SIZE));
        return config != null && (config & (1L << (value % Long.SIZE))) != 0L;
    }

    /**
     * @param value hash
     * @return 是否没有此配置
     */
    public final boolean nonHas(long value) {
        return !has(value);
    }

    /**
     * @param values hash
     * @return 是否存在任意hash
     */
    public boolean hasAny(long... values) {
        for (long value : values)
            if (has(value))
                return true;
        return false;
    }

    /**
     * @param values hash
     * @return 是否不存在任意hash
     */
    public final boolean nonHasAny(long... values) {
        return !hasAny(values);
    }

    /**
     * @param values hash
     * @return 是否同时存在所有hash
     */
    public boolean hasAll(long... values) {
        for (long value : values)
            if (nonHas(value))
                return false;
        return true;
    }

    /**
     * @param values hash
     * @return 是否不同时存在所有hash
     */
    public final boolean nonHasAll(long... values) {
        return !hasAll(values);
    }

    /**
     * @param value hash
     */
    public void add(long value) {
        // ORs the bit into the existing word, creating the word if absent.
        configs.merge(Math.floorDiv(value, Long.SIZE), 1L << (value % Long.SIZE), (a, b) -> a | b);
    }

    /**
     * @param values hash
     */
    public void add(long... values) {
        for (long value : values)
            add(value);
    }

    /**
     * [移除{@link #has(long) 含}] 配置数据
     *
     * @param value hash
     */
    public void remove(long value) {
        final long idx = Math.floorDiv(value, Long.SIZE);
        final var config = configs.get(idx);
        if (config == null || config == 0L)
            return;
        configs.put(idx, config & ~(1L << (value % Long.SIZE)));
        // A word whose last bit is cleared leaves the map, so the comparisons see no empty words.
        configs.remove(idx, 0L);
    }

    /**
     * [移除{@link #has(long) 含}] 配置数据
     *
     * @param values hash
     */
    public void remove(long... values) {
        for (long value : values)
            remove(value);
    }

    /**
     * 此配置是否存在所有后者配置
     *
     * @param other 后者配置
     * @return 是否存在所有后者配置
     */
    public boolean contains(BigMapConfig other) {
        // Null and NULL count as empty, so they are always contained. ALL is never contained by an
        // ordinary config.
        if (other == null || other == NULL)
            return true;
        if (other == ALL)
            return false;
        if (other.configs.isEmpty())
            return true;
        if (other.configs.size() > this.configs.size())
            return false;
        for (var e : other.configs.entrySet()) {
            final var value = this.configs.get(e.getKey());
            if (value == null)
                return false;
            long otherValue = e.getValue();
            // True when other has a bit this word lacks. For example value 0b1010 and other 0b0010
            // give 0, so it is contained.
            if ((otherValue ^ (value & otherValue)) != 0L)
                return false;
        }
        return true;
    }

    /**
     * 此配置是否不存在所有后者配置
     *
     * @param other 后者配置
     * @return 是否不存在所有后者配置
     */
    public final boolean nonContains(BigMapConfig other) {
        return !contains(other);
    }

    /**
     * 此配置是否[等于]后者配置
     *
     * @param other 后者配置
     * @return 此配置是否[等于]后者配置
     */
    @SuppressWarnings("all")
    public boolean eq(BigMapConfig other) {
        // Equality is word-by-word. NULL and ALL never equal an ordinary config.
        if (other == null || other == NULL || other == ALL)
            return false;
        if (other.configs.isEmpty())
            return this.configs.isEmpty();
        if (other.configs.size() != this.configs.size())
            return false;
        for (var e : other.configs.entrySet()) {
            final var value = this.configs.get(e.getKey());
            if (value == null)
                return false;
            long otherValue = e.getValue();
            if (otherValue != value)
                return false;
        }
        return true;
    }

    /**
     * 此配置是否存在所有后者配置[且不完全相等]
     *
     * @param other 后者配置
     * @return 此配置是否存在所有后者配置[且不完全相等]
     */
    @SuppressWarnings("all")
    public boolean gt(BigMapConfig other) {
        // Strict superset: every bit of other is present and at least one word differs, or this
        // holds a word that other lacks.
        if (other == null || other == NULL)
            return true;
        if (other == ALL)
            return false;
        if (other.configs.isEmpty())
            return !this.configs.isEmpty();
        if (other.configs.size() > this.configs.size())
            return false;
        boolean gt = this.configs.size() > other.configs.size();
        for (var e : other.configs.entrySet()) {
            final var value = this.configs.get(e.getKey());
            if (value == null)
                return false;
            long otherValue = e.getValue();
            if ((otherValue ^ (value & otherValue)) != 0)
                return false;
            else if (!gt)
                gt = otherValue != value;
        }
        return gt;
    }

    /**
     * 将此配置与后者配置相联
     *
     * @param other 后者配置
     * @return 此配置
     */
    public BigMapConfig join(BigMapConfig other) {
        // Mutates this in place and returns it for chaining. Zero words in other are skipped.
        if (other == null || other == NULL || other == ALL || other.configs.isEmpty())
            return this;
        other.configs.forEach((idx, otherValue) -> {
            if (otherValue == 0L)
                return;
            configs.merge(idx, otherValue, (a, b) -> a | b);
        });
        return this;
    }

    /**
     * 将此配置与后者配置脱离
     *
     * @param other 后者配置
     * @return 此配置
     */
    public BigMapConfig clear(BigMapConfig other) {
        if (other == null || other == NULL || other == ALL || other.configs.isEmpty())
            return this;
        other.configs.forEach((idx, otherValue) -> {
            if (otherValue == 0L)
                return;
            final var value = configs.get(idx);
            if (value == null || value == 0L)
                return;
            // Equivalent to value & ~otherValue.
            configs.put(idx, value ^ (value & otherValue));
        });
        // Emptied words leave the map once the loop is done, as other may be this config.
        configs.values().removeIf(value -> value == 0L);
        return this;
    }

    /**
     * 包含一切配置
     */
    public static final BigMapConfig ALL = new BigMapConfig() {
        // ALL answers every query true and ignores every mutation. Its map stays empty.
        @Override
        public boolean has(long value) {
            return true;
        }

        @Override
        public boolean hasAny(long... values) {
            return true;
        }

        @Override
        public boolean hasAll(long... values) {
            return true;
        }

        @Override
        public void add(long value) {
        }

        @Override
        public void add(long... values) {
        }

        @Override
        public void remove(long value) {
        }

        @Override
        public void remove(long... values) {
        }

        @Override
        public boolean contains(BigMapConfig other) {
            return true;
        }

        @Override
        public boolean eq(BigMapConfig other) {
            // Equal only to itself.
            return other == this;
        }

        @Override
        public boolean gt(BigMapConfig other) {
            return true;
        }

        @Override
        public BigMapConfig join(BigMapConfig other) {
            return this;
        }

        @Override
        public BigMapConfig clear(BigMapConfig other) {
            return this;
        }
    };
    /**
     * 不包含任何配置
     */
    public static final BigMapConfig NULL = new BigMapConfig() {
        // NULL answers every query false and ignores every mutation. Its map stays empty.
        @Override
        public boolean has(long value) {
            return false;
        }

        @Override
        public boolean hasAny(long... values) {
            return false;
        }

        @Override
        public boolean hasAll(long... values) {
            return false;
        }

        @Override
        public void add(long value) {
        }

        @Override
        public void add(long... values) {
        }

        @Override
        public void remove(long value) {
        }

        @Override
        public void remove(long... values) {
        }

        @Override
        public boolean contains(BigMapConfig other) {
            return false;
        }

        @Override
        public boolean eq(BigMapConfig other) {
            return other == this;
        }

        @Override
        public boolean gt(BigMapConfig other) {
            return false;
        }

        @Override
        public BigMapConfig join(BigMapConfig other) {
            return this;
        }

        @Override
        public BigMapConfig clear(BigMapConfig other) {
            return this;
        }
    };
}
