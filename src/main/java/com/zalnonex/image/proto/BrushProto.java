/*
 * Holds protobuf-lite types for brush settings: the BrushType enum and the BrushOptions message
 * with four optional fixed-width fields. Values are set through the Builder, which copies the
 * shared default instance before its first change and records each set field in presenceBits.
 * Writing and size calculation skip fields whose bits are clear. Parsing reads fixed32 tags into
 * the fields and passes any other tag to the unknown-field handler. dynamicMethod is the single
 * entry point through which the lite runtime asks for the default instance, merging, parsing,
 * builders and the parser.
 */
package com.zalnonex.image.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class BrushProto {

    /**
     * Only BRUSH exists, with wire number 1.
     */
    public enum BrushType
            implements Internal.EnumLite {
        BRUSH(1);

        private final int number;

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Linear search over values(); an unknown number such as 2 yields null.
         */
        private static final Internal.EnumLiteMap<BrushType> VALUE_MAP =
                new Internal.EnumLiteMap<BrushType>() {
            @Override
            public BrushType findValueByNumber(int number) {
                for (BrushType type : values()) {
                    if (type.number == number) {
                        return type;
                    }
                }
                return null;
            }
        };

        BrushType(int value) {
            this.number = value;
        }
    }

    /**
     * Declares no accessors; the message exposes its fields directly.
     */
    public interface BrushOptionsOrBuilder
            extends MessageLiteOrBuilder {


    }

    /**
     * Four optional brush fields. presenceBits records which ones are set: 1 size, 2 softness, 4
     * spacing, 8 color. A field whose bit is clear is skipped when writing and counts as unset
     * when merging.
     */
    public static final class BrushOptions
            extends GeneratedMessageLite<BrushOptions, BrushOptions.Builder>
            implements BrushOptionsOrBuilder {

        /**
         * A shared empty, immutable message created in the static block; newBuilder and the parser
         * start from it.
         */
        private static final BrushOptions DEFAULT_INSTANCE;

        private int presenceBits;
        /**
         * Assigning this field directly does not set its presence bit, so writeTo would skip it;
         * the Builder setters set both.
         */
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

        public int color;

        private boolean hasColor() {
            return (this.presenceBits & 8) == 8;
        }

        @Override
        public final void writeTo(CodedOutputStream dest)
                throws IOException {
            // Fields are written in field-number order, with unknown fields last.
            if (((this.presenceBits & 1) == 1)) {
                dest.writeFloat(1, this.size);
            }
            if (((this.presenceBits & 2) == 2)) {
                dest.writeFloat(2, this.softness);
            }
            if (((this.presenceBits & 4) == 4)) {
                dest.writeFloat(3, this.spacing);
            }
            if (((this.presenceBits & 8) == 8)) {
                // fixed32 always takes four bytes, whatever the colour value.
                dest.writeFixed32(4, this.color);
            }
            this.unknownFields.writeTo(dest);
        }

        @Override
        public final int getSerializedSize() {
            // memoizedSerializedSize holds the computed size, with -1 meaning not yet computed.
            // Once it is set, later calls return the stored value.
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            // With all four fields set, each takes one tag byte plus four data bytes, so the total
            // is 20 plus the unknown fields.
            size = 0;
            if (((this.presenceBits & 1) == 1)) {
                size += CodedOutputStream.computeFloatSize(1, this.size);
            }
            if (((this.presenceBits & 2) == 2)) {
                size += CodedOutputStream.computeFloatSize(2, this.softness);
            }
            if (((this.presenceBits & 4) == 4)) {
                size += CodedOutputStream.computeFloatSize(3, this.spacing);
            }
            if (((this.presenceBits & 8) == 8)) {
                size += CodedOutputStream.computeFixed32Size(4, this.color);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public static BrushOptions.Builder newBuilder() {
            // toBuilder on the default instance gives a builder whose first setter call copies it.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<BrushOptions, BrushOptions.Builder>
                implements BrushOptionsOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /** Shadow blur radius, as a fraction of the text size. */
            public Builder setSize(float value) {
                // copyOnWrite gives the builder its own mutable instance before the first change,
                // so messages built earlier are left unchanged.
                copyOnWrite();
                instance.presenceBits |= 1;
                instance.size = value;
                return this;
            }

            /** Shadow x offset, as a fraction of the text size. */
            public Builder setSoftness(float value) {
                copyOnWrite();
                instance.presenceBits |= 2;
                instance.softness = value;
                return this;
            }

            /** Shadow y offset, as a fraction of the text size. */
            public Builder setSpacing(float value) {
                copyOnWrite();
                instance.presenceBits |= 4;
                instance.spacing = value;
                return this;
            }

            /** Shadow colour (RGB; the alpha comes from the text). */
            public Builder setColor(int value) {
                copyOnWrite();
                instance.presenceBits |= 8;
                instance.color = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
            if (method == MethodToInvoke.GET_DEFAULT_INSTANCE) {
                return DEFAULT_INSTANCE;
            }
            if (method == MethodToInvoke.VISIT) {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;

                BrushOptions other = (BrushOptions) arg2;

                // The visitor receives both presence flags, so a merge can keep this value when
                // the other message lacks the field.
                this.size = visitor.visitFloat(hasSize(), size, other.hasSize(), other.size);

                this.softness = visitor.visitFloat(hasSoftness(), softness, other.hasSoftness(),
                        other.softness);

                this.spacing = visitor.visitFloat(hasSpacing(), spacing, other.hasSpacing(),
                        other.spacing);

                this.color = visitor.visitInt(hasColor(), color, other.hasColor(),
                        other.color);

                // Only a merge unions the presence bits: this with size (1) merged with another
                // holding color (8) ends with 9.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.presenceBits |= other.presenceBits;

                }

                return this;
            }
            if (method == MethodToInvoke.MERGE_FROM_STREAM) {
                CodedInputStream input = (CodedInputStream) arg1;
                // Fields are read into this instance until tag 0 or a false result from
                // parseUnknownField ends the loop.
                while (true) {
                    try {
                        int tag = input.readTag();

                        switch (tag) {
                            case 0: // end of input
                                return DEFAULT_INSTANCE;
                            default: {
                                // Any other tag goes to parseUnknownField(tag, input), and a false
                                // result stops parsing.
                                if (!parseUnknownField(tag, input)) {

                                    return DEFAULT_INSTANCE;
                                }
                                break;
                            }
                            // Tag 13 is field 1 shifted left by 3, combined with wire type 5
                            // (fixed32).
                            case 13: {
                                this.presenceBits |= 1;

                                // The four bytes are read as raw bits and reinterpreted as a
                                // float. color below keeps them as an int.
                                this.size = Float.intBitsToFloat(input.readFixed32());
                                break;
                            }
                            // Tag 21 is field 2 with wire type 5.
                            case 21: {
                                this.presenceBits |= 2;

                                this.softness = Float.intBitsToFloat(input.readFixed32());
                                break;
                            }
                            // Tag 29 is field 3 with wire type 5.
                            case 29: {
                                this.presenceBits |= 4;

                                this.spacing = Float.intBitsToFloat(input.readFixed32());
                                break;
                            }
                            // Tag 37 is field 4 with wire type 5.
                            case 37: {
                                this.presenceBits |= 8;

                                this.color = input.readFixed32();
                                break;
                            }
                        }

                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception before it is
                        // wrapped in a RuntimeException.
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // A plain IOException is first wrapped in an InvalidProtocolBufferException
                        // carrying its message, so both failure kinds reach the caller in the same
                        // shape.
                        InvalidProtocolBufferException exception =
                                new InvalidProtocolBufferException(e.getMessage());
                        exception.setUnfinishedMessage(this);
                        throw new RuntimeException(exception);
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            }
            if (method == MethodToInvoke.MAKE_IMMUTABLE) {
                return null;
            }
            if (method == MethodToInvoke.NEW_BUILDER) {
                return new BrushOptions.Builder();
            }
            if (method == MethodToInvoke.NEW_MUTABLE_INSTANCE) {
                return new BrushOptions();
            }
            if (method == MethodToInvoke.IS_INITIALIZED) {
                return DEFAULT_INSTANCE;
            }
            if (method == MethodToInvoke.GET_PARSER) {
                // Double-checked locking on the volatile PARSER creates the parser at most once,
                // even when called from several threads.
                Parser<BrushOptions> parser = PARSER;

                if (parser == null) {
                    synchronized (BrushOptions.class) {
                        parser = PARSER;

                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);

                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            // Any other operation is not handled by this message.
            throw new UnsupportedOperationException();

        }


        static {
            // The default instance is frozen once, when the class is loaded.
            DEFAULT_INSTANCE = new BrushOptions();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Instances come only from the builder, the parser and NEW_MUTABLE_INSTANCE.
         */
        private BrushOptions() {

        }

        /**
         * volatile makes a parser stored under the lock visible to threads that read it without
         * the lock.
         */
        private static volatile Parser<BrushOptions> PARSER;


    }

}
