/*
 * JUnit tests of Config, flags held as bits of one long, where add, has and remove take bit
 * indexes while join, clear and contains take masks.
 */
package shz.core.structure.config;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConfigTest {

    @Test
    void setsAndQueriesFlags() {
        var config = new Config();
        config.add(1, 2, 63);
        config.remove(2);
        assertTrue(config.hasAll(1, 63));
        assertTrue(config.nonHas(2));
        assertTrue(config.contains(0b10L));
        config.join(0b1100L);
        config.clear(0b0110L);
        // Bits 1, 2 and 63 minus bit 2, then OR 0b1100 and clear 0b0110, leave bits 3 and 63.
        assertEquals(0b1000L | 1L << 63, config.getConfig());
    }

    @Test
    void addTakesAnIndexAndJoinTakesAMask() {
        var config = new Config();
        config.add(3);
        assertEquals(0b1000L, config.getConfig());
        // 3L here is the mask of bits 0 and 1, not index 3.
        config.join(3L);
        assertEquals(0b1011L, config.getConfig());
        assertTrue(config.has(0) && config.has(1) && config.has(3));
        assertTrue(config.nonHas(2));
        assertTrue(config.hasAny(2, 3));
        assertTrue(config.nonHasAny(2, 4));
        assertTrue(config.nonHasAll(2, 3));
    }

    @Test
    void containsNeedsEveryBitOfTheMask() {
        var config = new Config();
        config.join(0b1110L);
        assertTrue(config.contains(0b0110L));
        assertTrue(config.contains(0L));
        assertFalse(config.contains(0b0111L));
        assertTrue(config.containsAny(0b0001L, 0b0100L));
        assertFalse(config.containsAll(0b0100L, 0b0001L));
        // With no masks, containsAll is true and containsAny is false.
        assertTrue(config.containsAll());
        assertFalse(config.containsAny());
    }

}
