/*
 * Defines protobuf-lite wire messages: Request with no fields, Item, AppInfo holding Items and an
 * image client, Response wrapping one AppInfo, and AppList holding Items, plus two number-backed
 * enums. Every message sends library operations through dynamicMethod, which turns the operation's
 * ordinal into a case number 1 to 8 through AppsProtoSwitchMap.METHOD_CASES. Each case either
 * creates instances, freezes lists, merges through a visitor, reads a stream or hands out the
 * shared parser. Per instance, bitField0_ holds presence bits that both writeTo and
 * getSerializedSize test, and memoizedSerializedSize caches the computed size. Builders call
 * copyOnWrite and then the message's private setter.
 */
package com.zalnonex.apps;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import scm.proto.ImageProto;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only nested types and has no state or methods of its own.
 */
public final class AppsProto {

  /**
   * Category of an item.
   */
  public enum Category implements Internal.EnumLite {
    /**
     * <code>APPS = 1;</code>
     */
    APPS(1),
    /**
     * <code>JOKES = 2;</code>
     */
    JOKES(2),
    /**
     * <code>GALLERY = 3;</code>
     */
    GALLERY(3),
    /**
     * <code>HOT_APPS = 4;</code>
     */
    HOT_APPS(4),
    /**
     * <code>ACTIVE_APPS = 5;</code>
     */
    ACTIVE_APPS(5),
    /**
     * <code>MATCH_GAME = 6;</code>
     */
    MATCH_GAME(6);

    /**
     * Defers to forNumber, so any number outside 1..6 maps to null here too.
     */
    private static final Internal.EnumLiteMap<
        Category> internalValueMap =
          new Internal.EnumLiteMap<Category>() {
            public Category findValueByNumber(int number) {
              return Category.forNumber(number);
            }
          };

    /**
     * The wire number, copied into Item.category_ by setCategory.
     */
    final int value;

    Category(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number without a constant, such as 0 or 7. Item's parse loop relies on
     * that null to move the value into unknown fields.
     */
    public static Category forNumber(int value) {
      switch (value) {
        case 1: return APPS;
        case 2: return JOKES;
        case 3: return GALLERY;
        case 4: return HOT_APPS;
        case 5: return ACTIVE_APPS;
        case 6: return MATCH_GAME;
        default: return null;
      }
    }

    /**
     * Returns the wire number, not ordinal(). For APPS, ordinal() is 0 but getNumber() is 1, and
     * only getNumber() matches the values read and written on the wire.
     */
    @Override
    public final int getNumber() { return value; }
  }

  /**
   * Source of a tracked app entry.
   */
  public enum TrackerSource implements Internal.EnumLite {
    /**
     * <code>TRACKER_ACTIVE_APPS = 1;</code>
     */
    TRACKER_ACTIVE_APPS(1);

    /**
     * Defers to forNumber, so only 1 maps to a constant and every other number gives null.
     */
    private static final Internal.EnumLiteMap<
        TrackerSource> internalValueMap =
          new Internal.EnumLiteMap<TrackerSource>() {
            public TrackerSource findValueByNumber(int number) {
              return TrackerSource.forNumber(number);
            }
          };

    /**
     * The wire number, copied into AppInfo.tracker_ by setTracker.
     */
    final int value;

    TrackerSource(int value) {
      this.value = value;
    }

    /**
     * Only 1 is known. For example, 2 returns null, and AppInfo's parse loop then keeps that value
     * as an unknown field 25.
     */
    public static TrackerSource forNumber(int value) {
      switch (value) {
        case 1: return TRACKER_ACTIVE_APPS;
        default: return null;
      }
    }

    /**
     * Returns the wire number 1 for the only constant, where ordinal() would give 0.
     */
    @Override
    public final int getNumber() {
      return value;
    }
  }

  /**
   * Message without fields.
   */
  public static final class Request extends
      GeneratedMessageLite<
      Request, Request.Builder> implements
      RequestOrBuilder {
    /**
     * Created lazily in case 8. It is volatile so that a thread seeing it non-null outside the
     * lock also sees the fully built parser.
     */
    private static volatile Parser<Request> PARSER;
    private static final Request DEFAULT_INSTANCE;
    static {
      // Built once during class initialization and frozen. getDefaultInstance, newBuilder, the
      // Builder constructor and cases 2 and 7 all hand out this same object.
      DEFAULT_INSTANCE = new Request();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Instances come only from case 1 or from this class's own static initializer.
     */
    private Request() {
    }

    public static Request getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * The builder starts from the frozen default instance. Request.Builder has no setters.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * A non-negative memoizedSerializedSize is returned as is. Only -1 causes the size to be
     * recomputed and stored back.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Request has no declared fields, so unknown fields are all that is counted. A Request with
      // none has size 0.
      size += unknownFields.getSerializedSize();
      // Storing the size lets the next call return at the early exit above.
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // METHOD_CASES holds 0 for any ordinal it never assigned. No case matches 0, so that
      // operation reaches the UnsupportedOperationException at the end.
      switch (AppsProtoSwitchMap.METHOD_CASES[method.ordinal()]) {
        // NEW_MUTABLE_INSTANCE: a fresh, unfrozen message for the parser or builder to fill.
        case 1: {
          return new Request();
        }
        // IS_INITIALIZED: any non-null value counts as initialized, and this message checks
        // nothing first.
        case 2: {
          return DEFAULT_INSTANCE;
        }
        // MAKE_IMMUTABLE: Request holds no list, so nothing is frozen here.
        case 3: {
          return null;
        }
        // NEW_BUILDER: a builder over a copy of the default instance.
        case 4: {
          return new Builder();
        }
        case 5: {
          // nothing to merge
          return this;
        }
        // This message declares no fields, so every non-zero tag goes to parseUnknownField(tag,
        // input). When the loop ends, control falls into case 7, which returns DEFAULT_INSTANCE
        // rather than this.
        case 6: {
          // arg1, the extension registry, is not read because no nested message is parsed here.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // parseUnknownField keeps the field's bytes in unknownFields. It returns false
                  // for an end-group tag, which stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Both failure kinds leave as a RuntimeException wrapping an
              // InvalidProtocolBufferException whose unfinished message points to this partly
              // filled message. An IOException is first turned into an
              // InvalidProtocolBufferException carrying its message.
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
        case 7: {
          // GET_DEFAULT_INSTANCE, also reached after a completed parse.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          // The second null test inside the lock makes two racing threads build only one parser.
          if (PARSER == null) {    synchronized (Request.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for an ordinal that maps to 0 or to no listed case.
      throw new UnsupportedOperationException();
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Writes only the unknown fields, the same bytes getSerializedSize counts.
      unknownFields.writeTo(output);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Request, Builder> implements
        RequestOrBuilder {
      /**
       * Starts over the default instance. copyOnWrite swaps in a private copy before any change.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Message with name (1), package name (4), items (17), last seen time (18),
   * client (24) and tracker source (25).
   */
  public static final class AppInfo extends
      GeneratedMessageLite<
      AppInfo, AppInfo.Builder> implements
      AppInfoOrBuilder {
    /**
     * Created lazily in case 8 with the same double-checked lock as the other messages.
     */
    private static volatile Parser<AppInfo> PARSER;
    private static final AppInfo DEFAULT_INSTANCE;
    static {
      // The shared frozen default: empty strings, an empty list, no client and no presence bits.
      DEFAULT_INSTANCE = new AppInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Fields start at non-null defaults, with every presence bit still clear. tracker_ starts at
     * 1, TRACKER_ACTIVE_APPS, while lastSeen_ stays 0 and client_ stays null.
     */
    private AppInfo() {
      name_ = "";
      packageName_ = "";
      items_ = emptyProtobufList();
      tracker_ = 1;
    }

    /**
     * Presence bits: name 0x1, packageName 0x2, lastSeen 0x4, client 0x8, tracker 0x10. Items are a
     * list and have no bit.
     */
    private int bitField0_;
    /**
     * int64 field 18. It means something only while bit 0x4 is set.
     */
    private long lastSeen_;
    /**
     * Null until setClient, a merge or a parse fills it. Readers go through getClient.
     */
    private ImageProto.Image client_;
    private String name_;
    private String packageName_;
    /**
     * Repeated field 17. It starts as the empty list from emptyProtobufList and is swapped for a
     * mutable copy on the first add.
     */
    private Internal.ProtobufList<Item> items_;
    /**
     * Holds the raw wire number, not a TrackerSource. writeTo and the merge visitor read it as an
     * int.
     */
    private int tracker_;

    private boolean hasName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Null is rejected before the bit is touched, so a failed call leaves the message unchanged.
     */
    private void setName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Presence does not depend on content. setName("") sets bit 0x1, so writeTo emits field 1 as
      // tag byte 10 plus length byte 0, which is 2 bytes.
      bitField0_ |= 0x00000001;
      name_ = value;
    }

    private boolean hasPackageName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Same contract as setName, for field 4.
     */
    private void setPackageName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      packageName_ = value;
    }

    /**
     * The parse loop runs the same items_.isModifiable() check before adding. Keep the two paths
     * alike.
     */
    private void addAllItems(Iterable<? extends Item> values) {
      // The constructor's empty list cannot be modified, so the first add replaces it with a
      // mutable copy.
      if (!items_.isModifiable()) {
        items_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(items_);
      }
      // Appends the elements in the order values yields them, after any items already held.
      com.google.protobuf.AbstractMessageLite.addAll(values, items_);
    }

    /**
     * Outside of merges, only the parse loop's case 144 sets bit 0x4.
     */
    private boolean hasLastSeen() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * An unset client reads as the Image default instance, never null. Only bit 0x8 tells unset
     * apart from a default-valued client.
     */
    private ImageProto.Image getClient() {
      return client_ == null ? ImageProto.Image.getDefaultInstance() : client_;
    }

    /**
     * Null is rejected before client_ or bit 0x8 changes.
     */
    private void setClient(ImageProto.Image value) {
      if (value == null) {
        throw new NullPointerException();
      }
      client_ = value;
      bitField0_ |= 0x00000008;
    }

    private boolean hasTracker() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Stores the constant's wire number, so TRACKER_ACTIVE_APPS becomes tracker_ = 1 with bit 0x10
     * set.
     */
    private void setTracker(TrackerSource value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      tracker_ = value.value;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Every branch here must have a twin in getSerializedSize() below with the same bit test, or
      // the stored size will disagree with the bytes written. Fields are emitted in ascending
      // field-number order: 1, 4, 17, 18, 24, 25.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Field 1 is length-delimited, so its tag is the single byte 10.
        output.writeString(1, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(4, packageName_);
      }
      // Each item becomes its own field-17 entry in list order. The tag (17 << 3) | 2 = 138 takes
      // two varint bytes.
      for (int i = 0; i < items_.size(); i++) {
        output.writeMessage(17, items_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // int64 values use plain varints, so a negative lastSeen_ takes 10 bytes.
        output.writeInt64(18, lastSeen_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Goes through getClient, the same accessor the size pass uses, so both passes see the
        // same object.
        output.writeMessage(24, getClient());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Writes the raw number stored in tracker_.
        output.writeEnum(25, tracker_);
      }
      // Unknown fields come last, including a tracker number that TrackerSource does not know and
      // that the parse loop kept. On re-serialization those bytes follow every known field.
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // -1 in memoizedSerializedSize means no size has been stored yet. Any other value is returned
      // without looking at the fields.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Each term below is the tag's varint length plus the encoded value.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, packageName_);
      }
      // Each entry costs 2 tag bytes, a length varint and the item's own size. For example, an
      // Item holding only id 5 has size 2 (tag 8, value 5), so its entry costs 2 + 1 + 2 = 5
      // bytes.
      for (int i = 0; i < items_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(17, items_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Field 18's tag, 144, needs 2 varint bytes before the value.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(18, lastSeen_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(24, getClient());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // For tracker_ = 1, this is a 2-byte tag (200) plus 1 value byte, which is 3 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(25, tracker_);
      }
      size += unknownFields.getSerializedSize();
      // Cached, so later calls return at the early exit.
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (AppsProtoSwitchMap.METHOD_CASES[method.ordinal()]) {
        case 1: {
          return new AppInfo();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // Freezes this instance's list. A later add through addAllItems or the parse loop first
          // takes a mutable copy.
          items_.makeImmutable();
          return null;
        }
        case 4: {
          return new Builder();
        }
        // The string, long and enum fields are combined using this message's and other's presence
        // flags. items_ and client_ go through the overloads that take no flags.
        case 5: {
          // arg0 is the visitor and arg1 the message whose fields are combined into this one.
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          AppInfo other = (AppInfo) arg1;
          name_ = visitor.visitString(
              hasName(), name_,
              other.hasName(), other.name_);
          packageName_ = visitor.visitString(
              hasPackageName(), packageName_,
              other.hasPackageName(), other.packageName_);
          // The visitor decides how the two lists combine, and the result replaces items_.
          items_= visitor.visitList(items_, other.items_);
          lastSeen_ = visitor.visitLong(
              hasLastSeen(), lastSeen_,
              other.hasLastSeen(), other.lastSeen_);
          // Both client_ values may be null here, because only getClient substitutes the default
          // instance.
          client_ = visitor.visitMessage(client_, other.client_);
          tracker_ = visitor.visitInt(
              hasTracker(), tracker_,
              other.hasTracker(), other.tracker_);
          // Presence bits from other are ORed in only for the visitor MergeFromVisitor.INSTANCE.
          // With any other visitor, this message's bits stay as they were.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Passed to the nested readMessage calls for items and the client.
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
                // Java still tries the numbered cases first, even though default is listed before
                // them. A tag matching none goes to parseUnknownField(tag, input), and a false
                // result ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 10 = (1 << 3) | 2, the name string.
                case 10: {
                  // The string is read before the bit is set, so a failing read leaves bit 0x1
                  // clear.
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  name_ = s;
                  break;
                }
                // 34 = (4 << 3) | 2, the package name string.
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  packageName_ = s;
                  break;
                }
                // 138 = (17 << 3) | 2. Each occurrence appends one Item, so items accumulate in
                // wire order.
                case 138: {
                  if (!items_.isModifiable()) {
                    items_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(items_);
                  }
                  items_.add(
                      input.readMessage(Item.parser(), extensionRegistry));
                  break;
                }
                case 144: {
                  // Here the bit is set before readInt64 runs. If the read throws, the unfinished
                  // message has bit 0x4 set and keeps its previous lastSeen_.
                  bitField0_ |= 0x00000004;
                  lastSeen_ = input.readInt64();
                  break;
                }
                // 194 = (24 << 3) | 2. If a client was already read, the new one goes through a
                // builder made from the earlier client rather than simply replacing it.
                case 194: {
                  ImageProto.Image.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    subBuilder = client_.toBuilder();
                  }
                  // The newly read Image is parsed on its own and then merged into the earlier
                  // one, if any.
                  client_ = input.readMessage(ImageProto.Image.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(client_);
                    client_ = (ImageProto.Image) subBuilder.buildPartial();
                  }
                  // Set after the read and merge, so the bit always refers to the client_ just
                  // stored.
                  bitField0_ |= 0x00000008;
                  break;
                }
                // 200 = (25 << 3) | 0. A number TrackerSource does not know leaves tracker_ and
                // bit 0x10 untouched and is handed to mergeVarintField together with field 25.
                case 200: {
                  // Read as a varint. The number is only checked against TrackerSource below.
                  int rawValue = input.readEnum();
                  // unknown enum values are kept as unknown fields
                  if (TrackerSource.forNumber(rawValue) == null) {
                    super.mergeVarintField(25, rawValue);
                  } else {
                    bitField0_ |= 0x00000010;
                    tracker_ = rawValue;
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
        case 7: {
          // GET_DEFAULT_INSTANCE, also reached after a completed parse.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          // The second null test inside the lock keeps two racing threads from each creating a
          // parser.
          if (PARSER == null) {    synchronized (AppInfo.class) {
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
     * Returns the shared frozen instance, which must not be modified.
     */
    public static AppInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * getParserForType reaches case 8, so this returns the lazily built PARSER.
     */
    public static Parser<AppInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * The builder starts from the default instance. Its setters copy before writing.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        AppInfo, Builder> implements
        AppInfoOrBuilder {
      /**
       * Starts over the default instance.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * copyOnWrite runs first, so the change lands on the builder's own copy and never on the
       * default instance or an already built message. A null value throws after the copy.
       */
      public Builder setTracker(TrackerSource value) {
        copyOnWrite();
        ((AppInfo) instance).setTracker(value);
        return this;
      }

      /**
       * Appends after any items already in the builder.
       */
      public Builder addAllItems(
          Iterable<? extends Item> values) {
        copyOnWrite();
        ((AppInfo) instance).addAllItems(values);
        return this;
      }

      /**
       * Same copy-then-set order. Null throws NullPointerException from the private setter.
       */
      public Builder setName(
          String value) {
        copyOnWrite();
        ((AppInfo) instance).setName(value);
        return this;
      }

      /**
       * Replaces any earlier client outright, unlike a repeated field 24 in the parse loop, which
       * merges.
       */
      public Builder setClient(ImageProto.Image value) {
        copyOnWrite();
        ((AppInfo) instance).setClient(value);
        return this;
      }

      /**
       * Same copy-then-set order, for field 4.
       */
      public Builder setPackageName(String value) {
        copyOnWrite();
        ((AppInfo) instance).setPackageName(value);
        return this;
      }
    }
  }

  /**
   * Message with id (1), title (2), count (3), data (4), category (5) and rank (6).
   */
  public static final class Item extends
      GeneratedMessageLite<
      Item, Item.Builder> implements
      ItemOrBuilder {
    /**
     * Created lazily in case 8.
     */
    private static volatile Parser<Item> PARSER;
    private static final Item DEFAULT_INSTANCE;
    static {
      // The shared frozen default: empty title and data, category_ 1 and no presence bits.
      DEFAULT_INSTANCE = new Item();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * category_ starts at 1 (APPS) while bit 0x10 is clear, and data_ starts as ByteString.EMPTY.
     */
    private Item() {
      title_ = "";
      data_ = com.google.protobuf.ByteString.EMPTY;
      category_ = 1;
    }

    /**
     * Presence bits: id 0x1, title 0x2, count 0x4, data 0x8, category 0x10, rank 0x20.
     */
    private int bitField0_;
    private long id_;
    private int count_;
    private int rank_;
    private String title_;
    private com.google.protobuf.ByteString data_;
    /**
     * Raw wire number of the category, kept as an int.
     */
    private int category_;

    private boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * No value is rejected. setId(0) still sets bit 0x1, so field 1 is written as tag 8 plus value
     * 0.
     */
    private void setId(long value) {
      bitField0_ |= 0x00000001;
      id_ = value;
    }

    private boolean hasTitle() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    private boolean hasCount() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    private boolean hasData() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Null is rejected before bit 0x8 changes.
     */
    private void setData(com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      data_ = value;
    }

    private boolean hasCategory() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Stores the wire number. For example, MATCH_GAME becomes category_ = 6 with bit 0x10 set.
     */
    private void setCategory(Category value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      category_ = value.value;
    }

    private boolean hasRank() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Any int is accepted. A negative rank is written with writeInt32, which sign-extends it to a
     * 10-byte varint.
     */
    private void setRank(int value) {
      bitField0_ |= 0x00000020;
      rank_ = value;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Must stay in step with getSerializedSize() below. Fields are written in order 1 through 6,
      // each only when its bit is set.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Field 1 is a varint, so its tag is the single byte 8.
        output.writeInt64(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, title_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, count_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Length-delimited: the tag, a length varint, then the raw bytes.
        output.writeBytes(4, data_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(5, category_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, rank_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // memoizedSerializedSize is reused unless it is -1, so the size is computed at most once per
      // stored value.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example, id 300 costs 1 tag byte plus a 2-byte varint, which is 3 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, title_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, count_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // For example, 3 data bytes cost 1 tag byte, 1 length byte and 3 content bytes, which is
        // 5.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, data_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, category_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // rank -1 costs 1 tag byte plus 10 value bytes, which is 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, rank_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same ordinal-to-case lookup as the other messages. An unmapped ordinal falls to the throw
      // at the end.
      switch (AppsProtoSwitchMap.METHOD_CASES[method.ordinal()]) {
        case 1: {
          return new Item();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        // MAKE_IMMUTABLE: Item holds no list, so nothing is frozen here.
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        // Every field here is scalar or bytes and carries its own presence flag. Bits are merged
        // only for the visitor MergeFromVisitor.INSTANCE.
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Item other = (Item) arg1;
          id_ = visitor.visitLong(
              hasId(), id_,
              other.hasId(), other.id_);
          title_ = visitor.visitString(
              hasTitle(), title_,
              other.hasTitle(), other.title_);
          count_ = visitor.visitInt(
              hasCount(), count_,
              other.hasCount(), other.count_);
          data_ = visitor.visitByteString(
              hasData(), data_,
              other.hasData(), other.data_);
          category_ = visitor.visitInt(
              hasCategory(), category_,
              other.hasCategory(), other.category_);
          rank_ = visitor.visitInt(
              hasRank(), rank_,
              other.hasRank(), other.rank_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          // arg1 is not read, because Item parses no nested messages.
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
                // 8 = (1 << 3) | 0, the id varint. The bit is set before the read.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.readInt64();
                  break;
                }
                // 18 = (2 << 3) | 2, the title string. It is read before the bit is set.
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  title_ = s;
                  break;
                }
                // 24 = (3 << 3) | 0, the count varint.
                case 24: {
                  bitField0_ |= 0x00000004;
                  count_ = input.readInt32();
                  break;
                }
                // 34 = (4 << 3) | 2, the data bytes.
                case 34: {
                  bitField0_ |= 0x00000008;
                  data_ = input.readBytes();
                  break;
                }
                // A category outside 1..6 does not set bit 0x10, so hasCategory stays false, and
                // the raw number goes to mergeVarintField with field 5.
                case 40: {
                  // For example, a raw 9 is kept as unknown varint field 5. On re-serialization
                  // unknownFields.writeTo emits it after field 6.
                  int rawValue = input.readEnum();
                  // unknown enum values are kept as unknown fields
                  if (Category.forNumber(rawValue) == null) {
                    super.mergeVarintField(5, rawValue);
                  } else {
                    bitField0_ |= 0x00000010;
                    category_ = rawValue;
                  }
                  break;
                }
                // 48 = (6 << 3) | 0, the rank varint.
                case 48: {
                  bitField0_ |= 0x00000020;
                  rank_ = input.readInt32();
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
        case 7: {
          // GET_DEFAULT_INSTANCE, also reached after a completed parse.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          // The second null test inside the lock keeps two racing threads from each creating a
          // parser.
          if (PARSER == null) {    synchronized (Item.class) {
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
     * getParserForType reaches case 8. AppInfo and AppList use this parser for their nested items.
     */
    public static Parser<Item> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Item, Builder> implements
        ItemOrBuilder {
      /**
       * Starts over the default instance.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * copyOnWrite runs first, so only the builder's own copy changes.
       */
      public Builder setId(long value) {
        copyOnWrite();
        ((Item) instance).setId(value);
        return this;
      }

      /**
       * Null throws NullPointerException from the private setter after the copy.
       */
      public Builder setCategory(Category value) {
        copyOnWrite();
        ((Item) instance).setCategory(value);
        return this;
      }

      /**
       * Null throws NullPointerException after the copy.
       */
      public Builder setData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((Item) instance).setData(value);
        return this;
      }

      /**
       * Any int is accepted, including negative values.
       */
      public Builder setRank(int value) {
        copyOnWrite();
        ((Item) instance).setRank(value);
        return this;
      }
    }
  }

  /**
   * Message with an optional app info (1).
   */
  public static final class Response extends
      GeneratedMessageLite<
      Response, Response.Builder> implements
      ResponseOrBuilder {
    /**
     * Created lazily in case 8.
     */
    private static volatile Parser<Response> PARSER;
    private static final Response DEFAULT_INSTANCE;
    static {
      // The shared frozen default, with appInfo_ null and no presence bit.
      DEFAULT_INSTANCE = new Response();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private Response() {
    }

    /**
     * Only bit 0x1 is used, for appInfo_.
     */
    private int bitField0_;
    private AppInfo appInfo_;

    /**
     * A missing appInfo_ reads as AppInfo's default instance, never null.
     */
    private AppInfo getAppInfo() {
      return appInfo_ == null ? AppInfo.getDefaultInstance() : appInfo_;
    }

    /**
     * Null is rejected before appInfo_ or the bit changes.
     */
    private void setAppInfo(AppInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      appInfo_ = value;
      bitField0_ |= 0x00000001;
    }

    /**
     * The builder starts from the default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Written only when bit 0x1 is set. An AppInfo set to an empty message still costs 2
        // bytes: tag 10 and length 0.
        output.writeMessage(1, getAppInfo());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Adds 1 tag byte, the length varint and the AppInfo's own size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getAppInfo());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (AppsProtoSwitchMap.METHOD_CASES[method.ordinal()]) {
        case 1: {
          return new Response();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        // MAKE_IMMUTABLE: returns null without touching appInfo_.
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Response other = (Response) arg1;
          // appInfo_ is combined without presence flags, and bits are merged only for the visitor
          // MergeFromVisitor.INSTANCE.
          appInfo_ = visitor.visitMessage(appInfo_, other.appInfo_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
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
                // 10 = (1 << 3) | 2. A second field 1 is merged into the first. If the first
                // carries name "a" and the second carries package name "p", the result has both.
                case 10: {
                  AppInfo.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = appInfo_.toBuilder();
                  }
                  appInfo_ =
                      input.readMessage(AppInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(appInfo_);
                    // buildPartial builds the merged AppInfo without an initialization check.
                    appInfo_ = (AppInfo) subBuilder.buildPartial();
                  }
                  // Set after the merge, so a later field 1 merges into this result.
                  bitField0_ |= 0x00000001;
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
        case 7: {
          // GET_DEFAULT_INSTANCE, also reached after a completed parse.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          // The second null test inside the lock keeps two racing threads from each creating a
          // parser.
          if (PARSER == null) {    synchronized (Response.class) {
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

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Response, Builder> implements
        ResponseOrBuilder {
      private Builder() {
        // Starts over the default instance.
        super(DEFAULT_INSTANCE);
      }

      /**
       * copyOnWrite runs first. Null throws after the copy, from Response.setAppInfo.
       */
      public Builder setAppInfo(AppInfo value) {
        copyOnWrite();
        ((Response) instance).setAppInfo(value);
        return this;
      }
    }
  }

  /**
   * Message with a list of items (1).
   */
  public static final class AppList extends
      GeneratedMessageLite<
      AppList, AppList.Builder> implements
      AppListOrBuilder {
    /**
     * Created lazily in case 8.
     */
    private static volatile Parser<AppList> PARSER;
    private static final AppList DEFAULT_INSTANCE;
    static {
      // The shared frozen default, whose apps_ is the empty list.
      DEFAULT_INSTANCE = new AppList();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private AppList() {
      apps_ = emptyProtobufList();
    }

    /**
     * Repeated field 1. It starts as the empty list from the constructor and is replaced by a
     * mutable copy on the first add.
     */
    public Internal.ProtobufList<Item> apps_;

    /**
     * Reads the whole stream as one AppList through GeneratedMessageLite.parseFrom, starting from
     * DEFAULT_INSTANCE.
     */
    public static AppList parseFrom(
        InputStream input)
        throws InvalidProtocolBufferException {
      // An empty stream gives no tags, so the parse loop ends at once and the result has no apps.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    /**
     * The parse loop performs the same apps_.isModifiable() check before adding.
     */
    private void addAllApps(Iterable<? extends Item> values) {
      // The constructor's empty list cannot be modified, so the first add copies it.
      if (!apps_.isModifiable()) {
        apps_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(apps_);
      }
      com.google.protobuf.AbstractMessageLite.addAll(values, apps_);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Each Item is written as a separate field-1 entry. An empty list adds no bytes besides
      // unknownFields.
      for (int i = 0; i < apps_.size(); i++) {
        // Field 1 is length-delimited, so each entry starts with the single tag byte 10.
        output.writeMessage(1, apps_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // For example, two Items of size 2 each cost 2 × (1 + 1 + 2) = 8 bytes.
      for (int i = 0; i < apps_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, apps_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (AppsProtoSwitchMap.METHOD_CASES[method.ordinal()]) {
        case 1: {
          return new AppList();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // Freezes this instance's list. Later adds go through a mutable copy.
          apps_.makeImmutable();
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          AppList other = (AppList) arg1;
          // AppList has no presence bits, so nothing is ORed for the MergeFromVisitor.INSTANCE
          // visitor.
          apps_= visitor.visitList(apps_, other.apps_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        case 6: {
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
                // 10 = (1 << 3) | 2. Each occurrence appends one Item in wire order.
                case 10: {
                  if (!apps_.isModifiable()) {
                    apps_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(apps_);
                  }
                  apps_.add(
                      input.readMessage(Item.parser(), extensionRegistry));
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
        case 7: {
          // GET_DEFAULT_INSTANCE, also reached after a completed parse.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          // The second null test inside the lock keeps two racing threads from each creating a
          // parser.
          if (PARSER == null) {    synchronized (AppList.class) {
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

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        AppList, Builder> implements
        AppListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * copyOnWrite runs first. Then the values are appended after any apps already in the
       * builder.
       */
      public Builder addAllApps(
          Iterable<? extends Item> values) {
        copyOnWrite();
        ((AppList) instance).addAllApps(values);
        return this;
      }
    }
  }

  /**
   * These interfaces declare no members and only give each message and its builder a shared type.
   */
  public interface ItemOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface AppInfoOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface ResponseOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface AppListOrBuilder extends
      MessageLiteOrBuilder {
  }

  public interface RequestOrBuilder extends
      MessageLiteOrBuilder {
  }
}
