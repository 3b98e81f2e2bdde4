/*
 * Hands out int IDs built from the seconds elapsed since startTimestamp, shifted left by 8 bits,
 * with an 8-bit per-second sequence in the low bits. next is synchronized and keeps lastTimestamp,
 * sequence and adviceSecond between calls. When 256 IDs are used within one second it moves on to
 * the next second by raising adviceSecond, and later calls in fresh seconds lower it again. The
 * two protected save hooks receive the new values for subclasses to persist, and the public
 * setters restore them.
 */
package shz.core.id;

import shz.core.Help;

/**
 * {@link Integer}型ID生成器<br>
 * 32bit:<br>
 * 前24bit:同一秒开始自增:<{@link #startTimestamp}>秒+{@link #adviceSecond}秒<br>
 * 后8bit:序列号(到255号时进位秒数)
 */
public class IntIdProducer implements IdProducer<Integer, Object> {
    /**
     * 生产ID的起始时间
     */
    protected int startTimestamp = 1604764800;
    /**
     * 最近一次使用的时间(秒)
     */
    private int lastTimestamp;
    /**
     * 序列号
     */
    private int sequence;
    /**
     * 建议时间(秒),用于处理时间回拨
     */
    private int adviceSecond;

    /**
     * 设置生产ID的起始时间
     */
    public final void setStartTimestamp(int startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    /**
     * 设置最近一次使用的时间(秒)
     */
    public final void setLastTimestamp(int lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    /**
     * 保存最近使用的时间戳(秒),此方法将在{@link #next()}过程中被调用,用于持久化lastTimestamp变量用于初始化
     */
    protected void saveLastTimestamp(int lastTimestamp) {
    }

    /**
     * 设置建议时间(秒),用于处理时间回拨
     */
    public final void setAdviceSecond(int adviceSecond) {
        this.adviceSecond = adviceSecond;
    }

    /**
     * 保存建议时间(秒),用于处理时间回拨,此方法将被调用用于持久化adviceSecond变量用于初始化
     */
    protected void saveAdviceSecond(int adviceSecond) {
    }

    @SuppressWarnings("all")
    @Override
    public final synchronized Integer next() {
        // adviceSecond shifts the clock forward by the seconds already taken early after sequence
        // overflows.
        int timestamp = (int) (System.currentTimeMillis() / 1000) + adviceSecond;
        // 时间间隔(秒)
        int delta = timestamp - lastTimestamp;
        // 判断时间回拨
        if (delta < 0)
            throw new RuntimeException(Help.format("时钟回拨:%d秒", lastTimestamp - timestamp));

        // Same second: the sequence wraps from 255 to 0 because of the 0xFF mask, and the wrap
        // moves both the offset and the timestamp to the next second so that IDs stay unique.
        if (delta == 0) {
            // 同一秒
            sequence = (sequence + 1) & 0xFF;
            if (sequence == 0) {
                // 序列号到达上限
                adviceSecond++;
                timestamp++;
                saveAdviceSecond(adviceSecond);
                saveLastTimestamp(timestamp);
            }
        } else {
            // 新的一秒,令序列号初始化
            sequence = 0;
            if (adviceSecond > 0) {
                // 处理时钟变快的问题
                adviceSecond = Math.max(0, adviceSecond - delta + 1);
                timestamp = (int) (System.currentTimeMillis() / 1000) + adviceSecond;
                saveAdviceSecond(adviceSecond);
            }
            saveLastTimestamp(timestamp);
        }
        lastTimestamp = timestamp;
        // Shift binds before the mask and the mask before the OR; the mask clears the sign bit.
        // For 1000 elapsed seconds and sequence 5: 1000<<8 = 256000, then 256000|5 = 256005.
        return ((timestamp - startTimestamp) << 8 & 0x7FFFFFFF) | sequence;
    }

    /**
     * Always returns null; the ID is not decoded.
     */
    @Override
    public final Object analyze(Integer id) {
        return null;
    }

}
