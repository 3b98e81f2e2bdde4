/*
 * JUnit tests of BigMapConfig, a set of long values stored as a map from word index value/64 to a
 * 64-bit mask; they check add and remove, the has, contains, eq and gt comparisons, in-place join
 * and clear, and the fixed ALL and NULL configs.
 */
package shz.core.structure.config;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class BigMapConfigTest {

    private static BigMapConfig of(long... values) {
        var config = new BigMapConfig();
        config.add(values);
        return config;
    }

    @Test
    void setsAndComparesConfigsOfAnySize() {
        var config = of(3L, 64L, 1000L);
        assertTrue(config.eq(of(1000L, 64L, 3L)));
        config.remove(3L);
        assertTrue(config.hasAll(64L, 1000L));
        assertTrue(config.nonHas(3L));
        assertTrue(config.contains(of(1000L)));
        assertTrue(config.gt(of(64L)));
        config.join(of(5L)).clear(of(64L));
        assertTrue(config.hasAll(5L, 1000L));
        assertTrue(config.nonHasAny(3L, 64L));
        assertTrue(BigMapConfig.ALL.has(7L));
        assertFalse(BigMapConfig.NULL.has(7L));
    }

    @Test
    void valuesLiveInWordsOf64Bits() {
        var config = of(0L, 63L, 64L, 130L);
        // 0 and 63 fill bits 0 and 63 of word 0, 64 is bit 0 of word 1, and 130 is 2*64+2, so bit
        // 2 of word 2.
        assertEquals(Map.of(0L, 1L | 1L << 63, 1L, 1L, 2L, 1L << 2), config.getConfigs());
        config.remove(64L);
        // Removing a word's last bit drops its key, and removing a value from an absent word adds
        // no key.
        assertFalse(config.getConfigs().containsKey(1L));
        assertFalse(config.has(64L));
        config.remove(200L);
        assertFalse(config.getConfigs().containsKey(3L));
    }

    @Test
    void containsComparesWordByWord() {
        var config = of(1L, 3L, 70L);
        assertTrue(config.contains(of(3L, 70L)));
        assertFalse(config.contains(of(2L)));
        assertFalse(config.contains(of(200L)));
        // The other config has word 1, which this one lacks, so it is not contained.
        assertFalse(of(1L).contains(of(1L, 70L)));
        assertTrue(config.contains(new BigMapConfig()));
        // nonContains is true because 4 is missing, even though 1 is present.
        assertTrue(config.nonContains(of(1L, 4L)));
    }

    @Test
    void eqNeedsTheSameWords() {
        assertTrue(of(1L, 70L).eq(of(70L, 1L)));
        assertFalse(of(1L, 70L).eq(of(1L)));
        assertFalse(of(1L).eq(of(2L)));
        // 65 is bit 1 of word 1, not word 0, so the same bit in a different word is unequal.
        assertFalse(of(1L).eq(of(65L)));
        assertTrue(new BigMapConfig().eq(new BigMapConfig()));
        assertFalse(new BigMapConfig().eq(null));
    }

    @Test
    void gtIsAStrictSuperset() {
        assertTrue(of(1L, 2L).gt(of(1L)));
        assertFalse(of(1L).gt(of(1L)));
        assertFalse(of(1L).gt(of(2L)));
        assertFalse(of(1L).gt(of(1L, 70L)));
        assertTrue(of(1L).gt(new BigMapConfig()));
        assertFalse(new BigMapConfig().gt(new BigMapConfig()));
        // A word that only this config holds makes it greater.
        assertTrue(of(3L, 64L).gt(of(64L)));
        // Word 1 matches but word 0 holds bit 3 against bit 2, so this is not a superset.
        assertFalse(of(3L, 64L).gt(of(2L, 64L)));
    }

    @Test
    void joinAndClearChangeThisConfigOnly() {
        var config = of(1L);
        var other = of(2L, 70L);
        // join and clear return this config, which lets calls chain as in the first test.
        assertSame(config, config.join(other));
        assertTrue(config.hasAll(1L, 2L, 70L));
        assertTrue(other.nonHas(1L));
        assertSame(config, config.clear(of(1L, 70L, 500L)));
        assertTrue(config.has(2L));
        assertTrue(config.nonHasAny(1L, 70L, 500L));
        // A null argument leaves the config unchanged.
        assertSame(config, config.join(null).clear(null));
        assertTrue(config.has(2L));
    }

    @Test
    void emptiedWordsDoNotChangeComparisons() {
        var other = of(1L, 70L);
        // Removing 70 empties word 1, and the results below match a config that never held it.
        other.remove(70L);
        assertTrue(of(1L).contains(other));
        assertTrue(of(1L).eq(other));
        assertTrue(of(1L, 2L).gt(other));
        assertTrue(of(1L, 70L).clear(of(70L)).eq(of(1L)));
    }

    @Test
    void allAndNullConstants() {
        var config = of(1L);
        assertTrue(BigMapConfig.ALL.hasAll(1L, 99L));
        assertTrue(BigMapConfig.ALL.contains(config));
        // ALL counts as strictly greater than an ordinary config, while NULL counts as strictly
        // less.
        assertTrue(BigMapConfig.ALL.gt(config));
        assertTrue(BigMapConfig.ALL.eq(BigMapConfig.ALL));
        assertFalse(config.contains(BigMapConfig.ALL));
        assertFalse(config.gt(BigMapConfig.ALL));
        assertFalse(config.eq(BigMapConfig.ALL));

        assertFalse(BigMapConfig.NULL.hasAny(1L, 99L));
        assertFalse(BigMapConfig.NULL.contains(config));
        assertFalse(BigMapConfig.NULL.gt(config));
        assertTrue(config.contains(BigMapConfig.NULL));
        assertTrue(config.gt(BigMapConfig.NULL));
        assertFalse(config.eq(BigMapConfig.NULL));

        // Neither constant takes a change, and joining or clearing with them leaves a config as it is.
        BigMapConfig.ALL.add(5L);
        BigMapConfig.NULL.add(5L);
        assertTrue(BigMapConfig.NULL.nonHas(5L));
        // Both constants hold no words, so their answers do not come from the word map.
        assertTrue(BigMapConfig.ALL.getConfigs().isEmpty() && BigMapConfig.NULL.getConfigs().isEmpty());
        config.join(BigMapConfig.ALL).clear(BigMapConfig.ALL);
        assertTrue(config.eq(of(1L)));
    }

}
