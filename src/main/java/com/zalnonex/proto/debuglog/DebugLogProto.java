/*
 * Defines protobuf-lite messages for debug logging: an entry with presence-tracked scalar fields,
 * an int map, a timestamp list and a nested payload; an upload request holding log bytes and
 * client info; and an empty reply. Each message keeps one frozen default instance that builders
 * start from, and copyOnWrite gives a builder its own mutable instance before each change.
 * dynamicMethod is the dispatch point the protobuf runtime calls to create, freeze, merge, parse
 * and find the parser, while writeTo and getSerializedSize must cover exactly the same fields.
 * Unknown fields and unrecognized enum numbers read while parsing are kept and written back out.
 */
package com.zalnonex.proto.debuglog;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import scm.proto.ImageProto.Image;
import scm.proto.messages.Payload;

import java.io.IOException;

/**
 * Messages of the debug log (protobuf-lite 3.0). Enum numbers are this project's own choice.
 */
public final class DebugLogProto {
  /**
   * Kind of a debug log entry.
   */
  public enum EntryType implements Internal.EnumLite {
    /**
     * <code>UNDEFINED = 0;</code>
     */
    UNDEFINED(0),
    /**
     * <code>PROBLEM = 1;</code>
     */
    PROBLEM(1),
    /**
     * <code>APPHANDLING = 2;</code>
     */
    APPHANDLING(2),
    /**
     * <code>DEBUG = 3;</code>
     */
    DEBUG(3),
    /**
     * <code>PRECONDITION_FATAL = 4;</code>
     */
    PRECONDITION_FATAL(4),
    /**
     * <code>PRECONDITION_WARN = 5;</code>
     */
    PRECONDITION_WARN(5),
    /**
     * <code>PRECONDITION_DEBUG = 6;</code>
     */
    PRECONDITION_DEBUG(6);

    /**
     * The number stored in an entry's type_ and written as field 3.
     */
    final int value;

    EntryType(int value) {
      this.value = value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static EntryType forNumber(int value) {
      // Used while parsing field 3: a null result sends the raw number to the unknown fields
      // instead of the type, so 9, for example, gives null and is kept aside.
      switch (value) {
        case 0: return UNDEFINED;
        case 1: return PROBLEM;
        case 2: return APPHANDLING;
        case 3: return DEBUG;
        case 4: return PRECONDITION_FATAL;
        case 5: return PRECONDITION_WARN;
        case 6: return PRECONDITION_DEBUG;
        default: return null;
      }
    }

    /**
     * Returns the wire number, which is what setType stores rather than the constant.
     */
    @Override
    public final int getNumber() {
      return value;
    }
  }

  /**
   * Keys of the int values of an entry; value is the map key.
   */
  public enum IntKey implements Internal.EnumLite {
    /**
     * <code>TIME = 1;</code>
     */
    TIME(1),
    /**
     * <code>TRACKING_MAP_SIZE = 2;</code>
     */
    TRACKING_MAP_SIZE(2),
    /**
     * <code>BUILD_TIME = 3;</code>
     */
    BUILD_TIME(3);

    /**
     * Public so callers can pass it straight to putIntValue as the map key; TIME, for example,
     * gives key 1.
     */
    public final int value;

    IntKey(int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() {
      return value;
    }
  }

  /**
   * One log record: time (1), elapsed realtime (2), type (3), name (4), text (5), int values
   * keyed by IntKey (6), timestamps (7) and payload (8). toString() reads the public accessors.
   */
  public static final class DebugLogEntry extends
      GeneratedMessageLite<
      DebugLogEntry, DebugLogEntry.Builder> {
    /**
     * Created on the first GET_PARSER request; volatile so the double-checked lock in
     * dynamicMethod hands a fully built parser to other threads.
     */
    private static volatile Parser<DebugLogEntry> PARSER;
    private static final DebugLogEntry DEFAULT_INSTANCE;
    static {
      // Frozen at class load so it can be shared: newBuilder and each Builder start from it, and
      // parseFrom uses it as the template.
      DEFAULT_INSTANCE = new DebugLogEntry();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings, map and list start empty rather than null so getters, writeTo and getSerializedSize
     * need no null checks; unset numbers stay at zero.
     */
    private DebugLogEntry() {
      name_ = "";
      text_ = "";
      intValues = com.google.protobuf.MapFieldLite.emptyMapField();
      timestamps_ = emptyLongList();
    }

    /**
     * One presence bit per optional field: 0x1 time, 0x2 elapsed realtime, 0x4 type, 0x8 name,
     * 0x10 text, 0x20 payload. The map and list have no bit; they are written whenever they hold
     * elements.
     */
    private int bitField0_;
    /**
     * Written only while bit 0x1 is set, which setTimeMillis and parsing do; assigning the field
     * directly leaves the bit as it was.
     */
    public long timeMillis;
    private long elapsedRealtime_;
    /**
     * Holds the enum number rather than the constant, so an unset type reads as 0.
     */
    private int type_;
    private String name_;
    private String text_;
    /**
     * Keys are IntKey numbers; the map is emitted as repeated field 6 and is frozen by
     * MAKE_IMMUTABLE, so writers copy it first.
     */
    public com.google.protobuf.MapFieldLite<Integer, Integer> intValues;
    /**
     * Written unpacked as field 7, one tag per value, though parsing also accepts the packed form.
     */
    private Internal.LongList timestamps_;
    /**
     * Null until set; getPayload then returns the Payload default instance instead.
     */
    private Payload payload_;

    private boolean hasTimeMillis() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Setting bit 0x1 makes writeTo emit field 1 even when the value is 0.
     */
    private void setTimeMillis(long value) {
      bitField0_ |= 0x00000001;
      timeMillis = value;
    }

    private boolean hasElapsedRealtime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    private void setElapsedRealtime(long value) {
      bitField0_ |= 0x00000002;
      elapsedRealtime_ = value;
    }

    private boolean hasType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Stores only the number; null is rejected because no number can be taken from it.
     */
    private void setType(EntryType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      type_ = value.getNumber();
    }

    private boolean hasName() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    private void setName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      name_ = value;
    }

    /**
     * True once setText or parsing has supplied field 5, even when the text is empty.
     */
    public boolean hasText() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public String getText() {
      return text_;
    }

    /**
     * An empty string still sets bit 0x10, so field 5 is then written with zero length.
     */
    private void setText(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      text_ = value;
    }

    /**
     * The map may be the shared empty map or one frozen by MAKE_IMMUTABLE, so it is copied before
     * the put; putting a key that is already there overwrites its value.
     */
    private void putIntValue(int key, int value) {
      if (!intValues.isMutable()) {
        intValues = intValues.mutableCopy();
      }
      intValues.put(key, value);
    }

    /**
     * Appends after any timestamps already present; a frozen or shared empty list is copied first
     * so the original stays unchanged.
     */
    private void addAllTimestamps(
        Iterable<? extends Long> values) {
      if (!timestamps_.isModifiable()) {
        timestamps_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(timestamps_);
      }
      com.google.protobuf.AbstractMessageLite.addAll(values, timestamps_);
    }

    public boolean hasPayload() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Never null: an unset payload reads as the default instance, so callers need hasPayload to
     * tell unset from empty.
     */
    public Payload getPayload() {
      return payload_ == null ? Payload.getDefaultInstance() : payload_;
    }

    private void setPayload(Payload value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      payload_ = value;
    }

    /**
     * Describes one map pair as a nested message with an int32 key and an int32 value, both
     * defaulting to 0. As a nested holder class it is initialized only when the map is first
     * written or parsed.
     */
    private static final class IntValuesDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          Integer, Integer> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<Integer, Integer>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.INT32,
                  0,
                  com.google.protobuf.WireFormat.FieldType.INT32,
                  0);
    }

    /**
     * Emits only the scalar fields whose presence bits are set, in field-number order, then the
     * map, the timestamps, the payload and any unknown fields kept from parsing. Any field added
     * here must be counted the same way in getSerializedSize, or the sizes of enclosing messages
     * go wrong.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, timeMillis);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, elapsedRealtime_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, name_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, text_);
      }
      // Each pair becomes its own field-6 entry message; an empty map writes nothing.
      for (java.util.Map.Entry<Integer, Integer> entry
           : intValues.entrySet()) {
        IntValuesDefaultEntryHolder.defaultEntry.serializeTo(
            output, 6, entry.getKey(), entry.getValue());
      }
      // Unpacked: each timestamp gets its own field-7 tag followed by its varint.
      for (int i = 0; i < timestamps_.size(); i++) {
        output.writeInt64(7, timestamps_.getLong(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeMessage(8, getPayload());
      }
      unknownFields.writeTo(output);
    }

    /**
     * The result is cached in memoizedSerializedSize, where -1 means not yet computed, so only the
     * first call walks the fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, timeMillis);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, elapsedRealtime_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, name_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, text_);
      }
      for (java.util.Map.Entry<Integer, Integer> entry
           : intValues.entrySet()) {
        size += IntValuesDefaultEntryHolder.defaultEntry.computeMessageSize(
          6, entry.getKey(), entry.getValue());
      }
      {
        // Each timestamp costs its varint length plus one tag byte. For timestamps 5 and 300 the
        // data takes 1 + 2 = 3 bytes and the two tags 2 more, giving 5.
        int dataSize = 0;
        for (int i = 0; i < timestamps_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt64SizeNoTag(timestamps_.getLong(i));
        }
        size += dataSize;
        // One byte per tag holds because field 7 with wire type 0 encodes as 56, below 128; this
        // count matches the unpacked form writeTo uses.
        size += 1 * timestamps_.size();
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, getPayload());
      }
      // Unknown fields kept from parsing add their own bytes, just as writeTo writes them.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * The protobuf-lite runtime routes instance creation, freezing, builder creation, merging,
     * stream parsing and parser lookup through this switch; a request it does not list throws
     * UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DebugLogEntry();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the map and list in place; putIntValue, addAllTimestamps and the parser copy
        // them before any later change.
        case MAKE_IMMUTABLE: {
          intValues.makeImmutable();
          timestamps_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines this message with other field by field; for each scalar the visitor is given
        // both presence flags and both values and returns the value to keep.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          DebugLogEntry other = (DebugLogEntry) arg1;
          timeMillis = visitor.visitLong(
              hasTimeMillis(), timeMillis,
              other.hasTimeMillis(), other.timeMillis);
          elapsedRealtime_ = visitor.visitLong(
              hasElapsedRealtime(), elapsedRealtime_,
              other.hasElapsedRealtime(), other.elapsedRealtime_);
          type_ = visitor.visitInt(
              hasType(), type_,
              other.hasType(), other.type_);
          name_ = visitor.visitString(
              hasName(), name_,
              other.hasName(), other.name_);
          text_ = visitor.visitString(
              hasText(), text_,
              other.hasText(), other.text_);
          intValues = visitor.visitMap(
              intValues, other.intValues);
          timestamps_ = visitor.visitLongList(timestamps_, other.timestamps_);
          payload_ = visitor.visitMessage(payload_, other.payload_);
          // Only a merge ORs in other's presence bits, so fields set there count as set here
          // afterwards; other visitors leave the bits unchanged.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the end of input (tag 0) or a tag parseUnknownField declines. A tag is
        // the field number shifted left by 3 plus the wire type, so 8 is field 1 as a varint and
        // 34 is field 4 as length-delimited. A scalar field that appears twice keeps the last
        // value read.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Fields this message does not define go to unknownFields, which writeTo writes
                // back; a false result ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  bitField0_ |= 0x00000001;
                  timeMillis = input.readInt64();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  elapsedRealtime_ = input.readInt64();
                  break;
                }
                case 24: {
                  // An unrecognized number such as 9 is kept as an unknown varint under field 3:
                  // hasType stays false, yet the number is written back out.
                  int rawValue = input.readEnum();
                  EntryType value = EntryType.forNumber(rawValue);
                  if (value == null) {
                    // unknown enum values are kept as unknown fields
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    type_ = rawValue;
                  }
                  break;
                }
                case 34: {
                  bitField0_ |= 0x00000008;
                  name_ = input.readString();
                  break;
                }
                case 42: {
                  bitField0_ |= 0x00000010;
                  text_ = input.readString();
                  break;
                }
                // Each map pair arrives as its own length-delimited field 6; a later pair with the
                // same key replaces the earlier value.
                case 50: {
                  if (!intValues.isMutable()) {
                    intValues = intValues.mutableCopy();
                  }
                  IntValuesDefaultEntryHolder.defaultEntry.parseInto(
                      intValues, input, extensionRegistry);
                  break;
                }
                // Unpacked timestamp: one varint per tag, appended in order.
                case 56: {
                  if (!timestamps_.isModifiable()) {
                    timestamps_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(timestamps_);
                  }
                  timestamps_.addLong(input.readInt64());
                  break;
                }
                // Packed timestamps: a byte length, then varints back to back. The pushed limit
                // stops reading at the end of the block, and the list is copied only when the
                // block holds at least one value.
                case 58: {
                  int length = input.readRawVarint32();
                  int limit = input.pushLimit(length);
                  if (!timestamps_.isModifiable() && input.getBytesUntilLimit() > 0) {
                    timestamps_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(timestamps_);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    timestamps_.addLong(input.readInt64());
                  }
                  // Restores the enclosing limit so parsing carries on past the block.
                  input.popLimit(limit);
                  break;
                }
                // A second payload field is merged into the first: a builder of the earlier
                // payload absorbs the new one, so later scalar values win and repeated values
                // accumulate.
                case 66: {
                  Payload.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    subBuilder = payload_.toBuilder();
                  }
                  payload_ = input.readMessage(Payload.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(payload_);
                    payload_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000020;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly parsed message travels with the exception; wrapping it unchecked lets
              // it leave dynamicMethod, which declares no checked exceptions.
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              // Other I/O failures are turned into InvalidProtocolBufferException first, so
              // callers always find that type inside the wrapper.
              InvalidProtocolBufferException exception =
                  new InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached on request and also after a stream merge ends; the parsed values stay in this
          // instance.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking builds the parser once even when several threads ask for it at
          // the same time.
          if (PARSER == null) {
            synchronized (DebugLogEntry.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Starts from the frozen default, so the first setter copies it into a fresh instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Throws InvalidProtocolBufferException when the bytes are not a valid encoding.
     */
    public static DebugLogEntry parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    /**
     * copyOnWrite gives the builder its own mutable copy before each change, so the default
     * instance and messages already built stay as they were.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        DebugLogEntry, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setTimeMillis(long value) {
        copyOnWrite();
        instance.setTimeMillis(value);
        return this;
      }

      public Builder setElapsedRealtime(long value) {
        copyOnWrite();
        instance.setElapsedRealtime(value);
        return this;
      }

      public Builder setType(EntryType value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }

      public Builder setName(String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }

      public Builder setText(String value) {
        copyOnWrite();
        instance.setText(value);
        return this;
      }

      /**
       * Reads the current instance without copying, since nothing changes.
       */
      public String getText() {
        return instance.getText();
      }

      /**
       * Any int is accepted as a key; the keys the enum defines are the IntKey numbers.
       */
      public Builder putIntValue(int key, int value) {
        copyOnWrite();
        instance.putIntValue(key, value);
        return this;
      }

      /**
       * Adds to the timestamps already set rather than replacing them.
       */
      public Builder addAllTimestamps(
          Iterable<? extends Long> values) {
        copyOnWrite();
        instance.addAllTimestamps(values);
        return this;
      }

      public Builder setPayload(Payload value) {
        copyOnWrite();
        instance.setPayload(value);
        return this;
      }
    }
  }

  /**
   * Upload of a rotated log file: the file bytes (1) and the client info (2).
   */
  public static final class DebugLogRequest extends
      GeneratedMessageLite<
      DebugLogRequest, DebugLogRequest.Builder> {
    private static volatile Parser<DebugLogRequest> PARSER;
    private static final DebugLogRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new DebugLogRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Log data starts as empty bytes so writeTo and getSerializedSize need no null check.
     */
    private DebugLogRequest() {
      logData_ = com.google.protobuf.ByteString.EMPTY;
    }

    /**
     * Presence bits: 0x1 log data, 0x2 client info.
     */
    private int bitField0_;
    private com.google.protobuf.ByteString logData_;
    private Image clientInfo_;

    private boolean hasLogData() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    private void setLogData(com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      logData_ = value;
    }

    private boolean hasClientInfo() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Returns the Image default when unset, so a caller of writeTo never gets null here.
     */
    private Image getClientInfo() {
      return clientInfo_ == null ? Image.getDefaultInstance() : clientInfo_;
    }

    private void setClientInfo(Image value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      clientInfo_ = value;
    }

    /**
     * Log data goes out as field 1 and client info as nested field 2, each only when its bit is
     * set; unknown fields follow.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, logData_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, getClientInfo());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached like the entry's size, and it must count the same fields writeTo writes.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, logData_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getClientInfo());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DebugLogRequest();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: there is no map or list, and ByteString values are immutable.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          DebugLogRequest other = (DebugLogRequest) arg1;
          logData_ = visitor.visitByteString(
              hasLogData(), logData_,
              other.hasLogData(), other.logData_);
          clientInfo_ = visitor.visitMessage(clientInfo_, other.clientInfo_);
          // As in the entry, only a merge ORs in other's presence bits.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1, length-delimited; a repeated field 1 replaces the bytes
                // rather than joining them.
                case 10: {
                  bitField0_ |= 0x00000001;
                  logData_ = input.readBytes();
                  break;
                }
                // Tag 18 is field 2; a second client info is merged into the first through its
                // builder, as with the entry's payload.
                case 18: {
                  Image.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    subBuilder = clientInfo_.toBuilder();
                  }
                  clientInfo_ = input.readMessage(Image.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(clientInfo_);
                    clientInfo_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000002;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Same wrapping as in the entry, keeping the partly parsed request with the
              // exception.
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              InvalidProtocolBufferException exception =
                  new InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Built once under the class lock, as for the other messages.
          if (PARSER == null) {
            synchronized (DebugLogRequest.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Starts from the frozen default; the first setter copies it.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        DebugLogRequest, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * A null value throws NullPointerException before the builder's instance is changed.
       */
      public Builder setLogData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLogData(value);
        return this;
      }

      public Builder setClientInfo(Image value) {
        copyOnWrite();
        instance.setClientInfo(value);
        return this;
      }
    }
  }

  /**
   * Reply to a log upload.
   */
  public static final class DebugLogResponse extends
      GeneratedMessageLite<
      DebugLogResponse, DebugLogResponse.Builder> {
    private static volatile Parser<DebugLogResponse> PARSER;
    private static final DebugLogResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new DebugLogResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private DebugLogResponse() {
    }

    /**
     * Only unknown fields kept from parsing are written, so a response built locally serializes to
     * zero bytes.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // Cached like the other sizes; it can only be non-zero after parsing left unknown fields.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DebugLogResponse();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // No fields to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // nothing to merge
          return this;
        }
        // Every tag goes to the unknown fields, so whatever fields a reply carries survive a parse
        // and a re-serialize.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              InvalidProtocolBufferException exception =
                  new InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (DebugLogResponse.class) {
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * The shared frozen empty reply.
     */
    public static DebugLogResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Has no setters, so building one yields an empty response.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        DebugLogResponse, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }
}
