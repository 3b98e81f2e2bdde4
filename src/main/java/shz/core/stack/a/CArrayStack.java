/*
 * A growable stack of primitive chars kept in an array with the bottom at index 0; push doubles
 * the array when full, pop throws on an empty stack, and reverse flips the order in place.
 */
package shz.core.stack.a;

import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * 基于数组的{@code char}栈
 */
public final class CArrayStack {
    /**
     * 元素, 下标0为栈底
     */
    private char[] elements;
    /**
     * 元素个数
     */
    private int size;

    private CArrayStack(int capacity) {
        elements = new char[capacity];
    }

    /**
     * @return 空栈
     */
    public static CArrayStack of() {
        return new CArrayStack(16);
    }

    /**
     * 入栈
     */
    public void push(char c) {
        // Doubles the array when full.
        if (size == elements.length)
            elements = Arrays.copyOf(elements, size << 1);
        elements[size++] = c;
    }

    /**
     * @return 移除并返回栈顶元素
     */
    public char pop() {
        if (size == 0)
            throw new NoSuchElementException();
        // The popped char stays in the array and only size shrinks, so the next push overwrites
        // that slot.
        return elements[--size];
    }

    /**
     * @return 是否为空
     */
    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * @return 元素个数
     */
    public int size() {
        return size;
    }

    /**
     * 原地反转元素顺序, 之后先入栈的元素先出栈
     */
    public void reverse() {
        // Swaps from both ends toward the middle: with a, b, c the outer pair swaps and b stays,
        // while sizes 0 and 1 skip the loop.
        for (int i = 0, j = size - 1; i < j; ++i, --j) {
            final char c = elements[i];
            elements[i] = elements[j];
            elements[j] = c;
        }
    }

}
