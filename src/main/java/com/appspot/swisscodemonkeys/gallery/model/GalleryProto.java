/*
 * Protobuf-lite message classes and enums for gallery search, stats events, stored item records
 * and wallpapers, each able to read itself from and write itself to the protobuf wire format. Each
 * message records which fields are present in a bitField0_ of bits; setters, parsing and merges
 * set those bits, and writeTo and getSerializedSize emit only fields whose bit is set, under the
 * field numbers listed in the class comments. The protobuf runtime drives parsing, merging,
 * builder and parser creation through each class's dynamicMethod, which looks up method.ordinal()
 * in GalleryProtoSwitchMap.ordinalMap and branches on the resulting case number. Builders change a
 * message only through copyOnWrite followed by a private setter on their instance. Messages nest:
 * SearchRequest and SearchResponse carry a Cursor, SearchResponse lists GalleryItem, Event carries
 * a Header, StoredItem wraps an ItemInfo, and WallpaperItem and SavedWallpaper wrap a
 * WallpaperData.
 */
package com.appspot.swisscodemonkeys.gallery.model;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Messages of the gallery client and the wallpaper screens (protobuf-lite 3.0). Enum numbers are
 * this project's own choice.
 */
public final class GalleryProto {
  /**
   * License of a gallery item. UNKNOWN_LICENSE, the default, is shown without a license icon.
   */
  public enum License implements Internal.EnumLite {
    /**
     * <code>UNKNOWN_LICENSE = 0;</code>
     */
    UNKNOWN_LICENSE(0),
    /**
     * <code>CC_ATTRIBUTION = 1;</code>
     */
    CC_ATTRIBUTION(1),
    /**
     * <code>CC_NO_DERIVS = 2;</code>
     */
    CC_NO_DERIVS(2),
    /**
     * <code>CC_NON_COMMERCIAL_ATTRIBUTION = 3;</code>
     */
    CC_NON_COMMERCIAL_ATTRIBUTION(3),
    /**
     * <code>CC_NON_COMMERCIAL_NO_DERIVS = 4;</code>
     */
    CC_NON_COMMERCIAL_NO_DERIVS(4),
    /**
     * <code>CC_NON_COMMERCIAL_SHARE_ALIKE = 5;</code>
     */
    CC_NON_COMMERCIAL_SHARE_ALIKE(5),
    /**
     * <code>CC_SHARE_ALIKE = 6;</code>
     */
    CC_SHARE_ALIKE(6),
    /**
     * <code>PUBLIC_DOMAIN_DEDICATION = 7;</code>
     */
    PUBLIC_DOMAIN_DEDICATION(7),
    /**
     * <code>PUBLIC_DOMAIN_MARK = 8;</code>
     */
    PUBLIC_DOMAIN_MARK(8),
    /**
     * <code>US_GOVERNMENT_WORK = 9;</code>
     */
    US_GOVERNMENT_WORK(9);

    /**
     * Wire number of the constant. GalleryItem keeps this int in license_ rather than the enum, so
     * changing a number here changes what existing serialized items decode to.
     */
    final int value;

    License(int value) {
      this.value = value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static License forNumber(int value) {
      // Switch on the raw wire number. GalleryItem.getLicense turns a null result into
      // UNKNOWN_LICENSE, and GalleryItem parsing uses it to decide whether field 9 is stored or
      // kept as an unknown varint; for example 12 gives null and goes to unknown fields.
      switch (value) {
        case 0: return UNKNOWN_LICENSE;
        case 1: return CC_ATTRIBUTION;
        case 2: return CC_NO_DERIVS;
        case 3: return CC_NON_COMMERCIAL_ATTRIBUTION;
        case 4: return CC_NON_COMMERCIAL_NO_DERIVS;
        case 5: return CC_NON_COMMERCIAL_SHARE_ALIKE;
        case 6: return CC_SHARE_ALIKE;
        case 7: return PUBLIC_DOMAIN_DEDICATION;
        case 8: return PUBLIC_DOMAIN_MARK;
        case 9: return US_GOVERNMENT_WORK;
        default: return null;
      }
    }

    /**
     * Returns the same number that labels this constant's case in forNumber, so
     * forNumber(c.getNumber()) gives back c for each of the ten constants.
     */
    @Override
    public final int getNumber() {
      return value;
    }
  }

  /**
   * Kind of a gallery stats event.
   */
  public enum EventType implements Internal.EnumLite {
    /**
     * <code>IMPRESSION = 1;</code>
     */
    IMPRESSION(1),
    /**
     * <code>CLICK = 2;</code>
     */
    CLICK(2),
    /**
     * <code>FLAG = 3;</code>
     */
    FLAG(3),
    /**
     * <code>USAGE = 4;</code>
     */
    USAGE(4),
    /**
     * <code>DETAIL_VIEW = 5;</code>
     */
    DETAIL_VIEW(5);

    /**
     * Wire number, starting at 1. The Event constructor starts type_ at 1, the number of
     * IMPRESSION, but field 2 is written only once its presence bit is set.
     */
    final int value;

    EventType(int value) {
      this.value = value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static EventType forNumber(int value) {
      // No constant has number 0, so 0 and any number above 5 take the default branch. When Event
      // parsing gets such a number for field 2, type_ and its bit stay untouched.
      switch (value) {
        case 1: return IMPRESSION;
        case 2: return CLICK;
        case 3: return FLAG;
        case 4: return USAGE;
        case 5: return DETAIL_VIEW;
        default: return null;
      }
    }

    /**
     * Matches the case labels of forNumber one for one, so a constant written by Event.writeTo
     * parses back to the same constant.
     */
    @Override
    public final int getNumber() {
      return value;
    }
  }

  /**
   * Reason given when an item is flagged.
   */
  public enum FlagReasonType implements Internal.EnumLite {
    /**
     * <code>FLAG_ADULT = 1;</code>
     */
    FLAG_ADULT(1),
    /**
     * <code>FLAG_VIOLENCE = 2;</code>
     */
    FLAG_VIOLENCE(2),
    /**
     * <code>FLAG_HATEFUL = 3;</code>
     */
    FLAG_HATEFUL(3),
    /**
     * <code>FLAG_QUALITY = 4;</code>
     */
    FLAG_QUALITY(4),
    /**
     * <code>FLAG_OTHER = 5;</code>
     */
    FLAG_OTHER(5);

    /**
     * Wire number stored in Event.category_ and written as field 6; the Event constructor starts
     * that field at 1, the number of FLAG_ADULT.
     */
    final int value;

    FlagReasonType(int value) {
      this.value = value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static FlagReasonType forNumber(int value) {
      // Only 1 to 5 map to constants; 0, negatives and larger numbers give null, and Event parsing
      // then leaves category_ and its bit unchanged.
      switch (value) {
        case 1: return FLAG_ADULT;
        case 2: return FLAG_VIOLENCE;
        case 3: return FLAG_HATEFUL;
        case 4: return FLAG_QUALITY;
        case 5: return FLAG_OTHER;
        default: return null;
      }
    }

    @Override
    public final int getNumber() {
      // Same value as this constant's case label in forNumber, so the number written for field 6
      // parses back to the same constant.
      return value;
    }
  }

  /**
   * Item of the gallery: id (1), title (2), description (3), author (4), link url (5) and text (6),
   * thumbnail url (7), download url (8), license (9), source (10), category (11), local uri (12)
   * and dimensions (13).
   */
  public static final class GalleryItem extends
      GeneratedMessageLite<
      GalleryItem, GalleryItem.Builder> {
    /**
     * Created on first request by the parser branch of dynamicMethod with double-checked locking;
     * volatile makes the finished parser visible to threads that skip the lock.
     */
    private static volatile Parser<GalleryItem> PARSER;
    /**
     * Shared empty GalleryItem. Builders start from it, getters of enclosing messages fall back to
     * it, and the read branch of dynamicMethod falls through to return it.
     */
    private static final GalleryItem DEFAULT_INSTANCE;
    static {
      // Built in the static initializer so the default exists before newBuilder, parser or
      // parseFrom, all of which start from it.
      DEFAULT_INSTANCE = new GalleryItem();
      // Marks the shared default immutable before any builder, parser or enclosing message can
      // reach it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * String fields start non-null so writeTo and the visitors never get null. These start values
     * are not written, since no presence bit is set yet.
     */
    private GalleryItem() {
      id = "";
      title = "";
      description = "";
      author = "";
      linkUrl = "";
      linkText = "";
      thumbnailUrl = "";
      url = "";
      source = "";
      category = "";
      localUri = "";
    }

    /**
     * Presence bits in declaration order: 0x1 id, 0x2 title, 0x4 description, 0x8 author, 0x10
     * link url, 0x20 link text, 0x40 thumbnail url, 0x80 url, 0x100 license, 0x200 source, 0x400
     * category, 0x800 local uri, 0x1000 dimensions. For example 0x101 makes writeTo emit only id
     * and license.
     */
    private int bitField0_;
    /**
     * Public and assignable. A direct assignment does not set bit 0x1; writeTo emits field 1 only
     * after setId, parsing or a merge has set that bit.
     */
    public String id;
    public String title;
    public String description;
    public String author;
    public String linkUrl;
    public String linkText;
    public String thumbnailUrl;
    public String url;
    /**
     * Raw number of a License. It is stored only after forNumber accepts it during parsing, or
     * from a License in setLicense; a merge copies other's number as it is.
     */
    private int license_;
    public String source;
    public String category;
    public String localUri;
    /**
     * Stays null until field 13 is parsed or merged in; getDimensions substitutes the shared empty
     * Dimensions so callers never see null.
     */
    private Dimensions dimensions_;

    /**
     * Private presence test used by the merge branch, which passes this and other's answers to the
     * visitor to choose which id survives.
     */
    private boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Throws on null before touching the bit or the field, so a failed call leaves the message
     * unchanged. Reached through Builder.setId after copyOnWrite.
     */
    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      id = value;
    }

    /**
     * True only after field 2 has been parsed or merged in; no setter in this class sets bit 0x2.
     */
    public boolean hasTitle() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Public presence test for description, field 3, bit 0x4; like title, it is set only by
     * parsing or merging.
     */
    public boolean hasDescription() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    private boolean hasAuthor() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Sets bit 0x8 together with the value, so writeTo emits author as field 4.
     */
    private void setAuthor(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      author = value;
    }

    private boolean hasLinkUrl() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Sets bit 0x10, which makes writeTo emit the link url as field 5; a null value throws before
     * the bit changes.
     */
    private void setLinkUrl(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      linkUrl = value;
    }

    private boolean hasLinkText() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Sets bit 0x20 for field 6 after the null check.
     */
    private void setLinkText(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      linkText = value;
    }

    private boolean hasThumbnailUrl() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    private boolean hasUrl() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    private boolean hasLicense() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    /**
     * Converts the stored number back to a constant and never returns null: the starting 0 maps to
     * UNKNOWN_LICENSE, and so would any number forNumber rejects. Example: license_ 3 gives
     * CC_NON_COMMERCIAL_ATTRIBUTION.
     */
    public License getLicense() {
      License result = License.forNumber(license_);
      return result == null ? License.UNKNOWN_LICENSE : result;
    }

    /**
     * Stores value.getNumber(), not the enum, and sets bit 0x100 so writeTo emits field 9 with
     * writeEnum.
     */
    private void setLicense(License value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      license_ = value.getNumber();
    }

    private boolean hasSource() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    /**
     * Presence of category, field 11, bit 0x400; set by parsing or merging.
     */
    public boolean hasCategory() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    /**
     * Presence of local uri, field 12, bit 0x800.
     */
    public boolean hasLocalUri() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    /**
     * Bit 0x1000 rather than a null test; parsing sets it after reading field 13, a merge sets it
     * by OR-ing other's bits.
     */
    public boolean hasDimensions() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }

    /**
     * Returns the stored Dimensions or the shared empty one when the field is null, so writeTo and
     * getSerializedSize can call it without a null check.
     */
    public Dimensions getDimensions() {
      return dimensions_ == null ? Dimensions.getDefaultInstance() : dimensions_;
    }

    /**
     * Writes present fields in ascending field number, then the unknown fields kept from parsing,
     * so fields this class does not read survive a parse and write round trip. Example: only id
     * "ab" present writes byte 10, length 2, then the two characters.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, id);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, title);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, description);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, author);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, linkUrl);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeString(6, linkText);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, thumbnailUrl);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, url);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        // Field 9 goes out as a varint under tag 72, that is field 9 shifted left by 3 with wire
        // type 0, with whatever number license_ holds.
        output.writeEnum(9, license_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeString(10, source);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeString(11, category);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeString(12, localUri);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        // Written length-prefixed under tag 106, field 13 with wire type 2; getDimensions supplies
        // the empty default if the field is null.
        output.writeMessage(13, getDimensions());
      }
      // Unknown fields go last, matching the byte count getSerializedSize adds at its end.
      unknownFields.writeTo(output);
    }

    /**
     * Sums exactly the fields writeTo writes, under the same bit tests, and caches the total in
     * memoizedSerializedSize, where -1 means not yet computed. An enclosing message uses this size
     * as the length prefix of field 1 in SearchResponse, so the two methods must stay in step.
     * Example: only id "abc" gives 1 tag byte plus 1 length byte plus 3 = 5.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached total from an earlier call. Nothing here resets the cache, so it relies
      // on the fields not changing after the first size was taken.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, id);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, title);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, description);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, author);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, linkUrl);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, linkText);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, thumbnailUrl);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, url);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(9, license_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, source);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, category);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, localUri);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(13, getDimensions());
      }
      // Adds the bytes of fields kept from parsing that this class has no case for.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Case numbers come from GalleryProtoSwitchMap.ordinalMap indexed by the requested method's
      // ordinal; a number without a branch reaches the UnsupportedOperationException at the end.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        // Case 1 returns a fresh mutable message with the constructor's start values and no
        // presence bits set.
        case 1: {
          return new GalleryItem();
        }
        // Case 2 hands out the shared default instead of building a new message.
        case 2: {
          return DEFAULT_INSTANCE;
        }
        // Case 3 does nothing and returns null; GalleryItem holds no list to freeze, unlike
        // SearchResponse, whose case 3 freezes its items.
        case 3: {
          return null;
        }
        // Case 4 creates a builder; the Builder constructor is private, so the runtime obtains
        // builders through this branch.
        case 4: {
          return new Builder();
        }
        // Case 5 walks every field with the visitor from arg0 against the GalleryItem in arg1.
        // With the merge visitor a field takes other's value when other has it and otherwise keeps
        // its own.
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          GalleryItem other = (GalleryItem) arg1;
          id = visitor.visitString(
              hasId(), id,
              other.hasId(), other.id);
          title = visitor.visitString(
              hasTitle(), title,
              other.hasTitle(), other.title);
          description = visitor.visitString(
              hasDescription(), description,
              other.hasDescription(), other.description);
          author = visitor.visitString(
              hasAuthor(), author,
              other.hasAuthor(), other.author);
          linkUrl = visitor.visitString(
              hasLinkUrl(), linkUrl,
              other.hasLinkUrl(), other.linkUrl);
          linkText = visitor.visitString(
              hasLinkText(), linkText,
              other.hasLinkText(), other.linkText);
          thumbnailUrl = visitor.visitString(
              hasThumbnailUrl(), thumbnailUrl,
              other.hasThumbnailUrl(), other.thumbnailUrl);
          url = visitor.visitString(
              hasUrl(), url,
              other.hasUrl(), other.url);
          // license_ goes through visitInt as a plain number, so a merge copies other's number
          // without checking it against License.
          license_ = visitor.visitInt(
              hasLicense(), license_,
              other.hasLicense(), other.license_);
          source = visitor.visitString(
              hasSource(), source,
              other.hasSource(), other.source);
          category = visitor.visitString(
              hasCategory(), category,
              other.hasCategory(), other.category);
          localUri = visitor.visitString(
              hasLocalUri(), localUri,
              other.hasLocalUri(), other.localUri);
          // Nested messages are passed by reference without presence flags; under merge the
          // visitor takes whichever Dimensions exists, and merges them when both do.
          dimensions_ = visitor.visitMessage(dimensions_, other.dimensions_);
          // Only a merge makes other's present fields present here. OR-ing the bits means, for
          // example, this at 0x1 and other at 0xA end at 0xB, so writeTo then emits id, title and
          // author.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads fields from the CodedInputStream in arg0 into this message in whatever
        // order they arrive; a repeated string field keeps the last value read. The registry in
        // arg1 is passed on to nested reads.
        case 6: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          // Runs until readTag returns 0 at end of input, or until parseUnknownField returns false
          // for a tag that closes a group.
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tags with no case are stored by parseUnknownField in unknownFields, which
                // writeTo and getSerializedSize include. Java matches case labels by value, so
                // placing default first does not change dispatch.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2 (length-delimited): 1 shifted left by 3, plus
                // 2.
                case 10: {
                  bitField0_ |= 0x00000001;
                  id = input.readString();
                  break;
                }
                // Tag 18 is field 2, length-delimited (2 × 8 + 2).
                case 18: {
                  bitField0_ |= 0x00000002;
                  title = input.readString();
                  break;
                }
                case 26: {
                  bitField0_ |= 0x00000004;
                  description = input.readString();
                  break;
                }
                // Tag 34 is field 4 (4 × 8 + 2); the tags of fields 3 to 8 follow the same rule up
                // to 66 for url.
                case 34: {
                  bitField0_ |= 0x00000008;
                  author = input.readString();
                  break;
                }
                case 42: {
                  bitField0_ |= 0x00000010;
                  linkUrl = input.readString();
                  break;
                }
                case 50: {
                  bitField0_ |= 0x00000020;
                  linkText = input.readString();
                  break;
                }
                case 58: {
                  bitField0_ |= 0x00000040;
                  thumbnailUrl = input.readString();
                  break;
                }
                case 66: {
                  bitField0_ |= 0x00000080;
                  url = input.readString();
                  break;
                }
                // Tag 72 is field 9 with wire type 0 (varint). The number is validated with
                // forNumber before license_ and bit 0x100 change.
                case 72: {
                  int rawValue = input.readEnum();
                  License value = License.forNumber(rawValue);
                  if (value == null) {
                    // unknown enum values are kept as unknown fields
                    super.mergeVarintField(9, rawValue);
                  } else {
                    bitField0_ |= 0x00000100;
                    license_ = rawValue;
                  }
                  break;
                }
                // Tag 82 is field 10; tags 90 and 98 below are fields 11 and 12, all
                // length-delimited strings.
                case 82: {
                  bitField0_ |= 0x00000200;
                  source = input.readString();
                  break;
                }
                case 90: {
                  bitField0_ |= 0x00000400;
                  category = input.readString();
                  break;
                }
                case 98: {
                  bitField0_ |= 0x00000800;
                  localUri = input.readString();
                  break;
                }
                // Tag 106 is field 13, length-delimited. If Dimensions is already present, the new
                // one is merged into the old instead of replacing it, and the presence bit is set
                // only after the read succeeds.
                case 106: {
                  Dimensions.Builder subBuilder = null;
                  if (((bitField0_ & 0x00001000) == 0x00001000)) {
                    subBuilder = dimensions_.toBuilder();
                  }
                  dimensions_ = input.readMessage(Dimensions.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(dimensions_);
                    dimensions_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00001000;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partly filled message to the exception, then wraps it in
              // RuntimeException because dynamicMethod declares no checked exceptions.
              e.setUnfinishedMessage(this);
              throw new RuntimeException(e);
            } catch (IOException e) {
              // Other I/O failures are turned into an InvalidProtocolBufferException carrying the
              // same message, so callers see one exception type for any read failure.
              InvalidProtocolBufferException exception =
                  new InvalidProtocolBufferException(e.getMessage());
              exception.setUnfinishedMessage(this);
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case 7: {
          // Reached both from case 7 and by falling out of the read loop; after a read, the parsed
          // data is in this message, not in the returned default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          // First test without the lock so later calls return the cached parser cheaply.
          if (PARSER == null) {
            synchronized (GalleryItem.class) {
              // Tested again under the class lock so two threads that both saw null create only
              // one parser.
              if (PARSER == null) {
                PARSER =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any case number no branch above handles.
      throw new UnsupportedOperationException();
    }

    /**
     * Obtains the parser that dynamicMethod builds lazily; SearchResponse uses it to read each
     * item in field 1.
     */
    public static Parser<GalleryItem> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * toBuilder on the default starts a builder with every field absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Parses one whole byte array into a new GalleryItem; malformed bytes surface as
     * InvalidProtocolBufferException.
     */
    public static GalleryItem parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    /**
     * Builder offering setters for id, author, link url, link text and license only. Each setter
     * runs copyOnWrite first, which replaces the instance with a copy once build() has handed it
     * out, so built messages keep their values.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        GalleryItem, Builder> {
      /**
       * Starts from DEFAULT_INSTANCE; private, so builders come from newBuilder or dynamicMethod.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Returns this for chaining; a null id throws NullPointerException from the message setter
       * after copyOnWrite has run.
       */
      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      /**
       * Marks field 4 present on the builder's instance; the null check happens inside the message
       * setter.
       */
      public Builder setAuthor(String value) {
        copyOnWrite();
        instance.setAuthor(value);
        return this;
      }

      public Builder setLinkUrl(String value) {
        copyOnWrite();
        instance.setLinkUrl(value);
        return this;
      }

      public Builder setLinkText(String value) {
        copyOnWrite();
        instance.setLinkText(value);
        return this;
      }

      /**
       * Stores the constant's number on the instance; a null License throws before any bit
       * changes.
       */
      public Builder setLicense(License value) {
        copyOnWrite();
        instance.setLicense(value);
        return this;
      }
    }
  }

  /**
   * GalleryItem fields id (1), author (4), link url (5), link text (6) and license (9), with the
   * license kept as its raw number.
   */
  public static final class RawItem extends
      GeneratedMessageLite<
      RawItem, RawItem.Builder> {
    /**
     * Lazily built parser for RawItem; same double-checked scheme as GalleryItem.
     */
    private static volatile Parser<RawItem> PARSER;
    /**
     * Shared empty RawItem that the builder and parser start from.
     */
    private static final RawItem DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RawItem();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings start non-null; license starts at 0 and, like the strings, is not written until its
     * bit is set.
     */
    private RawItem() {
      id = "";
      author = "";
      linkUrl = "";
      linkText = "";
    }

    /**
     * Presence bits follow declaration order, not field numbers: 0x1 id (field 1), 0x2 author
     * (field 4), 0x4 link url (field 5), 0x8 link text (field 6), 0x10 license (field 9).
     */
    private int bitField0_;
    public String id;
    public String author;
    public String linkUrl;
    public String linkText;
    /**
     * Raw int rather than License, so any number read from field 9 is kept as it came, including
     * numbers License has no constant for; none of them goes to unknown fields.
     */
    public int license;

    private boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    private boolean hasAuthor() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    private boolean hasLinkUrl() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    private boolean hasLinkText() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    private boolean hasLicense() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Emits fields 1, 4, 5, 6 and 9 with the same numbers and wire types GalleryItem uses for id,
     * author, link url, link text and license, so those bytes read the same either way.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, id);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(4, author);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(5, linkUrl);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(6, linkText);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // writeInt32 and GalleryItem's writeEnum give the same varint bytes; for example license 7
        // becomes byte 72 then byte 7.
        output.writeInt32(9, license);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Sums what writeTo writes and caches it. Example: author "xy" and license 3 give (1 + 1 + 2)
     * + (1 + 1) = 6, plus unknown fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, id);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, author);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, linkUrl);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, linkText);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // computeInt32Size counts 10 bytes for a negative license, since int32 varints are
        // sign-extended to 64 bits.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, license);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as GalleryItem; the read branch takes no registry because RawItem has no
      // nested messages.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new RawItem();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          RawItem other = (RawItem) arg1;
          id = visitor.visitString(
              hasId(), id,
              other.hasId(), other.id);
          author = visitor.visitString(
              hasAuthor(), author,
              other.hasAuthor(), other.author);
          linkUrl = visitor.visitString(
              hasLinkUrl(), linkUrl,
              other.hasLinkUrl(), other.linkUrl);
          linkText = visitor.visitString(
              hasLinkText(), linkText,
              other.hasLinkText(), other.linkText);
          // license is merged through visitInt under its own bit 0x10, without any enum check.
          license = visitor.visitInt(
              hasLicense(), license,
              other.hasLicense(), other.license);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // OR-ing merges presence: for example 0x01 here and 0x10 in other give 0x11, id and
            // license.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads only the five known tags; anything else, such as GalleryItem's title under
        // tag 18, lands in unknownFields and is written back by writeTo.
        case 6: {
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
                // Tag 10 is field 1, length-delimited.
                case 10: {
                  bitField0_ |= 0x00000001;
                  id = input.readString();
                  break;
                }
                // Tag 34 is field 4 (4 × 8 + 2); author keeps GalleryItem's field number although
                // it is only the second field here.
                case 34: {
                  bitField0_ |= 0x00000002;
                  author = input.readString();
                  break;
                }
                case 42: {
                  bitField0_ |= 0x00000004;
                  linkUrl = input.readString();
                  break;
                }
                case 50: {
                  bitField0_ |= 0x00000008;
                  linkText = input.readString();
                  break;
                }
                // Tag 72 is field 9 as a varint; readInt32 stores the value without the forNumber
                // check GalleryItem applies.
                case 72: {
                  bitField0_ |= 0x00000010;
                  license = input.readInt32();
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
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            synchronized (RawItem.class) {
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
     * Declares no setters, so within this class presence bits of a RawItem change only by parsing
     * or merging.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        RawItem, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Size of an image. No field is read here; the server's fields are kept as unknown fields.
   */
  public static final class Dimensions extends
      GeneratedMessageLite<
      Dimensions, Dimensions.Builder> {
    /**
     * Lazily created parser; GalleryItem and ItemInfo reach it through parser() when reading their
     * nested dimensions.
     */
    private static volatile Parser<Dimensions> PARSER;
    /**
     * Shared empty Dimensions returned by the getDimensions getters of GalleryItem and ItemInfo
     * when their field is null.
     */
    private static final Dimensions DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Dimensions();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * No fields to initialise; everything a Dimensions holds lives in unknownFields.
     */
    private Dimensions() {
    }

    /**
     * Writes back exactly the unknown fields stored while parsing, so the content of field 13 in
     * GalleryItem or field 11 in ItemInfo passes through a round trip.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      unknownFields.writeTo(output);
    }

    /**
     * The size is only that of the unknown fields; an empty Dimensions has size 0 and, nested,
     * costs 2 bytes: one tag byte and a zero length.
     */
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
      // Same case layout as the other messages, but the merge branch has nothing to copy and the
      // read branch has no field cases.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new Dimensions();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          // nothing to merge
          return this;
        }
        // Reads every tag through the default branch into unknownFields; the loop stops at end of
        // input or a group end.
        case 6: {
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
              // Attaches the partly read message before wrapping, as dynamicMethod cannot throw
              // checked exceptions.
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
          // After a read, the data is in this message; the default returned here is not the parsed
          // result.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Locks on the class so racing threads create a single parser.
            synchronized (Dimensions.class) {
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

    public static Dimensions getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Handed to readMessage by GalleryItem for tag 106 and by ItemInfo for tag 90.
     */
    public static Parser<Dimensions> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * No setters; a Dimensions gets content only by parsing or merging.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Dimensions, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Header sent with every stats event.
   */
  public static final class Header extends
      GeneratedMessageLite<
      Header, Header.Builder> {
    /**
     * Lazily created parser, used by Event's read branch for tag 34.
     */
    private static volatile Parser<Header> PARSER;
    /**
     * Shared empty Header, returned by Event.getHeader when header_ is null.
     */
    private static final Header DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Header();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * No fields; all content is kept in unknownFields.
     */
    private Header() {
    }

    /**
     * Writes the unknown fields read earlier unchanged in content; an empty Header writes nothing.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      unknownFields.writeTo(output);
    }

    /**
     * Size of the stored unknown fields only; nested inside Event as field 4 an empty header costs
     * 2 bytes, tag 34 plus length 0.
     */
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
      // The merge branch has nothing to copy, and the read branch keeps every tag as an unknown
      // field.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new Header();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          // nothing to merge
          return this;
        }
        // Each tag is handled by the default branch, so all Header content ends up in
        // unknownFields.
        case 6: {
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
              // Attaches the partial Header and wraps the exception, since dynamicMethod declares
              // none.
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
          // The parsed data is in this message; this branch only hands back the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Locks on Header.class so one parser is created even when threads race.
            synchronized (Header.class) {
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
     * Used by Event.getHeader so writeTo and getSerializedSize never see null.
     */
    public static Header getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Passed to readMessage when Event reads tag 34.
     */
    public static Parser<Header> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Produces the builder that Event.Builder.setHeader accepts and builds at once.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * No setters; a Header built here serializes as an empty message.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Header, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Stats event with name (1), type (2), key index (3), header (4), flag (5), flag reason (6),
   * primary (7) and secondary text (8) and secondary flag (9).
   */
  public static final class Event extends
      GeneratedMessageLite<
      Event, Event.Builder> {
    /**
     * Lazily created parser for Event, guarded like the others.
     */
    private static volatile Parser<Event> PARSER;
    /**
     * Shared empty Event that newBuilder and the Builder start from.
     */
    private static final Event DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Event();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * type_ and category_ start at 1, the numbers of IMPRESSION and FLAG_ADULT; neither is written
     * until its presence bit is set.
     */
    private Event() {
      name_ = "";
      type_ = 1;
      category_ = 1;
      primaryText_ = "";
      secondaryText_ = "";
    }

    /**
     * Presence bits in declaration order: 0x1 name, 0x2 type, 0x4 key index, 0x8 header, 0x10
     * flag, 0x20 category, 0x40 primary text, 0x80 secondary text, 0x100 secondary flag.
     */
    private int bitField0_;
    private String name_;
    private int type_;
    /**
     * Plain int32 with no range check; a negative value costs 10 bytes on the wire.
     */
    private int keyIndex_;
    /**
     * Null until set or parsed; getHeader substitutes the empty Header.
     */
    private Header header_;
    private boolean flag_;
    /**
     * FlagReasonType number written as field 6.
     */
    private int category_;
    private String primaryText_;
    private String secondaryText_;
    private boolean secondaryFlag_;

    private boolean hasName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Null check first, then bit 0x1 and the value; reached through Builder.setName after
     * copyOnWrite.
     */
    private void setName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      name_ = value;
    }

    private boolean hasType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Stores the EventType's number and sets bit 0x2; null throws before either changes.
     */
    private void setType(EventType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      type_ = value.getNumber();
    }

    private boolean hasKeyIndex() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Accepts any int, including 0 and negatives, and marks field 3 present.
     */
    private void setKeyIndex(int value) {
      bitField0_ |= 0x00000004;
      keyIndex_ = value;
    }

    private boolean hasHeader() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Falls back to the shared empty Header, so writeTo and getSerializedSize need no null check.
     */
    private Header getHeader() {
      return header_ == null ? Header.getDefaultInstance() : header_;
    }

    /**
     * Builds the given Header builder now, so later changes to that builder do not reach this
     * event; the bit is set only after build returns.
     */
    private void setHeader(
        Header.Builder builderForValue) {
      header_ = builderForValue.build();
      bitField0_ |= 0x00000008;
    }

    private boolean hasFlag() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Returns flag_ whether or not bit 0x10 is set, so an absent flag reads false.
     */
    public boolean getFlag() {
      return flag_;
    }

    /**
     * Sets bit 0x10 even for false, so writeTo then emits field 5 with value 0.
     */
    private void setFlag(boolean value) {
      bitField0_ |= 0x00000010;
      flag_ = value;
    }

    private boolean hasCategory() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Stores the FlagReasonType's number in category_ and sets bit 0x20.
     */
    private void setCategory(FlagReasonType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      category_ = value.getNumber();
    }

    private boolean hasPrimaryText() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * Marks field 7 present; null throws first.
     */
    private void setPrimaryText(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      primaryText_ = value;
    }

    private boolean hasSecondaryText() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    /**
     * Marks field 8 present after the null check.
     */
    private void setSecondaryText(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000080;
      secondaryText_ = value;
    }

    private boolean hasSecondaryFlag() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    /**
     * Sets bit 0x100 for any value, so a false secondary flag is still written as field 9.
     */
    private void setSecondaryFlag(boolean value) {
      bitField0_ |= 0x00000100;
      secondaryFlag_ = value;
    }

    /**
     * Writes fields 1 to 9 in order; fields 2 and 6 go out through writeEnum from the stored
     * numbers, and field 4 is the header, length-prefixed.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, type_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // writeInt32 for key index: for example 300 follows tag 24 as the varint bytes 0xAC 0x02.
        output.writeInt32(3, keyIndex_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, getHeader());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, flag_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeEnum(6, category_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, primaryText_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, secondaryText_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBool(9, secondaryFlag_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Same fields and bit tests as writeTo, cached after the first call. Example: name "x" and
     * type CLICK give (1 + 1 + 1) + (1 + 1) = 5.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, type_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, keyIndex_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getHeader());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, flag_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, category_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, primaryText_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, secondaryText_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(9, secondaryFlag_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as GalleryItem; the read branch validates fields 2 and 6 against their
      // enums.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new Event();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Event other = (Event) arg1;
          name_ = visitor.visitString(
              hasName(), name_,
              other.hasName(), other.name_);
          // type_ is merged as a plain int, so a merge copies other's number without an enum
          // check.
          type_ = visitor.visitInt(
              hasType(), type_,
              other.hasType(), other.type_);
          keyIndex_ = visitor.visitInt(
              hasKeyIndex(), keyIndex_,
              other.hasKeyIndex(), other.keyIndex_);
          // The header is merged by reference; under merge both headers are combined when both
          // exist.
          header_ = visitor.visitMessage(header_, other.header_);
          flag_ = visitor.visitBoolean(
              hasFlag(), flag_,
              other.hasFlag(), other.flag_);
          category_ = visitor.visitInt(
              hasCategory(), category_,
              other.hasCategory(), other.category_);
          primaryText_ = visitor.visitString(
              hasPrimaryText(), primaryText_,
              other.hasPrimaryText(), other.primaryText_);
          secondaryText_ = visitor.visitString(
              hasSecondaryText(), secondaryText_,
              other.hasSecondaryText(), other.secondaryText_);
          secondaryFlag_ = visitor.visitBoolean(
              hasSecondaryFlag(), secondaryFlag_,
              other.hasSecondaryFlag(), other.secondaryFlag_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // After a merge, every field present in other is present here; for example 0x03 | 0x10
            // gives 0x13.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads the event from arg0, using the registry from arg1 only for the nested
        // header.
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
                case 10: {
                  bitField0_ |= 0x00000001;
                  name_ = input.readString();
                  break;
                }
                // Tag 16 is field 2 with wire type 0 (2 × 8 + 0); the value is checked with
                // EventType.forNumber before type_ and bit 0x2 change.
                case 16: {
                  int rawValue = input.readEnum();
                  EventType value = EventType.forNumber(rawValue);
                  if (value == null) {
                    // unknown enum values are kept as unknown fields
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    type_ = rawValue;
                  }
                  break;
                }
                // Tag 24 is field 3 as a varint.
                case 24: {
                  bitField0_ |= 0x00000004;
                  keyIndex_ = input.readInt32();
                  break;
                }
                // Tag 34 is field 4, length-delimited; a second header in the input is merged into
                // the first rather than replacing it.
                case 34: {
                  Header.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    subBuilder = header_.toBuilder();
                  }
                  header_ = input.readMessage(Header.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(header_);
                    header_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000008;
                  break;
                }
                // Tag 40 is field 5 as a varint; readBool treats any nonzero varint as true.
                case 40: {
                  bitField0_ |= 0x00000010;
                  flag_ = input.readBool();
                  break;
                }
                // Tag 48 is field 6 as a varint, checked with FlagReasonType.forNumber before
                // category_ changes.
                case 48: {
                  int rawValue = input.readEnum();
                  FlagReasonType value = FlagReasonType.forNumber(rawValue);
                  if (value == null) {
                    // unknown enum values are kept as unknown fields
                    super.mergeVarintField(6, rawValue);
                  } else {
                    bitField0_ |= 0x00000020;
                    category_ = rawValue;
                  }
                  break;
                }
                // Tags 58 and 66 are fields 7 and 8, length-delimited strings.
                case 58: {
                  bitField0_ |= 0x00000040;
                  primaryText_ = input.readString();
                  break;
                }
                case 66: {
                  bitField0_ |= 0x00000080;
                  secondaryText_ = input.readString();
                  break;
                }
                // Tag 72 is field 9 as a varint, read as a boolean.
                case 72: {
                  bitField0_ |= 0x00000100;
                  secondaryFlag_ = input.readBool();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial event, then wraps because dynamicMethod declares no checked
              // exceptions.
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
          // After parsing, the event's data is in this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock so racing threads create a single parser.
            synchronized (Event.class) {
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
     * Starts from the shared default with all fields absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Builder with a setter for each of the nine fields; each copies the instance first if build()
     * has already handed it out.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Event, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setName(String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }

      /**
       * A null EventType throws NullPointerException after copyOnWrite, with type_ unchanged.
       */
      public Builder setType(EventType value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }

      public Builder setKeyIndex(int value) {
        copyOnWrite();
        instance.setKeyIndex(value);
        return this;
      }

      /**
       * The Header builder is built immediately; later changes to it do not reach this event.
       */
      public Builder setHeader(
          Header.Builder builderForValue) {
        copyOnWrite();
        instance.setHeader(builderForValue);
        return this;
      }

      public Builder setFlag(boolean value) {
        copyOnWrite();
        instance.setFlag(value);
        return this;
      }

      /**
       * Stores the reason's number as field 6 on the instance.
       */
      public Builder setCategory(FlagReasonType value) {
        copyOnWrite();
        instance.setCategory(value);
        return this;
      }

      public Builder setPrimaryText(String value) {
        copyOnWrite();
        instance.setPrimaryText(value);
        return this;
      }

      public Builder setSecondaryText(String value) {
        copyOnWrite();
        instance.setSecondaryText(value);
        return this;
      }

      /**
       * Marks field 9 present even for false.
       */
      public Builder setSecondaryFlag(boolean value) {
        copyOnWrite();
        instance.setSecondaryFlag(value);
        return this;
      }
    }
  }

  /**
   * Paging position of a search: has more (1). The server's continuation fields are kept as
   * unknown fields and go back with the next request.
   */
  public static final class Cursor extends
      GeneratedMessageLite<
      Cursor, Cursor.Builder> {
    /**
     * Lazily created parser, used by SearchRequest for tag 26 and SearchResponse for tag 18.
     */
    private static volatile Parser<Cursor> PARSER;
    /**
     * Shared empty Cursor returned by the getCursor getters of SearchRequest and SearchResponse
     * when no cursor is held.
     */
    private static final Cursor DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Cursor();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * No start values needed; hasMore starts false as a Java default.
     */
    private Cursor() {
    }

    /**
     * Single presence bit 0x1 for hasMore.
     */
    private int bitField0_;
    /**
     * Public and assignable; writeTo emits it only when bit 0x1 is set, which parsing and merging
     * do.
     */
    public boolean hasMore;

    /**
     * Private presence test used only by the merge branch.
     */
    private boolean hasHasMore() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Example: hasMore true with its bit set writes tag 8 and value 1, two bytes, before the
     * unknown fields.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBool(1, hasMore);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Size of field 1 when present plus the unknown fields, cached after the first call.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(1, hasMore);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as the other messages; field 1 is the only known field.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new Cursor();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Cursor other = (Cursor) arg1;
          // Under merge, other's hasMore wins when other has it set.
          hasMore = visitor.visitBoolean(
              hasHasMore(), hasMore,
              other.hasHasMore(), other.hasMore);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads field 1 and keeps every other tag in unknownFields, so a cursor parsed from a
        // SearchResponse can be placed in the next SearchRequest with that content intact.
        case 6: {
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
                // Tag 8 is field 1 with wire type 0 (1 × 8 + 0).
                case 8: {
                  bitField0_ |= 0x00000001;
                  hasMore = input.readBool();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial cursor and wraps the exception.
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
          // The parsed cursor is this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock ensures one parser under races.
            synchronized (Cursor.class) {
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
     * Used by the getCursor getters so callers never see null; its hasMore is false.
     */
    public static Cursor getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Passed to readMessage by SearchRequest and SearchResponse for their cursor fields.
     */
    public static Parser<Cursor> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * No setters; in this class a Cursor gets state only by parsing or merging.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        Cursor, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Search with platform (1), app version (2), cursor (3), query (4) and category (5).
   */
  public static final class SearchRequest extends
      GeneratedMessageLite<
      SearchRequest, SearchRequest.Builder> {
    /**
     * Lazily created parser for SearchRequest.
     */
    private static volatile Parser<SearchRequest> PARSER;
    /**
     * Shared empty request that newBuilder starts from.
     */
    private static final SearchRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SearchRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings start non-null; appVersion_ starts at 0 and cursor_ at null.
     */
    private SearchRequest() {
      platform_ = "";
      query_ = "";
      category_ = "";
    }

    /**
     * Presence bits: 0x1 platform, 0x2 app version, 0x4 cursor, 0x8 query, 0x10 category.
     */
    private int bitField0_;
    private String platform_;
    private int appVersion_;
    /**
     * Null until set or parsed; getCursor substitutes the default Cursor.
     */
    private Cursor cursor_;
    private String query_;
    private String category_;

    private boolean hasPlatform() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Null check, then bit 0x1 and the value.
     */
    private void setPlatform(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      platform_ = value;
    }

    private boolean hasAppVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Any int is accepted and marks field 2 present, including 0.
     */
    private void setAppVersion(int value) {
      bitField0_ |= 0x00000002;
      appVersion_ = value;
    }

    private boolean hasCursor() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Falls back to the shared empty Cursor so writeTo needs no null check.
     */
    private Cursor getCursor() {
      return cursor_ == null ? Cursor.getDefaultInstance() : cursor_;
    }

    /**
     * Keeps the given Cursor reference, so its unknown fields are written back with field 3.
     */
    private void setCursor(Cursor value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      cursor_ = value;
    }

    private boolean hasQuery() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Marks field 4 present after the null check.
     */
    private void setQuery(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      query_ = value;
    }

    private boolean hasCategory() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Marks field 5 present after the null check.
     */
    private void setCategory(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      category_ = value;
    }

    /**
     * Writes fields 1 to 5 in order, then unknown fields; the cursor goes out length-prefixed as
     * field 3.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, platform_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, appVersion_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, getCursor());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, query_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, category_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: platform "a" and app version 12 give (1 + 1 + 1) + (1 + 1) = 5, plus any cursor and
     * unknown fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, platform_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, appVersion_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getCursor());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, query_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, category_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as the other messages.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new SearchRequest();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          SearchRequest other = (SearchRequest) arg1;
          platform_ = visitor.visitString(
              hasPlatform(), platform_,
              other.hasPlatform(), other.platform_);
          appVersion_ = visitor.visitInt(
              hasAppVersion(), appVersion_,
              other.hasAppVersion(), other.appVersion_);
          // Cursors are merged by reference; both are combined under merge when both exist.
          cursor_ = visitor.visitMessage(cursor_, other.cursor_);
          query_ = visitor.visitString(
              hasQuery(), query_,
              other.hasQuery(), other.query_);
          category_ = visitor.visitString(
              hasCategory(), category_,
              other.hasCategory(), other.category_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // OR-ing makes every field present in other present here.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads the request; the registry in arg1 is passed on only for the nested cursor.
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
                // Tag 10 is field 1, length-delimited; tag 16 below is field 2 as a varint.
                case 10: {
                  bitField0_ |= 0x00000001;
                  platform_ = input.readString();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  appVersion_ = input.readInt32();
                  break;
                }
                // Tag 26 is field 3, length-delimited; an earlier cursor is merged with the new
                // one rather than replaced.
                case 26: {
                  Cursor.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    subBuilder = cursor_.toBuilder();
                  }
                  cursor_ = input.readMessage(Cursor.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(cursor_);
                    cursor_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000004;
                  break;
                }
                // Tags 34 and 42 are fields 4 and 5, length-delimited strings.
                case 34: {
                  bitField0_ |= 0x00000008;
                  query_ = input.readString();
                  break;
                }
                case 42: {
                  bitField0_ |= 0x00000010;
                  category_ = input.readString();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial request and wraps the exception.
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
          // The parsed request is this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock so only one parser is created.
            synchronized (SearchRequest.class) {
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
     * Starts with all five fields absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Builder with a setter for each field; setters copy the instance first if it was already
     * built.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        SearchRequest, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setPlatform(String value) {
        copyOnWrite();
        instance.setPlatform(value);
        return this;
      }

      /**
       * Marks field 2 present on the instance, whatever the value.
       */
      public Builder setAppVersion(int value) {
        copyOnWrite();
        instance.setAppVersion(value);
        return this;
      }

      /**
       * A null cursor throws NullPointerException after copyOnWrite; the instance keeps its old
       * cursor.
       */
      public Builder setCursor(Cursor value) {
        copyOnWrite();
        instance.setCursor(value);
        return this;
      }

      public Builder setQuery(String value) {
        copyOnWrite();
        instance.setQuery(value);
        return this;
      }

      public Builder setCategory(String value) {
        copyOnWrite();
        instance.setCategory(value);
        return this;
      }
    }
  }

  /**
   * Search result with items (1) and the cursor of the next page (2).
   */
  public static final class SearchResponse extends
      GeneratedMessageLite<
      SearchResponse, SearchResponse.Builder> {
    /**
     * Lazily created parser for SearchResponse.
     */
    private static volatile Parser<SearchResponse> PARSER;
    /**
     * Shared empty response, also returned by getDefaultInstance.
     */
    private static final SearchResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SearchResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Starts with the runtime's empty protobuf list, which is not modifiable; parsing swaps in a
     * mutable copy before the first add.
     */
    private SearchResponse() {
      items = emptyProtobufList();
    }

    /**
     * One presence bit, 0x1, for the cursor; the repeated items field has no bit and counts as
     * present when non-empty.
     */
    private int bitField0_;
    /**
     * Items in wire order; each is one occurrence of field 1.
     */
    public Internal.ProtobufList<GalleryItem> items;
    private Cursor cursor_;

    /**
     * Private presence test for field 2.
     */
    private boolean hasCursor() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Never null: without field 2 the response yields the default Cursor, whose hasMore is false.
     */
    public Cursor getCursor() {
      return cursor_ == null ? Cursor.getDefaultInstance() : cursor_;
    }

    /**
     * Each item goes out as its own field 1 entry in list order, so a reader rebuilds the same
     * order; an empty list writes nothing.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < items.size(); i++) {
        output.writeMessage(1, items.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(2, getCursor());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: two items of 5 bytes each give 2 × (1 + 1 + 5) = 14, plus the cursor and unknown
     * fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < items.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, items.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getCursor());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as the other messages, except that case 3 has work to do.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new SearchResponse();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          // Case 3 freezes the items list, so a finished response's list is no longer modifiable.
          items.makeImmutable();
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          SearchResponse other = (SearchResponse) arg1;
          // Under merge the visitor appends other's items after this one's own.
          items = visitor.visitList(items, other.items);
          cursor_ = visitor.visitMessage(cursor_, other.cursor_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // Copies other's cursor presence bit; items need no bit.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads items and cursor; the registry in arg1 is passed on for both nested types.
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
                // Tag 10 is field 1, length-delimited; each occurrence adds one GalleryItem.
                case 10: {
                  // Copies the list first when it is the shared empty list or has been frozen,
                  // since adding to either would throw.
                  if (!items.isModifiable()) {
                    items =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(items);
                  }
                  items.add(
                      input.readMessage(GalleryItem.parser(), extensionRegistry));
                  break;
                }
                // Tag 18 is field 2, length-delimited; a repeated cursor is merged into the
                // earlier one.
                case 18: {
                  Cursor.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = cursor_.toBuilder();
                  }
                  cursor_ = input.readMessage(Cursor.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(cursor_);
                    cursor_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial response, including items read so far, and wraps the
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
        case 7: {
          // The parsed response is this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock ensures one parser under concurrent first use.
            synchronized (SearchResponse.class) {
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
     * Shared empty response with no items and no cursor.
     */
    public static SearchResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * No setters; a SearchResponse gets content here only by parsing or merging.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        SearchResponse, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Stored description of an item: key (1), rating (2), title (3), source (4), author (5),
   * timestamp (6), thumbnail url (7), url (8), description (9), original key (10), dimensions (11).
   */
  public static final class ItemInfo extends
      GeneratedMessageLite<
      ItemInfo, ItemInfo.Builder> {
    /**
     * Lazily created parser, used by StoredItem when reading field 1.
     */
    private static volatile Parser<ItemInfo> PARSER;
    /**
     * Shared empty ItemInfo, returned by StoredItem.getInfo when no info is held.
     */
    private static final ItemInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ItemInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings start non-null; rating and timestamp start at 0 and dimensions at null.
     */
    private ItemInfo() {
      key = "";
      title = "";
      source_ = "";
      author = "";
      thumbnailUrl = "";
      url = "";
      description_ = "";
      originalKey_ = "";
    }

    /**
     * Presence bits: 0x1 key, 0x2 rating, 0x4 title, 0x8 source, 0x10 author, 0x20 timestamp, 0x40
     * thumbnail url, 0x80 url, 0x100 description, 0x200 original key, 0x400 dimensions.
     */
    private int bitField0_;
    public String key;
    /**
     * Written as int32, field 2; only parsing, merging or clearRating change it here.
     */
    private int rating_;
    public String title;
    private String source_;
    public String author;
    /**
     * 64-bit value written as int64, field 6; a negative value costs 10 bytes.
     */
    private long timestamp_;
    public String thumbnailUrl;
    public String url;
    private String description_;
    private String originalKey_;
    /**
     * Null until set or parsed; getDimensions substitutes the empty Dimensions.
     */
    private Dimensions dimensions_;

    private boolean hasKey() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Null check, then bit 0x1 and the key.
     */
    private void setKey(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      key = value;
    }

    private boolean hasRating() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Clears bit 0x2 and zeroes the value, so writeTo omits field 2 and a later merge of this into
     * another ItemInfo leaves that one's rating alone.
     */
    private void clearRating() {
      bitField0_ = (bitField0_ & ~0x00000002);
      rating_ = 0;
    }

    private boolean hasTitle() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Marks field 3 present after the null check.
     */
    private void setTitle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      title = value;
    }

    private boolean hasSource() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Marks field 4 present after the null check.
     */
    private void setSource(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      source_ = value;
    }

    private boolean hasAuthor() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Marks field 5 present after the null check.
     */
    private void setAuthor(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      author = value;
    }

    private boolean hasTimestamp() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Clears bit 0x20 and zeroes the value, so field 6 is omitted and a merge from this ItemInfo
     * keeps the target's timestamp.
     */
    private void clearTimestamp() {
      bitField0_ = (bitField0_ & ~0x00000020);
      timestamp_ = 0L;
    }

    private boolean hasThumbnailUrl() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * Marks field 7 present after the null check.
     */
    private void setThumbnailUrl(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      thumbnailUrl = value;
    }

    private boolean hasUrl() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    /**
     * Marks field 8 present after the null check.
     */
    private void setUrl(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000080;
      url = value;
    }

    private boolean hasDescription() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    /**
     * Marks field 9 present after the null check.
     */
    private void setDescription(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      description_ = value;
    }

    private boolean hasOriginalKey() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    /**
     * Marks field 10 present after the null check.
     */
    private void setOriginalKey(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000200;
      originalKey_ = value;
    }

    private boolean hasDimensions() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    /**
     * Falls back to the shared empty Dimensions so writeTo needs no null check.
     */
    private Dimensions getDimensions() {
      return dimensions_ == null ? Dimensions.getDefaultInstance() : dimensions_;
    }

    /**
     * Keeps the given reference and sets bit 0x400; null throws first.
     */
    private void setDimensions(Dimensions value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      dimensions_ = value;
    }

    /**
     * Writes fields 1 to 11 in order, then unknown fields; rating goes out as int32 and timestamp
     * as int64.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, key);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, rating_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, title);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, source_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, author);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt64(6, timestamp_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, thumbnailUrl);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, url);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeString(9, description_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeString(10, originalKey_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeMessage(11, getDimensions());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: key "k1" and timestamp 1000 give (1 + 1 + 2) + (1 + 2) = 7, since 1000 needs two
     * varint bytes.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, key);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, rating_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, title);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, source_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, author);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(6, timestamp_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, thumbnailUrl);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, url);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, description_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, originalKey_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(11, getDimensions());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as the other messages.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new ItemInfo();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          ItemInfo other = (ItemInfo) arg1;
          key = visitor.visitString(
              hasKey(), key,
              other.hasKey(), other.key);
          // rating_ is merged through visitInt; a rating cleared with clearRating has no bit and
          // so does not override the target.
          rating_ = visitor.visitInt(
              hasRating(), rating_,
              other.hasRating(), other.rating_);
          title = visitor.visitString(
              hasTitle(), title,
              other.hasTitle(), other.title);
          source_ = visitor.visitString(
              hasSource(), source_,
              other.hasSource(), other.source_);
          author = visitor.visitString(
              hasAuthor(), author,
              other.hasAuthor(), other.author);
          // timestamp_ is merged through visitLong under bit 0x20.
          timestamp_ = visitor.visitLong(
              hasTimestamp(), timestamp_,
              other.hasTimestamp(), other.timestamp_);
          thumbnailUrl = visitor.visitString(
              hasThumbnailUrl(), thumbnailUrl,
              other.hasThumbnailUrl(), other.thumbnailUrl);
          url = visitor.visitString(
              hasUrl(), url,
              other.hasUrl(), other.url);
          description_ = visitor.visitString(
              hasDescription(), description_,
              other.hasDescription(), other.description_);
          originalKey_ = visitor.visitString(
              hasOriginalKey(), originalKey_,
              other.hasOriginalKey(), other.originalKey_);
          // Dimensions are merged by reference; both are combined under merge when both exist.
          dimensions_ = visitor.visitMessage(dimensions_, other.dimensions_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // OR-ing makes every field present in other present here.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads the item info; the registry in arg1 is passed on only for the nested
        // dimensions.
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
                // Tag 10 is field 1, length-delimited.
                case 10: {
                  bitField0_ |= 0x00000001;
                  key = input.readString();
                  break;
                }
                // Tag 16 is field 2 as a varint, read as int32.
                case 16: {
                  bitField0_ |= 0x00000002;
                  rating_ = input.readInt32();
                  break;
                }
                // Tags 26, 34 and 42 are fields 3, 4 and 5, length-delimited strings.
                case 26: {
                  bitField0_ |= 0x00000004;
                  title = input.readString();
                  break;
                }
                case 34: {
                  bitField0_ |= 0x00000008;
                  source_ = input.readString();
                  break;
                }
                case 42: {
                  bitField0_ |= 0x00000010;
                  author = input.readString();
                  break;
                }
                // Tag 48 is field 6 as a varint, read as int64.
                case 48: {
                  bitField0_ |= 0x00000020;
                  timestamp_ = input.readInt64();
                  break;
                }
                // Tags 58 to 82 are fields 7 to 10, each length-delimited (field × 8 + 2).
                case 58: {
                  bitField0_ |= 0x00000040;
                  thumbnailUrl = input.readString();
                  break;
                }
                case 66: {
                  bitField0_ |= 0x00000080;
                  url = input.readString();
                  break;
                }
                case 74: {
                  bitField0_ |= 0x00000100;
                  description_ = input.readString();
                  break;
                }
                case 82: {
                  bitField0_ |= 0x00000200;
                  originalKey_ = input.readString();
                  break;
                }
                // Tag 90 is field 11, length-delimited; an earlier Dimensions is merged with the
                // new one.
                case 90: {
                  Dimensions.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000400) == 0x00000400)) {
                    subBuilder = dimensions_.toBuilder();
                  }
                  dimensions_ = input.readMessage(Dimensions.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(dimensions_);
                    dimensions_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000400;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial info and wraps the exception.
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
          // The parsed info is this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock so only one parser is created.
            synchronized (ItemInfo.class) {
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
     * Used by StoredItem.getInfo when info_ is null.
     */
    public static ItemInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Passed to readMessage when StoredItem reads tag 10.
     */
    public static Parser<ItemInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Starts with all eleven fields absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies every field present in prototype onto a fresh builder; fields absent there stay
     * absent, and clearRating or clearTimestamp can then drop copied ones.
     */
    public static Builder newBuilder(ItemInfo prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder with setters for the string fields and dimensions, and clear methods for rating and
     * timestamp; it has no setter for either of those two.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        ItemInfo, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setKey(String value) {
        copyOnWrite();
        instance.setKey(value);
        return this;
      }

      /**
       * Copies first if needed, then drops the rating from the instance.
       */
      public Builder clearRating() {
        copyOnWrite();
        instance.clearRating();
        return this;
      }

      public Builder setTitle(String value) {
        copyOnWrite();
        instance.setTitle(value);
        return this;
      }

      public Builder setSource(String value) {
        copyOnWrite();
        instance.setSource(value);
        return this;
      }

      public Builder setAuthor(String value) {
        copyOnWrite();
        instance.setAuthor(value);
        return this;
      }

      /**
       * Copies first if needed, then drops the timestamp from the instance.
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      public Builder setThumbnailUrl(String value) {
        copyOnWrite();
        instance.setThumbnailUrl(value);
        return this;
      }

      public Builder setUrl(String value) {
        copyOnWrite();
        instance.setUrl(value);
        return this;
      }

      public Builder setDescription(String value) {
        copyOnWrite();
        instance.setDescription(value);
        return this;
      }

      public Builder setOriginalKey(String value) {
        copyOnWrite();
        instance.setOriginalKey(value);
        return this;
      }

      /**
       * A null Dimensions throws NullPointerException after copyOnWrite; the instance keeps its
       * old value.
       */
      public Builder setDimensions(Dimensions value) {
        copyOnWrite();
        instance.setDimensions(value);
        return this;
      }
    }
  }

  /**
   * Item kept in the item store: info (1), category (2) and local uri (3).
   */
  public static final class StoredItem extends
      GeneratedMessageLite<
      StoredItem, StoredItem.Builder> {
    /**
     * Lazily created parser for StoredItem.
     */
    private static volatile Parser<StoredItem> PARSER;
    /**
     * Shared empty record that newBuilder starts from.
     */
    private static final StoredItem DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new StoredItem();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings start non-null; info_ starts null.
     */
    private StoredItem() {
      category_ = "";
      localUri_ = "";
    }

    /**
     * Presence bits: 0x1 info, 0x2 category, 0x4 local uri.
     */
    private int bitField0_;
    /**
     * Null until set or parsed; getInfo substitutes the empty ItemInfo.
     */
    private ItemInfo info_;
    private String category_;
    private String localUri_;

    private boolean hasInfo() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Never null: without field 1 it returns the shared empty ItemInfo.
     */
    public ItemInfo getInfo() {
      return info_ == null ? ItemInfo.getDefaultInstance() : info_;
    }

    /**
     * Keeps the given ItemInfo reference and sets bit 0x1; null throws first.
     */
    private void setInfo(ItemInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      info_ = value;
    }

    /**
     * Builds the given ItemInfo builder now, so later changes to it do not reach this record; the
     * bit is set after build returns.
     */
    private void setInfo(
        ItemInfo.Builder builderForValue) {
      info_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }

    private boolean hasCategory() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Marks field 2 present after the null check.
     */
    private void setCategory(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      category_ = value;
    }

    private boolean hasLocalUri() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Marks field 3 present after the null check.
     */
    private void setLocalUri(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      localUri_ = value;
    }

    /**
     * Writes the info as length-prefixed field 1, then fields 2 and 3, then unknown fields.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, getInfo());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, category_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, localUri_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: only category "c" gives 1 + 1 + 1 = 3, plus unknown fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getInfo());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, category_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, localUri_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as the other messages.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new StoredItem();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          StoredItem other = (StoredItem) arg1;
          // Infos are merged by reference; under merge both are combined field by field when both
          // exist.
          info_ = visitor.visitMessage(info_, other.info_);
          category_ = visitor.visitString(
              hasCategory(), category_,
              other.hasCategory(), other.category_);
          localUri_ = visitor.visitString(
              hasLocalUri(), localUri_,
              other.hasLocalUri(), other.localUri_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // OR-ing makes each field present in other present here.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads the record; the registry in arg1 is passed on for the nested ItemInfo.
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
                // Tag 10 is field 1, length-delimited; an earlier info is merged with the new one
                // rather than replaced.
                case 10: {
                  ItemInfo.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = info_.toBuilder();
                  }
                  info_ = input.readMessage(ItemInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(info_);
                    info_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
                // Tags 18 and 26 are fields 2 and 3, length-delimited strings.
                case 18: {
                  bitField0_ |= 0x00000002;
                  category_ = input.readString();
                  break;
                }
                case 26: {
                  bitField0_ |= 0x00000004;
                  localUri_ = input.readString();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial record and wraps the exception.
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
          // The parsed record is this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock so only one parser is created.
            synchronized (StoredItem.class) {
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
     * Starts with all three fields absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies every field present in prototype, including its info, onto a fresh builder.
     */
    public static Builder newBuilder(StoredItem prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder with setters for all three fields, two of them for info.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        StoredItem, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setInfo(ItemInfo value) {
        copyOnWrite();
        instance.setInfo(value);
        return this;
      }

      /**
       * Builds the ItemInfo builder immediately inside the instance setter.
       */
      public Builder setInfo(
          ItemInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setInfo(builderForValue);
        return this;
      }

      public Builder setCategory(String value) {
        copyOnWrite();
        instance.setCategory(value);
        return this;
      }

      public Builder setLocalUri(String value) {
        copyOnWrite();
        instance.setLocalUri(value);
        return this;
      }
    }
  }

  /**
   * A wallpaper: id (1), name (2), url (3), author (4), license link (5), uri (6) and title (7).
   */
  public static final class WallpaperData extends
      GeneratedMessageLite<
      WallpaperData, WallpaperData.Builder> {
    /**
     * Lazily created parser, used by WallpaperItem and SavedWallpaper for their nested wallpaper.
     */
    private static volatile Parser<WallpaperData> PARSER;
    /**
     * Shared empty wallpaper, returned by their getWallpaper getters when none is held.
     */
    private static final WallpaperData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new WallpaperData();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * All seven string fields start non-null and absent.
     */
    private WallpaperData() {
      id = "";
      name = "";
      url = "";
      author = "";
      license = "";
      uri = "";
      title = "";
    }

    /**
     * Presence bits: 0x1 id, 0x2 name, 0x4 url, 0x8 author, 0x10 license, 0x20 uri, 0x40 title.
     */
    private int bitField0_;
    public String id;
    public String name;
    public String url;
    public String author;
    /**
     * Field 5 as text; no setter in this class sets bit 0x10, so only parsing or merging make it
     * present.
     */
    public String license;
    public String uri;
    public String title;

    /**
     * Public presence test for field 1.
     */
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Null check, then bit 0x1 and the id.
     */
    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      id = value;
    }

    private boolean hasName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Marks field 2 present after the null check.
     */
    private void setName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      name = value;
    }

    private boolean hasUrl() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Marks field 3 present after the null check.
     */
    private void setUrl(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      url = value;
    }

    /**
     * Public presence test for field 4, bit 0x8.
     */
    public boolean hasAuthor() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    private void setAuthor(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      author = value;
    }

    /**
     * Public presence test for field 5, bit 0x10.
     */
    public boolean hasLicense() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Public presence test for field 6, bit 0x20.
     */
    public boolean hasUri() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Marks field 6 present after the null check.
     */
    private void setUri(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      uri = value;
    }

    private boolean hasTitle() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    /**
     * Marks field 7 present after the null check.
     */
    private void setTitle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      title = value;
    }

    /**
     * Writes fields 1 to 7 in order, then unknown fields.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, id);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, name);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, url);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, author);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, license);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeString(6, uri);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeString(7, title);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: id "w1" and title "t" give (1 + 1 + 2) + (1 + 1 + 1) = 7, plus unknown fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, id);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, name);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, url);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, author);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, license);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, uri);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, title);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as the other messages.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new WallpaperData();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          WallpaperData other = (WallpaperData) arg1;
          id = visitor.visitString(
              hasId(), id,
              other.hasId(), other.id);
          name = visitor.visitString(
              hasName(), name,
              other.hasName(), other.name);
          url = visitor.visitString(
              hasUrl(), url,
              other.hasUrl(), other.url);
          author = visitor.visitString(
              hasAuthor(), author,
              other.hasAuthor(), other.author);
          license = visitor.visitString(
              hasLicense(), license,
              other.hasLicense(), other.license);
          uri = visitor.visitString(
              hasUri(), uri,
              other.hasUri(), other.uri);
          title = visitor.visitString(
              hasTitle(), title,
              other.hasTitle(), other.title);
          // OR-ing makes every field present in other present here.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads the wallpaper; with no nested messages it does not take the registry from
        // arg1.
        case 6: {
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
                // Tags 10 to 58 are fields 1 to 7, each length-delimited (field × 8 + 2).
                case 10: {
                  bitField0_ |= 0x00000001;
                  id = input.readString();
                  break;
                }
                case 18: {
                  bitField0_ |= 0x00000002;
                  name = input.readString();
                  break;
                }
                case 26: {
                  bitField0_ |= 0x00000004;
                  url = input.readString();
                  break;
                }
                case 34: {
                  bitField0_ |= 0x00000008;
                  author = input.readString();
                  break;
                }
                case 42: {
                  bitField0_ |= 0x00000010;
                  license = input.readString();
                  break;
                }
                case 50: {
                  bitField0_ |= 0x00000020;
                  uri = input.readString();
                  break;
                }
                case 58: {
                  bitField0_ |= 0x00000040;
                  title = input.readString();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial wallpaper and wraps the exception.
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
          // The parsed wallpaper is this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock so only one parser is created.
            synchronized (WallpaperData.class) {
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
     * Used by the getWallpaper getters so callers never see null.
     */
    public static WallpaperData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Passed to readMessage for WallpaperItem's tag 10 and SavedWallpaper's tag 50.
     */
    public static Parser<WallpaperData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Starts with all seven fields absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Builder with setters for every field except license.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        WallpaperData, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      public Builder setName(String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }

      public Builder setUrl(String value) {
        copyOnWrite();
        instance.setUrl(value);
        return this;
      }

      public Builder setAuthor(String value) {
        copyOnWrite();
        instance.setAuthor(value);
        return this;
      }

      public Builder setUri(String value) {
        copyOnWrite();
        instance.setUri(value);
        return this;
      }

      /**
       * Marks field 7 on the instance after copyOnWrite.
       */
      public Builder setTitle(String value) {
        copyOnWrite();
        instance.setTitle(value);
        return this;
      }
    }
  }

  /**
   * Wallpaper passed between the screens and recorded as a usage: wallpaper (1), primary (2) and
   * secondary text (3).
   */
  public static final class WallpaperItem extends
      GeneratedMessageLite<
      WallpaperItem, WallpaperItem.Builder> {
    /**
     * Lazily created parser for WallpaperItem.
     */
    private static volatile Parser<WallpaperItem> PARSER;
    /**
     * Shared empty item that newBuilder and parseFrom start from.
     */
    private static final WallpaperItem DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new WallpaperItem();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Texts start non-null; wallpaper_ starts null.
     */
    private WallpaperItem() {
      primaryText = "";
      secondaryText = "";
    }

    /**
     * Presence bits: 0x1 wallpaper, 0x2 primary text, 0x4 secondary text.
     */
    private int bitField0_;
    /**
     * Null until set or parsed; getWallpaper substitutes the empty WallpaperData.
     */
    private WallpaperData wallpaper_;
    /**
     * Public and assignable; written only when bit 0x2 is set, which parsing or merging do.
     */
    public String primaryText;
    public String secondaryText;

    private boolean hasWallpaper() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Never null: without field 1 it returns the shared empty wallpaper.
     */
    public WallpaperData getWallpaper() {
      return wallpaper_ == null ? WallpaperData.getDefaultInstance() : wallpaper_;
    }

    /**
     * Keeps the given reference and sets bit 0x1; null throws first.
     */
    private void setWallpaper(WallpaperData value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      wallpaper_ = value;
    }

    /**
     * Public presence test for field 2.
     */
    public boolean hasPrimaryText() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public boolean hasSecondaryText() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Writes the wallpaper length-prefixed as field 1, then the two texts, then unknown fields.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, getWallpaper());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, primaryText);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, secondaryText);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: a wallpaper of 7 bytes and primary text "p" give (1 + 1 + 7) + (1 + 1 + 1) = 12.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getWallpaper());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, primaryText);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, secondaryText);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as the other messages.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new WallpaperItem();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          WallpaperItem other = (WallpaperItem) arg1;
          // Wallpapers are merged by reference; under merge both are combined when both exist.
          wallpaper_ = visitor.visitMessage(wallpaper_, other.wallpaper_);
          primaryText = visitor.visitString(
              hasPrimaryText(), primaryText,
              other.hasPrimaryText(), other.primaryText);
          secondaryText = visitor.visitString(
              hasSecondaryText(), secondaryText,
              other.hasSecondaryText(), other.secondaryText);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // OR-ing makes each field present in other present here.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads the item; the registry in arg1 is passed on for the nested wallpaper.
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
                // Tag 10 is field 1, length-delimited; an earlier wallpaper is merged with the new
                // one.
                case 10: {
                  WallpaperData.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = wallpaper_.toBuilder();
                  }
                  wallpaper_ = input.readMessage(WallpaperData.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(wallpaper_);
                    wallpaper_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
                // Tags 18 and 26 are fields 2 and 3, length-delimited strings.
                case 18: {
                  bitField0_ |= 0x00000002;
                  primaryText = input.readString();
                  break;
                }
                case 26: {
                  bitField0_ |= 0x00000004;
                  secondaryText = input.readString();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial item and wraps the exception.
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
          // The parsed item is this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock so only one parser is created.
            synchronized (WallpaperItem.class) {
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
     * Starts with all three fields absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Parses one whole byte array into a new WallpaperItem; malformed bytes surface as
     * InvalidProtocolBufferException.
     */
    public static WallpaperItem parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    /**
     * Builder with only a wallpaper setter; the texts are set by parsing or merging.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        WallpaperItem, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setWallpaper(WallpaperData value) {
        copyOnWrite();
        instance.setWallpaper(value);
        return this;
      }
    }
  }

  /**
   * Stored record of a wallpaper: row id (1), favorite flag (2), saved image uri (3) and path (4),
   * timestamp (5) and the wallpaper (6).
   */
  public static final class SavedWallpaper extends
      GeneratedMessageLite<
      SavedWallpaper, SavedWallpaper.Builder> {
    /**
     * Lazily created parser for SavedWallpaper.
     */
    private static volatile Parser<SavedWallpaper> PARSER;
    /**
     * Shared empty record; clearUri and clearPath copy its start values.
     */
    private static final SavedWallpaper DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SavedWallpaper();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings start non-null; id, timestamp and favorite start at their Java defaults.
     */
    private SavedWallpaper() {
      uri = "";
      path = "";
    }

    /**
     * Presence bits: 0x1 id, 0x2 favorite, 0x4 uri, 0x8 path, 0x10 timestamp, 0x20 wallpaper.
     */
    private int bitField0_;
    /**
     * Written as int64, field 1; a negative id costs 10 bytes.
     */
    public long id;
    public boolean favorite;
    public String uri;
    public String path;
    public long timestamp;
    /**
     * Null until set or parsed; getWallpaper substitutes the empty WallpaperData.
     */
    private WallpaperData wallpaper_;

    private boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Marks field 1 present for any value, including 0.
     */
    private void setId(long value) {
      bitField0_ |= 0x00000001;
      id = value;
    }

    private boolean hasFavorite() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Marks field 2 present even for false, so false is still written.
     */
    private void setFavorite(boolean value) {
      bitField0_ |= 0x00000002;
      favorite = value;
    }

    /**
     * Public presence test for field 3, bit 0x4.
     */
    public boolean hasUri() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * Clears bit 0x4 and restores the default's value, so writeTo omits field 3 and a merge from
     * this record keeps the target's uri.
     */
    private void clearUri() {
      bitField0_ = (bitField0_ & ~0x00000004);
      uri = DEFAULT_INSTANCE.uri;
    }

    private void setUri(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      uri = value;
    }

    private boolean hasPath() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Clears bit 0x8 and restores the default's path, so field 4 is omitted.
     */
    private void clearPath() {
      bitField0_ = (bitField0_ & ~0x00000008);
      path = DEFAULT_INSTANCE.path;
    }

    private void setPath(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      path = value;
    }

    private boolean hasTimestamp() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Marks field 5 present with the given value.
     */
    private void setTimestamp(long value) {
      bitField0_ |= 0x00000010;
      timestamp = value;
    }

    /**
     * Clears bit 0x10 and zeroes the value, so field 5 is omitted and Builder.hasTimestamp then
     * returns false.
     */
    private void clearTimestamp() {
      bitField0_ = (bitField0_ & ~0x00000010);
      timestamp = 0L;
    }

    private boolean hasWallpaper() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    /**
     * Never null: without field 6 it returns the shared empty wallpaper.
     */
    public WallpaperData getWallpaper() {
      return wallpaper_ == null ? WallpaperData.getDefaultInstance() : wallpaper_;
    }

    /**
     * Keeps the given reference and sets bit 0x20; null throws first.
     */
    private void setWallpaper(WallpaperData value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      wallpaper_ = value;
    }

    /**
     * Writes fields 1 to 6 in order, then unknown fields; the wallpaper goes out length-prefixed
     * as field 6.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, id);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(2, favorite);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, uri);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, path);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt64(5, timestamp);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeMessage(6, getWallpaper());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: id 1 and favorite true give (1 + 1) + (1 + 1) = 4, plus unknown fields.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, id);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, favorite);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, uri);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, path);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(5, timestamp);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, getWallpaper());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same case layout as the other messages.
      switch (GalleryProtoSwitchMap.ordinalMap[method.ordinal()]) {
        case 1: {
          return new SavedWallpaper();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          SavedWallpaper other = (SavedWallpaper) arg1;
          // id and timestamp are merged through visitLong under their own bits.
          id = visitor.visitLong(
              hasId(), id,
              other.hasId(), other.id);
          favorite = visitor.visitBoolean(
              hasFavorite(), favorite,
              other.hasFavorite(), other.favorite);
          uri = visitor.visitString(
              hasUri(), uri,
              other.hasUri(), other.uri);
          path = visitor.visitString(
              hasPath(), path,
              other.hasPath(), other.path);
          timestamp = visitor.visitLong(
              hasTimestamp(), timestamp,
              other.hasTimestamp(), other.timestamp);
          // Wallpapers are merged by reference; under merge both are combined when both exist.
          wallpaper_ = visitor.visitMessage(wallpaper_, other.wallpaper_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // OR-ing makes each field present in other present here.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Case 6 reads the record; the registry in arg1 is passed on for the nested wallpaper.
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
                // Tag 8 is field 1 as a varint, read as int64.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id = input.readInt64();
                  break;
                }
                // Tag 16 is field 2 as a varint, read as a boolean.
                case 16: {
                  bitField0_ |= 0x00000002;
                  favorite = input.readBool();
                  break;
                }
                // Tags 26 and 34 are fields 3 and 4, length-delimited strings.
                case 26: {
                  bitField0_ |= 0x00000004;
                  uri = input.readString();
                  break;
                }
                case 34: {
                  bitField0_ |= 0x00000008;
                  path = input.readString();
                  break;
                }
                // Tag 40 is field 5 as a varint, read as int64.
                case 40: {
                  bitField0_ |= 0x00000010;
                  timestamp = input.readInt64();
                  break;
                }
                // Tag 50 is field 6, length-delimited; an earlier wallpaper is merged with the new
                // one.
                case 50: {
                  WallpaperData.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    subBuilder = wallpaper_.toBuilder();
                  }
                  wallpaper_ = input.readMessage(WallpaperData.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(wallpaper_);
                    wallpaper_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000020;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches the partial record and wraps the exception.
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
          // The parsed record is this message; the branch returns the default.
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {
            // Class lock so only one parser is created.
            synchronized (SavedWallpaper.class) {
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
     * Starts with all six fields absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies every field present in prototype onto a fresh builder, after which the clear methods
     * can drop uri, path or timestamp.
     */
    public static Builder newBuilder(SavedWallpaper prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder with setters for every field, clear methods for uri, path and timestamp, and a
     * timestamp presence test.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
        SavedWallpaper, Builder> {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setWallpaper(WallpaperData value) {
        copyOnWrite();
        instance.setWallpaper(value);
        return this;
      }

      /**
       * Marks field 5 present on the instance after copyOnWrite.
       */
      public Builder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }

      public boolean hasTimestamp() {
        // Reads the bit straight from the current instance without copyOnWrite, since it changes
        // nothing.
        return instance.hasTimestamp();
      }

      public Builder setFavorite(boolean value) {
        copyOnWrite();
        instance.setFavorite(value);
        return this;
      }

      /**
       * Copies first if needed, then drops uri from the instance.
       */
      public Builder clearUri() {
        copyOnWrite();
        instance.clearUri();
        return this;
      }

      public Builder clearPath() {
        copyOnWrite();
        instance.clearPath();
        return this;
      }

      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * Marks field 1 present on the instance for any value.
       */
      public Builder setId(long value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      public Builder setUri(String value) {
        copyOnWrite();
        instance.setUri(value);
        return this;
      }

      public Builder setPath(String value) {
        copyOnWrite();
        instance.setPath(value);
        return this;
      }
    }
  }
}
