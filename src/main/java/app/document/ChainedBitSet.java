/*
 * Keeps one 64-bit word in bits and one reference in next, and the constructor's kind decides how
 * the two are read. In the bit-set mode, an index i of 64 or more is forwarded to the next node as
 * i − 64, so a chain of nodes forms an unbounded bit list in which insertBit and removeBit move
 * later bits across word boundaries. In the polling mode, bits stores the uptime when the state
 * was first seen active. In the header mode, bits is a shrinking byte budget and next is the
 * source. next is cast to a different type in each mode, so callers must only use the methods that
 * match the constructor they chose.
 */
package app.document;

import okhttp3.Headers;
import okio.BufferedSource;

import android.os.SystemClock;

import app.connection.ConnectionState;

import java.io.EOFException;
import java.io.IOException;

/**
 * Shared holder whose meaning depends on {@code kind}: 1 is a bit set chained in 64-bit words,
 * 2 tracks a polling delay, 3 reads header lines from a source within a byte limit.
 */
public final class ChainedBitSet {
    /**
     * Only toString reads kind; the other methods rely on the caller having picked the matching
     * constructor.
     */
    public final int kind;
    public long bits;
    public Object next;

    public ChainedBitSet(long bits, Long next) {
        this.kind = 0;
        this.bits = bits;
        this.next = next;
    }

    public ChainedBitSet(BufferedSource source) {
        this.kind = 3;
        this.next = source;
        // 262144 bytes (256 × 1024) is the total budget that readHeaders draws from across all
        // lines.
        this.bits = 262144L;
    }

    public ChainedBitSet() {
        this.kind = 1;
        this.bits = 0L;
    }

    public ChainedBitSet(ConnectionState state) {
        this.kind = 2;
        this.next = state;
        // -1 means no active start time has been recorded yet; the first active call to
        // nextCheckDelay replaces it.
        this.bits = -1L;
    }

    public final void clearBit(int i2) {
        // Without a next node the higher bits are already clear, so no node is allocated just to
        // clear one.
        if (i2 >= 64) {
            ChainedBitSet chainedBitSet = (ChainedBitSet) this.next;
            if (chainedBitSet != null) {
                chainedBitSet.clearBit(i2 - 64);
                return;
            }
            return;
        }
        this.bits = ~(1L << i2) & this.bits;
    }

    public final void clearAll() {
        this.bits = 0L;
        ChainedBitSet chainedBitSet = (ChainedBitSet) this.next;
        if (chainedBitSet != null) {
            chainedBitSet.clearAll();
        }
    }

    /**
     * Counts the set bits at indices below i2. For example, bits 0b1011 with i2 = 2 uses mask 0b11
     * and returns 2. The i2 ≥ 64 branches are needed because Java masks the shift count, so 1L <<
     * 64 equals 1 and would give the wrong mask.
     */
    public final int countBitsBefore(int i2) {
        ChainedBitSet chainedBitSet = (ChainedBitSet) this.next;
        if (chainedBitSet == null) {
            if (i2 >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount(this.bits & ((1L << i2) - 1L));
        } else if (i2 < 64) {
            return Long.bitCount(this.bits & ((1L << i2) - 1L));
        } else {
            return Long.bitCount(this.bits) + chainedBitSet.countBitsBefore(i2 - 64);
        }
    }

    public final void ensureNext() {
        if (this.next == null) {
            this.next = new ChainedBitSet();
        }
    }

    /**
     * Reading an index of 64 or more allocates a next node, so even reads can lengthen the chain.
     */
    public final boolean getBit(int i2) {
        if (i2 >= 64) {
            ensureNext();
            ChainedBitSet chainedBitSet = (ChainedBitSet) this.next;
            return chainedBitSet.getBit(i2 - 64);
        }
        boolean z2 = false;
        if (((1L << i2) & this.bits) != 0) {
            z2 = true;
        }
        return z2;
    }

    // Delay grows the longer the state has stayed active; 700 while inactive.
    public final int nextCheckDelay() {
        if (!((ConnectionState) this.next).isActive()) {
            return 700;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // A spell of inactivity does not reset the stamp, so time spent inactive still counts
        // toward the elapsed total.
        if (this.bits == -1L) {
            this.bits = uptimeMillis;
        }
        // For example, an elapsed time of 180000 ms passes the 120000 limit but not the 300000
        // one, so the delay is 2000.
        long elapsed = uptimeMillis - this.bits;
        if (elapsed <= 120000L) {
            return 1000;
        }
        if (elapsed <= 300000L) {
            return 2000;
        }
        return 4000;
    }

    /**
     * Shifts the bits at and above i2 up by one, writes the new bit at i2 and carries the old bit
     * 63 into position 0 of the next node. For example, inserting true at 1 into 0b101 gives a low
     * part of 0b1 and a high part of 0b100 shifted to 0b1000; setting bit 1 then gives 0b1011.
     */
    public final void insertBit(int i2, boolean z2) {
        if (i2 >= 64) {
            ensureNext();
            ChainedBitSet chainedBitSet = (ChainedBitSet) this.next;
            chainedBitSet.insertBit(i2 - 64, z2);
            return;
        }
        // The top bit is captured before the shift pushes it out of the word.
        boolean z3 = (this.bits & Long.MIN_VALUE) != 0;
        long j2 = this.bits;
        long j3 = (1L << i2) - 1L;
        this.bits = (j3 & j2) | ((j2 & (~j3)) << 1);
        if (z2) {
            setBit(i2);
        } else {
            clearBit(i2);
        }
        // The carry must also travel whenever a chain exists, even when it is 0, because every
        // later word shifts up by one.
        if (z3 || this.next != null) {
            ensureNext();
            ChainedBitSet chainedBitSet2 = (ChainedBitSet) this.next;
            chainedBitSet2.insertBit(0, z3);
        }
    }

    // Reads "name:value" lines until an empty line; bits holds the remaining byte budget.
    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            // readUtf8LineStrict throws EOFException when no newline arrives within the remaining
            // budget, which caps the total header size.
            String line = ((BufferedSource) this.next).readUtf8LineStrict(this.bits);
            // Only the line's characters are charged; the line terminator is not subtracted from
            // the budget.
            this.bits -= (long) line.length();
            // An empty line marks the end of the header block.
            if (line.length() == 0) {
                return builder.build();
            }
            int index = i3.i.g0(line, ':', 1, false, 4);
            if (index != -1) {
                String name = line.substring(0, index);
                index++;
                String value = line.substring(index);
                builder.addLenient$okhttp(name, value);
                continue;
            }
            // A line that starts with a colon loses that colon and is stored with an empty name.
            if (line.charAt(0) == ':') {
                String value = line.substring(1);
                builder.addLenient$okhttp("", value);
                continue;
            }
            // Any other line is stored whole under an empty name.
            builder.addLenient$okhttp("", line);
        }
    }

    /**
     * Clears bit i2, moves every higher bit down one, pulls bit 0 of the next node into bit 63,
     * and returns whether the removed bit was set. For example, removing index 1 from 0b1011
     * returns true and leaves 0b101.
     */
    public final boolean removeBit(int i2) {
        if (i2 >= 64) {
            ensureNext();
            ChainedBitSet chainedBitSet = (ChainedBitSet) this.next;
            return chainedBitSet.removeBit(i2 - 64);
        }
        long j2 = 1L << i2;
        long j3 = this.bits;
        boolean z2 = (j3 & j2) != 0;
        long j4 = j3 & (~j2);
        this.bits = j4;
        long j5 = j2 - 1;
        // The rotation behaves like a shift here: the lowest bit of the high part is always clear
        // at this point (bit i2 was just cleared), so bit 63 comes out 0 until the next node
        // supplies its bit.
        this.bits = (j5 & j4) | (Long.rotateRight((~j5) & j4, 1));
        ChainedBitSet chainedBitSet2 = (ChainedBitSet) this.next;
        if (chainedBitSet2 != null) {
            if (chainedBitSet2.getBit(0)) {
                setBit(63);
            }
            ChainedBitSet chainedBitSet3 = (ChainedBitSet) this.next;
            chainedBitSet3.removeBit(0);
        }
        return z2;
    }

    public final void setBit(int i2) {
        if (i2 >= 64) {
            ensureNext();
            ChainedBitSet chainedBitSet = (ChainedBitSet) this.next;
            chainedBitSet.setBit(i2 - 64);
            return;
        }
        this.bits = (1L << i2) | this.bits;
    }

    @Override
    public final String toString() {
        // In the bit-set mode, toString prints the farthest node first and joins the words with
        // "xx". Long.toBinaryString drops leading zeros, so the words can have different lengths.
        switch (this.kind) {
            case 1:
                if (this.next == null) {
                    return Long.toBinaryString(this.bits);
                }
                StringBuilder sb = new StringBuilder();
                Object obj = this.next;
                sb.append(obj.toString());
                sb.append("xx");
                sb.append(Long.toBinaryString(this.bits));
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
