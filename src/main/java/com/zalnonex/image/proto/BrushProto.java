package com.zalnonex.image.proto;

import com.google.a.l;
import com.google.a.n;
import com.google.a.o;
import com.google.a.w;
import com.google.a.y;

import java.io.IOException;

public final class BrushProto {

    public enum BrushType
            implements n.a_2 {
        BRUSH(1);

        private final int number;

        @Override
        public final int a() {
            return this.number;
        }

        private static final n.b_2<BrushType> VALUE_MAP = new n.b_2<BrushType>() {
        };

        BrushType(int value) {
            this.number = value;
        }
    }

    public interface BrushOptionsOrBuilder
            extends w {


    }

    /**
     * Four optional brush fields. presenceBits records which ones are set: 1 size, 2 softness, 4
     * spacing, 8 blendMode. A field whose bit is clear is skipped when writing and counts as unset
     * when merging.
     */
    public static final class BrushOptions
            extends l<BrushOptions, BrushOptions.Builder>
            implements BrushOptionsOrBuilder {

        private static final BrushOptions DEFAULT_INSTANCE;

        private int presenceBits;
        public float size;

        private boolean hasSize() {
            return (this.presenceBits & 1) == 1;
        }

        public float softness;

        private boolean hasSoftness() {
            return (this.presenceBits & 2) == 2;
        }

        public float spacing;

        private boolean hasSpacing() {
            return (this.presenceBits & 4) == 4;
        }

        public int blendMode;

        private boolean hasBlendMode() {
            return (this.presenceBits & 8) == 8;
        }

        @Override
        public final void a(com.google.a.g dest)
                throws IOException {
            // Writes only fields whose presence bit is set, in field-number order. Field numbers 1
            // to 4 must match the tags accepted when parsing.
            if (((this.presenceBits & 1) == 1)) {
                dest.a(1, this.size);
            }
            if (((this.presenceBits & 2) == 2)) {
                dest.a(2, this.softness);
            }
            if (((this.presenceBits & 4) == 4)) {
                dest.a(3, this.spacing);
            }
            if (((this.presenceBits & 8) == 8)) {
                dest.c(4, this.blendMode);
            }
            this.k_2.a(dest);
        }

        @Override
        public final int a() {
            // l_2 holds the computed size, with -1 meaning not yet computed. Once it is set, later
            // calls return the stored value.
            int size = this.l_2;
            if (size != -1) return size;

            size = 0;
            // Each check here must mirror the one in the writer above, or the reported size will
            // disagree with the bytes written.
            if (((this.presenceBits & 1) == 1)) {
                size += com.google.a.g.g(1);
            }
            if (((this.presenceBits & 2) == 2)) {
                size += com.google.a.g.g(2);
            }
            if (((this.presenceBits & 4) == 4)) {
                size += com.google.a.g.g(3);
            }
            if (((this.presenceBits & 8) == 8)) {
                size += com.google.a.g.e(4);
            }
            size += this.k_2.d();
            this.l_2 = size;
            return size;
        }

        public static BrushOptions.Builder newBuilder() {
            return DEFAULT_INSTANCE.o();
        }

        public static final class Builder
                extends l.a_2<BrushOptions, BrushOptions.Builder>
                implements BrushOptionsOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            Builder(byte b) {
                this();
            }
        }

        @Override
        public final Object a(int method, Object arg1, Object arg2) {
            if (method == l.i.g) {
                return DEFAULT_INSTANCE;
            }
            if (method == l.i.b) {
                l.j visitor = (l.j) arg1;

                BrushOptions other = (BrushOptions) arg2;

                // Each field is merged from its own value, the other message's value and both
                // presence flags.
                this.size = visitor.a(hasSize(), size, other.hasSize(), other.size);

                this.softness = visitor.a(hasSoftness(), softness, other.hasSoftness(), other.softness);

                this.spacing = visitor.a(hasSpacing(), spacing, other.hasSpacing(), other.spacing);

                this.blendMode = visitor.a(hasBlendMode(), blendMode, other.hasBlendMode(),
                        other.blendMode);

                // The other message's presence bits are combined in only for this one visitor. Any
                // other visitor leaves presenceBits as it was.
                if (visitor == l.h.a) {
                    this.presenceBits |= other.presenceBits;

                }

                return this;
            }
            if (method == l.i.c) {
                com.google.a.f input = (com.google.a.f) arg1;
                while (true) {
                    try {
                        // A tag is (field << 3) | wire type. 13 = (1 << 3) | 5, and 21, 29 and 37
                        // are fields 2 to 4, all 32-bit fixed-width values.
                        int tag = input.a();

                        switch (tag) {
                            // A zero tag ends the loop.
                            case 0: // end of input
                                return DEFAULT_INSTANCE;
                            default: {
                                // Any other tag goes to a(tag, input), and a false result stops
                                // parsing.
                                if (!a(tag, input)) {

                                    return DEFAULT_INSTANCE;
                                }
                                break;
                            }
                            case 13: {
                                this.presenceBits |= 1;

                                // The four bytes are read as raw bits and reinterpreted as a
                                // float. blendMode below keeps them as an int.
                                this.size = Float.intBitsToFloat(input.g());
                                break;
                            }
                            case 21: {
                                this.presenceBits |= 2;

                                this.softness = Float.intBitsToFloat(input.g());
                                break;
                            }
                            case 29: {
                                this.presenceBits |= 4;

                                this.spacing = Float.intBitsToFloat(input.g());
                                break;
                            }
                            case 37: {
                                this.presenceBits |= 8;

                                this.blendMode = input.g();
                                break;
                            }
                        }

                    } catch (o e) {
                        // Parse failures are rethrown unchecked, with this partly filled message
                        // attached to the exception.
                        e.a = this;
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // A plain IOException is first wrapped in an o carrying its message, so
                        // both failure kinds reach the caller in the same shape.
                        o exception = new o(e.getMessage());
                        exception.a = this;
                        throw new RuntimeException(exception);
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            }
            if (method == l.i.d) {
                return null;
            }
            if (method == l.i.f) {
                return new BrushOptions.Builder((byte) 0);
            }
            if (method == l.i.e) {
                return new BrushOptions();
            }
            if (method == l.i.a) {
                return DEFAULT_INSTANCE;
            }
            if (method == l.i.h) {
                // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                // non-null also sees a fully built parser, and the check under the lock creates
                // only one.
                y<BrushOptions> parser = PARSER;

                if (parser == null) {
                    synchronized (BrushOptions.class) {
                        parser = PARSER;

                        if (parser == null) {
                            parser = new l.b_2<BrushOptions>(DEFAULT_INSTANCE);

                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            // Any method code not handled above is rejected.
            throw new UnsupportedOperationException();

        }


        static {
            // The default instance is built when the class loads, before newBuilder or any method
            // code that returns it can run.
            BrushOptions schemeOptions = new BrushOptions();
            DEFAULT_INSTANCE = schemeOptions;
            schemeOptions.m();
        }

        private BrushOptions() {

        }

        private static volatile y<BrushOptions> PARSER;


    }

}
