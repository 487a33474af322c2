/*
 * One object serves as an insets listener, a sample-size reader and a queue of longs, and its
 * fields take a different meaning in each role. view is a View, a ByteReader or a long array. The
 * int fields hold base padding, a bit width, a counter, a saved byte or an index mask.
 */
package app.core;

import android.view.View;

import app.graphics.InsetValues;
import app.parser.SampleSizeReader;
import app.view.InsetsListener;
import app.view.WindowInsetsHolder;

import java.util.NoSuchElementException;

public final class PaddingInsetsHelper implements InsetsListener, SampleSizeReader {
    public Object view;
    public int index;
    public int counter;
    public int paddingLeft;
    public int paddingRight;

    @Override
    public int fixedSize() {
        return -1;
    }

    @Override
    public int count() {
        return this.index;
    }

    @Override
    public int readNext() {
        ByteReader byteReader = (ByteReader) this.view;
        int bits = this.paddingLeft;
        if (bits == 8) {
            return byteReader.readUnsignedByte();
        }
        if (bits == 16) {
            return byteReader.readUnsignedShort();
        }
        // 4-bit values: two per byte, high nibble first
        if (this.counter++ % 2 == 0) {
            int value = byteReader.readUnsignedByte();
            // The byte is kept so the next call can return its low nibble: byte 171 gives 10, then
            // 11.
            this.paddingRight = value;
            return (value & 240) >> 4;
        }
        return this.paddingRight & 15;
    }

    public long nextLong() {
        int remaining = this.counter;
        if (remaining == 0) {
            throw new NoSuchElementException();
        }
        long[] values = (long[]) this.view;
        int current = this.index;
        long value = values[current];
        // paddingRight acts as a capacity mask: with 7, the index wraps from 7 back to 0.
        this.index = this.paddingRight & (current + 1);
        this.counter = remaining - 1;
        return value;
    }

    @Override
    public WindowInsetsHolder onApplyInsets(View view, WindowInsetsHolder insets) {
        InsetValues insetValues = insets.impl.getInsets(519);
        View view2 = (View) this.view;
        int i = this.index;
        // A negative index leaves the height alone; otherwise the height is the top inset plus
        // index.
        if (i >= 0) {
            view2.getLayoutParams().height = insetValues.top + i;
            view2.setLayoutParams(view2.getLayoutParams());
        }
        // Base padding plus inset: left 16 with a 24 px inset gives 40, and bottom padding is
        // kept.
        view2.setPadding(this.paddingLeft + insetValues.left, this.counter + insetValues.top, this.paddingRight + insetValues.right, view2.getPaddingBottom());
        return insets;
    }
}
