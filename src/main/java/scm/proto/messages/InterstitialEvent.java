/*
 * Holds one interstitial event as a protobuf-lite message with eight optional fields, together
 * with its Type enum and two nested messages that declare no fields. Each field has a presence bit
 * in bitField0, and writeTo and getSerializedSize emit a field only when its bit is set, whatever
 * its value. Parsing reads tags in a loop and sets both value and bit; a message field seen twice
 * is merged into its earlier value. Callers change instances through Builder, and dynamicMethod
 * serves the library's copy, merge and parse calls.
 */
package scm.proto.messages;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Interstitial shown on an event: type (1), first (2) and second config (3), condition (4),
 * name (5), placement (6), screen type (7) and minimum revenue (8). Presence bits are public:
 * 0x2 is the first config and 0x4 the second.
 */
public final class InterstitialEvent extends
    GeneratedMessageLite<
    InterstitialEvent, InterstitialEvent.Builder> {
  /**
   * Built on first GET_PARSER under the class lock; volatile so other threads see it complete.
   */
  private static volatile Parser<InterstitialEvent> PARSER;
  private static final InterstitialEvent DEFAULT_INSTANCE;
  static {
    // Made once at class load and frozen; getDefaultInstance, parser and newBuilder all start from
    // it.
    DEFAULT_INSTANCE = new InterstitialEvent();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private InterstitialEvent() {
    // type_ starts at 1, so an event with no type reads as USER_COMEBACK. Strings start empty
    // rather than null.
    type_ = 1;
    name_ = "";
    placement = "";
  }

  /**
   * Trigger of an interstitial event.
   */
  public enum Type implements Internal.EnumLite {
    /**
     * <code>USER_COMEBACK = 1;</code>
     */
    USER_COMEBACK(1),
    /**
     * <code>ACTIVITY_STARTED = 2;</code>
     */
    ACTIVITY_STARTED(2);

    /**
     * The wire number: writeEnum writes it and getNumber returns it.
     */
    final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static Type forNumber(int value) {
      // Callers handle null themselves: getType falls back to USER_COMEBACK, and parsing keeps the
      // raw number as an unknown field.
      switch (value) {
        case 1: return USER_COMEBACK;
        case 2: return ACTIVITY_STARTED;
        default: return null;
      }
    }

    @Override
    public final int getNumber() {
      return value;
    }
  }

  /**
   * Offer wall config of an event. No field is read or set here.
   */
  public static final class Config extends
      GeneratedMessageLite<
      Config, Config.Builder> {
    private static volatile Parser<Config> PARSER;
    private static final Config DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Config();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private Config() {
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // With no declared fields, only what parsing kept as unknown fields is written.
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 means the size has not been computed yet; after the first call the cached value is
      // returned.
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
          return new Config();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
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
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          // Every tag except 0 goes to parseUnknownField. The loop stops at end of input or when
          // that call returns false.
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
              // Parse errors are wrapped because dynamicMethod throws no checked exceptions;
              // setUnfinishedMessage attaches what was read so far.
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
          // Merging falls through to here; the parsed data stays in this instance.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily built, double-checked so concurrent first calls share one parser.
          if (PARSER == null) {
            synchronized (Config.class) {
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

    public static Config getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Config> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Config, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Condition under which an event applies. No field is read or set here.
   */
  public static final class Condition extends
      GeneratedMessageLite<
      Condition, Condition.Builder> {
    private static volatile Parser<Condition> PARSER;
    private static final Condition DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Condition();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private Condition() {
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Only unknown fields kept from parsing are written, since Condition declares none.
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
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
          return new Condition();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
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
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          // Same loop as Config: unknown tags are kept until tag 0 or until parseUnknownField
          // returns false.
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
            // Lazily created under the class lock; later calls return the cached parser.
            synchronized (Condition.class) {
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

    public static Condition getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Condition> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      // Starts from the empty default instance. A Condition built this way can be passed to
      // setCondition, which marks field 4 present.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Condition, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Bits 0x1 through 0x80 mark fields 1 through 8 as present, in order. Example: 0x12 is 0x2 |
   * 0x10, so only the first config and the name are written. The field is public, so outside code
   * can read or change presence directly.
   */
  public int bitField0;
  private int type_;
  private Config firstConfig_;
  private Config secondConfig_;
  private Condition condition_;
  private String name_;
  /**
   * Assigning these public fields does not set bits 0x20, 0x40 or 0x80. writeTo emits fields 6 to
   * 8 only when the matching bit is set as well.
   */
  public String placement;
  public int screenType;
  public double minRevenue;

  private boolean hasType() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }

  public Type getType() {
    // The stored number is mapped back through forNumber. A number with no constant yields
    // USER_COMEBACK instead of null.
    Type result = Type.forNumber(type_);
    return result == null ? Type.USER_COMEBACK : result;
  }

  private void setType(Type value) {
    // Rejecting null means the bit is never set here without a value to go with it.
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0 |= 0x00000001;
    type_ = value.getNumber();
  }

  private boolean hasFirstConfig() {
    return ((bitField0 & 0x00000002) == 0x00000002);
  }

  public Config getFirstConfig() {
    // Does not check the bit: a missing object returns the shared empty Config, never null.
    return firstConfig_ == null ? Config.getDefaultInstance() : firstConfig_;
  }

  private void clearFirstConfig() {
    // Drops both the bit and the object, so writeTo omits field 2 and the getter returns the
    // default.
    bitField0 = (bitField0 & ~0x00000002);
    firstConfig_ = null;
  }

  private boolean hasSecondConfig() {
    return ((bitField0 & 0x00000004) == 0x00000004);
  }

  public Config getSecondConfig() {
    return secondConfig_ == null ? Config.getDefaultInstance() : secondConfig_;
  }

  private void clearSecondConfig() {
    // Same for field 3: the bit and the object go together.
    bitField0 = (bitField0 & ~0x00000004);
    secondConfig_ = null;
  }

  private boolean hasCondition() {
    return ((bitField0 & 0x00000008) == 0x00000008);
  }

  private Condition getCondition() {
    // Private, but writeTo and getSerializedSize use it so that a set bit without an object still
    // writes an empty message.
    return condition_ == null ? Condition.getDefaultInstance() : condition_;
  }

  private void setCondition(Condition value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0 |= 0x00000008;
    condition_ = value;
  }

  private boolean hasName() {
    return ((bitField0 & 0x00000010) == 0x00000010);
  }

  private void setName(String value) {
    // The null check comes before the bit is set, so a rejected call leaves presence unchanged.
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0 |= 0x00000010;
    name_ = value;
  }

  private boolean hasPlacement() {
    return ((bitField0 & 0x00000020) == 0x00000020);
  }

  /**
   * Public, unlike most presence checks here, because screenType and minRevenue are public fields.
   */
  public boolean hasScreenType() {
    return ((bitField0 & 0x00000040) == 0x00000040);
  }

  public boolean hasMinRevenue() {
    return ((bitField0 & 0x00000080) == 0x00000080);
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws IOException {
    // Fields go out in number order, 1 to 8, each only when its bit is set, and the unknown fields
    // follow last. Example: bit 0x1 alone with ACTIVITY_STARTED writes tag byte 8, then value 2.
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      output.writeEnum(1, type_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      // Goes through the getter, so a bit set by hand with no object writes an empty submessage
      // instead of failing on null.
      output.writeMessage(2, getFirstConfig());
    }
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      output.writeMessage(3, getSecondConfig());
    }
    if (((bitField0 & 0x00000008) == 0x00000008)) {
      output.writeMessage(4, getCondition());
    }
    if (((bitField0 & 0x00000010) == 0x00000010)) {
      output.writeString(5, name_);
    }
    if (((bitField0 & 0x00000020) == 0x00000020)) {
      output.writeString(6, placement);
    }
    if (((bitField0 & 0x00000040) == 0x00000040)) {
      output.writeInt32(7, screenType);
    }
    if (((bitField0 & 0x00000080) == 0x00000080)) {
      output.writeDouble(8, minRevenue);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    // The total must match writeTo field by field, because message fields are length-prefixed with
    // this size.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      // Counts one tag byte plus the varint of the number. Example: type 2 on field 1 takes 2
      // bytes.
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, type_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      // Counts the tag, the length prefix and the Config's own size, which here is only its
      // unknown fields.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getFirstConfig());
    }
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getSecondConfig());
    }
    if (((bitField0 & 0x00000008) == 0x00000008)) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, getCondition());
    }
    if (((bitField0 & 0x00000010) == 0x00000010)) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, name_);
    }
    if (((bitField0 & 0x00000020) == 0x00000020)) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(6, placement);
    }
    if (((bitField0 & 0x00000040) == 0x00000040)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(7, screenType);
    }
    if (((bitField0 & 0x00000080) == 0x00000080)) {
      // A double is always 8 bytes, plus 1 tag byte, so field 8 adds 9 when present.
      size += com.google.protobuf.CodedOutputStream
        .computeDoubleSize(8, minRevenue);
    }
    // Unknown fields are counted last, just as writeTo writes them last.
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
        return new InterstitialEvent();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // Copies or merges the other message into this one, field by field. The visitor picks each
        // scalar and string value using both sides' presence checks, and each message field by
        // null.
        com.google.protobuf.GeneratedMessageLite.Visitor visitor =
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        InterstitialEvent other = (InterstitialEvent) arg1;
        type_ = visitor.visitInt(
            hasType(), type_,
            other.hasType(), other.type_);
        firstConfig_ = visitor.visitMessage(firstConfig_, other.firstConfig_);
        secondConfig_ = visitor.visitMessage(secondConfig_, other.secondConfig_);
        condition_ = visitor.visitMessage(condition_, other.condition_);
        name_ = visitor.visitString(
            hasName(), name_,
            other.hasName(), other.name_);
        placement = visitor.visitString(
            hasPlacement(), placement,
            other.hasPlacement(), other.placement);
        screenType = visitor.visitInt(
            hasScreenType(), screenType,
            other.hasScreenType(), other.screenType);
        minRevenue = visitor.visitDouble(
            hasMinRevenue(), minRevenue,
            other.hasMinRevenue(), other.minRevenue);
        // Only in merge mode are the other side's bits OR'd in, so a field present in either
        // message stays present. Other visitors leave bitField0 as it was.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
          bitField0 |= other.bitField0;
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
            // Each tag is field number × 8 plus wire type. 8, 56: fields 1 and 7 as varints. 18,
            // 26, 34, 42, 50: fields 2 to 6 length-delimited. 65: field 8 as 64-bit.
            switch (tag) {
              case 0:
                done = true;
                break;
              // Listed first but matched by label, so only tags without a case below land here.
              // That includes a known field sent with an unexpected wire type, which is kept as
              // unknown.
              default: {
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              case 8: {
                int rawValue = input.readEnum();
                Type value = Type.forNumber(rawValue);
                // Neither type_ nor bit 0x1 changes in this branch, so an earlier valid type
                // survives an unknown one.
                if (value == null) {
                  // unknown enum values are kept as unknown fields
                  super.mergeVarintField(1, rawValue);
                } else {
                  bitField0 |= 0x00000001;
                  type_ = rawValue;
                }
                break;
              }
              case 18: {
                Config.Builder subBuilder = null;
                // If field 2 appeared before, the newly read Config is merged over the earlier
                // one, so a repeated field combines rather than replaces. The bit is set either
                // way.
                if (((bitField0 & 0x00000002) == 0x00000002)) {
                  subBuilder = firstConfig_.toBuilder();
                }
                firstConfig_ = input.readMessage(Config.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(firstConfig_);
                  firstConfig_ = subBuilder.buildPartial();
                }
                bitField0 |= 0x00000002;
                break;
              }
              case 26: {
                Config.Builder subBuilder = null;
                // Same merge rule for field 3: a second occurrence is merged into the first.
                if (((bitField0 & 0x00000004) == 0x00000004)) {
                  subBuilder = secondConfig_.toBuilder();
                }
                secondConfig_ = input.readMessage(Config.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(secondConfig_);
                  secondConfig_ = subBuilder.buildPartial();
                }
                bitField0 |= 0x00000004;
                break;
              }
              case 34: {
                Condition.Builder subBuilder = null;
                // A repeated Condition is likewise merged into the earlier one before bit 0x8 is
                // set.
                if (((bitField0 & 0x00000008) == 0x00000008)) {
                  subBuilder = condition_.toBuilder();
                }
                condition_ = input.readMessage(Condition.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(condition_);
                  condition_ = subBuilder.buildPartial();
                }
                bitField0 |= 0x00000008;
                break;
              }
              case 42: {
                // For strings and scalars, a later occurrence overwrites the earlier value.
                bitField0 |= 0x00000010;
                name_ = input.readString();
                break;
              }
              case 50: {
                bitField0 |= 0x00000020;
                placement = input.readString();
                break;
              }
              case 56: {
                bitField0 |= 0x00000040;
                screenType = input.readInt32();
                break;
              }
              case 65: {
                // Tag 65 is field 8 with wire type 1: eight little-endian bytes read as a double.
                bitField0 |= 0x00000080;
                minRevenue = input.readDouble();
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The wrapped exception carries the partly parsed event through setUnfinishedMessage.
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            // Non-parse read failures become InvalidProtocolBufferException so that a single type
            // comes out wrapped.
            InvalidProtocolBufferException exception =
                new InvalidProtocolBufferException(e.getMessage());
            exception.setUnfinishedMessage(this);
            throw new RuntimeException(exception);
          }
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // After a merge this returns the default instance; the parsed values are in the instance
        // the method was called on.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if (PARSER == null) {
          // Double-checked creation: only the first caller under the lock builds the parser.
          synchronized (InterstitialEvent.class) {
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

  public static Parser<InterstitialEvent> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static Builder newBuilder() {
    // Each builder starts as a copy of the empty default, with no bits set.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
      InterstitialEvent, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setCondition(Condition value) {
      // copyOnWrite runs before every change, so messages already built from this builder are not
      // changed.
      copyOnWrite();
      instance.setCondition(value);
      return this;
    }

    public Builder setType(Type value) {
      // A null type throws from the instance's setter after the copy, leaving the bits unchanged.
      copyOnWrite();
      instance.setType(value);
      return this;
    }

    public Builder setName(String value) {
      // Sets bit 0x10 together with the name; null throws NullPointerException.
      copyOnWrite();
      instance.setName(value);
      return this;
    }

    public Builder clearFirstConfig() {
      // Clears bit 0x2 and drops the object on the copied instance.
      copyOnWrite();
      instance.clearFirstConfig();
      return this;
    }

    public Builder clearSecondConfig() {
      // Clears bit 0x4 and drops the object on the copied instance.
      copyOnWrite();
      instance.clearSecondConfig();
      return this;
    }

    /**
     * Leaves both configs unset, so the scheduler takes them from InterstitialDefaults.
     */
    public Builder setDefaults() {
      // Only fields 2 and 3 are touched; type, condition, name and the public fields keep their
      // values and bits.
      return clearFirstConfig().clearSecondConfig();
    }
  }
}
