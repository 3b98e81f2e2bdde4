package shz.core.id;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class IntIdProducerTest {

    /**
     * Records what {@link IntIdProducer#next()} hands to its persistence hooks.
     */
    static class Recording extends IntIdProducer {
        final List<Integer> lastTimestamps = new ArrayList<>();
        final List<Integer> adviceSeconds = new ArrayList<>();

        @Override
        protected void saveLastTimestamp(int lastTimestamp) {
            lastTimestamps.add(lastTimestamp);
        }

        @Override
        protected void saveAdviceSecond(int adviceSecond) {
            adviceSeconds.add(adviceSecond);
        }
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Test
    void producesIncreasingIds() {
        IdProducer<Integer, Object> ids = new IntIdProducer();
        int first = ids.next();
        int second = ids.next();
        assertTrue(second > first);
        assertNull(ids.analyze(second));
    }

    @Test
    void sameSecondCountsUpAndAFullSecondBorrowsTheNext() {
        var ids = new Recording();
        int previous = ids.next();
        assertEquals(0, previous & 0xFF);
        // 1000 draws take far less than a second, so at most two seconds are seen and one of them
        // runs out of its 256 sequence numbers.
        for (int i = 0; i < 1000; i++) {
            int id = ids.next();
            if (id != previous + 1) {
                // A new second, or a borrowed one: the sequence starts again at 0.
                assertEquals(0, id & 0xFF);
                assertTrue(id > previous);
            }
            previous = id;
        }
        assertEquals(1, ids.adviceSeconds.get(0));
        // Each saved timestamp is the second of the ids drawn from then on.
        var last = ids.lastTimestamps.get(ids.lastTimestamps.size() - 1);
        assertEquals((last - ids.startTimestamp) << 8 & 0x7FFFFFFF, previous & ~0xFF);
    }

    @Test
    void aNewSecondGivesBackBorrowedSeconds() {
        var ids = new Recording();
        int last = now();
        ids.setLastTimestamp(last);
        ids.setAdviceSecond(5);
        int id = ids.next();
        // Whether or not the clock turned a second meanwhile, the id takes the second after the last.
        assertEquals(List.of(last + 1), ids.lastTimestamps);
        assertTrue(ids.adviceSeconds.get(0) <= 1);
        assertEquals((last + 1 - ids.startTimestamp) << 8 & 0x7FFFFFFF, id);
    }

    @Test
    void aClockTurnedBackThrows() {
        var ids = new IntIdProducer();
        int ahead = now() + 100;
        ids.setLastTimestamp(ahead);
        var e = assertThrows(RuntimeException.class, ids::next);
        int back = ahead - now();
        assertTrue(e.getMessage().equals("时钟回拨:" + back + "秒") || e.getMessage().equals("时钟回拨:" + (back + 1) + "秒"),
                e.getMessage());
    }

}
