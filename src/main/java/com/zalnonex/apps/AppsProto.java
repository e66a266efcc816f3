package com.zalnonex.apps;

import com.google.a.l;
import com.google.a.n;
import com.google.a.o;
import com.google.a.w;
import com.google.a.y;
import com.google.a.z;
import scm.proto.ImageProto;

import java.io.IOException;
import java.io.InputStream;

public final class AppsProto {

  /**
   * Category of an item.
   */
  public enum Category implements n.a_2 {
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
     * Wire numbers start at 1, so 0 and anything above 6 have no constant. forNumber returns null
     * for those, and the parse code relies on that null to divert unknown values.
     */
    private static final n.b_2<
        Category> internalValueMap =
          new n.b_2<Category>() {
          };

    final int value;

    Category(int value) {
      this.value = value;
    }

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
     * Returns the wire number, not ordinal(). For APPS, ordinal() is 0 but a() is 1, and only a()
     * matches the values read and written on the wire.
     */
    @Override
    public final int a() { return value; }
  }

  /**
   * Source of a tracked app entry.
   */
  public enum TrackerSource implements n.a_2 {
    /**
     * <code>TRACKER_ACTIVE_APPS = 1;</code>
     */
    TRACKER_ACTIVE_APPS(1);

    private static final n.b_2<
        TrackerSource> internalValueMap =
          new n.b_2<TrackerSource>() {
          };

    final int value;

    TrackerSource(int value) {
      this.value = value;
    }

    /**
     * Only 1 maps to a constant. Every other number, including 0, gives null.
     */
    public static TrackerSource forNumber(int value) {
      switch (value) {
        case 1: return TRACKER_ACTIVE_APPS;
        default: return null;
      }
    }

    @Override
    public final int a() {
      return value;
    }
  }

  /**
   * Message without fields.
   */
  public static final class Request extends
      l<
      Request, Request.Builder> implements
      RequestOrBuilder {
    /**
     * volatile is what makes the double-checked creation in case 8 publish a fully built parser to
     * other threads. Without it, a thread could see a non-null PARSER before its construction is
     * visible.
     */
    private static volatile y<Request> PARSER;
    private static final Request DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Request();
      DEFAULT_INSTANCE.m();
    }

    private Request() {
    }

    public static Request getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.o();
    }

    /**
     * A non-negative l_2 is returned as is. Only -1 causes the size to be recomputed and stored
     * back.
     */
    @Override
    public final int a() {
      int size = l_2;
      if (size != -1) return size;

      size = 0;
      size += k_2.d();
      l_2 = size;
      return size;
    }

    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      // method is 1-based, so 0 would index out of range. A code whose slot in METHOD_CASES was
      // never filled reads 0, matches no case and ends in UnsupportedOperationException.
      switch (AppsProtoSwitchMap.METHOD_CASES[method - 1]) {
        case 1: {
          return new Request();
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
        // This message declares no fields, so every non-zero tag goes to a(tag, input). When the
        // loop ends, control falls into case 7, which returns DEFAULT_INSTANCE rather than this.
        case 6: {
          com.google.a.f input = (com.google.a.f) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (o e) {
              // Both failure kinds leave as a RuntimeException wrapping an o whose a field points
              // to this partly filled message. An IOException is first turned into an o carrying
              // its message.
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              o exception = new o(e.getMessage());
              exception.a = this;
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case 7: {
          return DEFAULT_INSTANCE;
        }
        case 8: {
          // Checked again inside the lock so that two threads arriving together create only one
          // parser.
          if (PARSER == null) {    synchronized (Request.class) {
              if (PARSER == null) {
                PARSER = new com.google.a.l.b_2<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    @Override
    public final void a(com.google.a.g output)
                        throws IOException {
      k_2.a(output);
    }

    public static final class Builder extends
        com.google.a.l.a_2<
        Request, Builder> implements
        RequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Message with name (1), package name (4), items (17), last seen time (18),
   * icon (24) and tracker source (25).
   */
  public static final class AppInfo extends
      l<
      AppInfo, AppInfo.Builder> implements
      AppInfoOrBuilder {
    private static volatile y<AppInfo> PARSER;
    private static final AppInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new AppInfo();
      DEFAULT_INSTANCE.m();
    }

    /**
     * tracker_ starts at 1 (TRACKER_ACTIVE_APPS) even though bit 0x10 is clear. A caller must test
     * hasTracker rather than the raw value.
     */
    private AppInfo() {
      name_ = "";
      packageName_ = "";
      items_ = z.d();
      tracker_ = 1;
    }

    /**
     * Presence bits: name 0x1, packageName 0x2, lastSeen 0x4, icon 0x8, tracker 0x10. Items are a
     * list and have no bit.
     */
    private int bitField0_;
    private long lastSeen_;
    private ImageProto.Image icon_;
    private String name_;
    private String packageName_;
    private n.f<Item> items_;
    private int tracker_;

    private boolean hasName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Null is rejected before the bit is set, so a failed call leaves both the bit and name_
     * unchanged.
     */
    private void setName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      name_ = value;
    }

    private boolean hasPackageName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    private void setPackageName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      packageName_ = value;
    }

    /**
     * The parse loop runs the same items_.a() check before adding. Keep the two paths alike.
     */
    private void addAllItems(Iterable<? extends Item> values) {
      if (!items_.a()) {
        items_ =
            com.google.a.l.a(items_);
      }
      com.google.a.a_2.a(values, items_);
    }

    private boolean hasLastSeen() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * An unset icon reads as the Image default instance, never null. Only bit 0x8 tells unset
     * apart from a default-valued icon.
     */
    private ImageProto.Image getIcon() {
      return icon_ == null ? ImageProto.Image.getDefaultInstance() : icon_;
    }

    private void setIcon(ImageProto.Image value) {
      if (value == null) {
        throw new NullPointerException();
      }
      icon_ = value;
      bitField0_ |= 0x00000008;
    }

    private boolean hasTracker() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    /**
     * Only the number is stored, so tracker_ can only receive a valid constant through this path.
     */
    private void setTracker(TrackerSource value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      tracker_ = value.value;
    }

    @Override
    public final void a(com.google.a.g output)
                        throws IOException {
      // Every branch here must have a twin in a() below with the same bit test, or the stored size
      // will disagree with the bytes written. Fields are emitted in ascending field-number order:
      // 1, 4, 17, 18, 24, 25.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(4, packageName_);
      }
      // Each item is written as its own field-17 entry, in list order. An empty list writes
      // nothing.
      for (int i = 0; i < items_.size(); i++) {
        output.a(17, items_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(18, lastSeen_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.a(24, getIcon());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.b(25, tracker_);
      }
      k_2.a(output);
    }

    @Override
    public final int a() {
      // -1 in l_2 means no size has been stored yet. Any other value is returned without looking
      // at the fields.
      int size = l_2;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.a.g
          .b(1, name_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.a.g
          .b(4, packageName_);
      }
      for (int i = 0; i < items_.size(); i++) {
        size += com.google.a.g
          .b(17, items_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.a.g
          .c(18, lastSeen_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.a.g
          .b(24, getIcon());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.a.g
          .e(25, tracker_);
      }
      size += k_2.d();
      l_2 = size;
      return size;
    }

    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (AppsProtoSwitchMap.METHOD_CASES[method - 1]) {
        case 1: {
          return new AppInfo();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        case 3: {
          items_.b();
          return null;
        }
        case 4: {
          return new Builder();
        }
        // The string, long and enum fields are combined using this message's and other's presence
        // flags. items_ and icon_ go through the overloads that take no flags.
        case 5: {
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          AppInfo other = (AppInfo) arg1;
          name_ = visitor.a(
              hasName(), name_,
              other.hasName(), other.name_);
          packageName_ = visitor.a(
              hasPackageName(), packageName_,
              other.hasPackageName(), other.packageName_);
          items_= visitor.a(items_, other.items_);
          lastSeen_ = visitor.a(
              hasLastSeen(), lastSeen_,
              other.hasLastSeen(), other.lastSeen_);
          icon_ = visitor.a(icon_, other.icon_);
          tracker_ = visitor.a(
              hasTracker(), tracker_,
              other.hasTracker(), other.tracker_);
          // Presence bits from other are ORed in only for the visitor l.h.a. With any other
          // visitor, this message's bits stay as they were.
          if (visitor == com.google.a.l.h.a) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input = (com.google.a.f) arg0;
          com.google.a.i extensionRegistry = (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              // Tags follow the protobuf layout, field number shifted left 3 and ORed with the
              // wire type. For example, name is (1 << 3) | 2 = 10.
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Java still tries the numbered cases first, even though default is listed before
                // them. A tag matching none goes to a(tag, input), and a false result ends the
                // loop.
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // A repeated name or packageName simply overwrites the earlier one.
                case 10: {
                  String s = input.c();
                  bitField0_ |= 0x00000001;
                  name_ = s;
                  break;
                }
                case 34: {
                  String s = input.c();
                  bitField0_ |= 0x00000002;
                  packageName_ = s;
                  break;
                }
                // 138 = (17 << 3) | 2. Each occurrence appends one Item, so order in the stream is
                // kept.
                case 138: {
                  if (!items_.a()) {
                    items_ =
                        com.google.a.l.a(items_);
                  }
                  items_.add(
                      input.a(Item.parser(), extensionRegistry));
                  break;
                }
                // 144 = (18 << 3) | 0, read as a varint into a long.
                case 144: {
                  bitField0_ |= 0x00000004;
                  lastSeen_ = input.f();
                  break;
                }
                // 194 = (24 << 3) | 2. If an icon was already read, the new one goes through a
                // builder made from the earlier icon rather than simply replacing it.
                case 194: {
                  ImageProto.Image.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    subBuilder = icon_.o();
                  }
                  icon_ = input.a(ImageProto.Image.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(icon_);
                    icon_ = (ImageProto.Image) subBuilder.g();
                  }
                  bitField0_ |= 0x00000008;
                  break;
                }
                // 200 = (25 << 3) | 0. A number TrackerSource does not know leaves tracker_ and
                // bit 0x10 untouched and is handed to super.a together with field 25.
                case 200: {
                  int rawValue = input.e();
                  // unknown enum values are kept as unknown fields
                  if (TrackerSource.forNumber(rawValue) == null) {
                    super.a(25, rawValue);
                  } else {
                    bitField0_ |= 0x00000010;
                    tracker_ = rawValue;
                  }
                  break;
                }
              }
            } catch (o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              o exception = new o(e.getMessage());
              exception.a = this;
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case 7: {
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {    synchronized (AppInfo.class) {
              if (PARSER == null) {
                PARSER =
                    new com.google.a.l.b_2<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    public static AppInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static y<AppInfo> parser() {
      return DEFAULT_INSTANCE.k();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.o();
    }

    public static final class Builder extends
        com.google.a.l.a_2<
        AppInfo, Builder> implements
        AppInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setTracker(TrackerSource value) {
        f();
        ((AppInfo) a).setTracker(value);
        return this;
      }

      public Builder addAllItems(
          Iterable<? extends Item> values) {
        f();
        ((AppInfo) a).addAllItems(values);
        return this;
      }

      public Builder setName(
          String value) {
        f();
        ((AppInfo) a).setName(value);
        return this;
      }

      public Builder setIcon(ImageProto.Image value) {
        f();
        ((AppInfo) a).setIcon(value);
        return this;
      }

      public Builder setPackageName(String value) {
        f();
        ((AppInfo) a).setPackageName(value);
        return this;
      }
    }
  }

  /**
   * Message with id (1), title (2), count (3), data (4), category (5) and rank (6).
   */
  public static final class Item extends
      l<
      Item, Item.Builder> implements
      ItemOrBuilder {
    private static volatile y<Item> PARSER;
    private static final Item DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Item();
      DEFAULT_INSTANCE.m();
    }

    /**
     * category_ starts at 1 (APPS) while bit 0x10 is clear, and data_ starts as com.google.a.e.a.
     */
    private Item() {
      title_ = "";
      data_ = com.google.a.e.a;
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
    private com.google.a.e data_;
    private int category_;

    private boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * No null check is needed for a primitive. Any long, including 0 and negatives, marks the
     * field as present.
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
     * Null is rejected before the bit is set, so a failed call changes nothing.
     */
    private void setData(com.google.a.e value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      data_ = value;
    }

    private boolean hasCategory() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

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

    private void setRank(int value) {
      bitField0_ |= 0x00000020;
      rank_ = value;
    }

    @Override
    public final void a(com.google.a.g output)
                        throws IOException {
      // Must stay in step with a() below. Fields are written in order 1 through 6, each only when
      // its bit is set.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, title_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.b(3, count_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.a(4, data_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.b(5, category_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.b(6, rank_);
      }
      k_2.a(output);
    }

    @Override
    public final int a() {
      // l_2 is reused unless it is -1, so the size is computed at most once per stored value.
      int size = l_2;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.a.g
          .c(1, id_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.a.g
          .b(2, title_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.a.g
          .d(3, count_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.a.g
          .b(4, data_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.a.g
          .e(5, category_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.a.g
          .d(6, rank_);
      }
      size += k_2.d();
      l_2 = size;
      return size;
    }

    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (AppsProtoSwitchMap.METHOD_CASES[method - 1]) {
        case 1: {
          return new Item();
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
        // Every field here is scalar or bytes and carries its own presence flag. Bits are merged
        // only for the visitor l.h.a.
        case 5: {
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Item other = (Item) arg1;
          id_ = visitor.a(
              hasId(), id_,
              other.hasId(), other.id_);
          title_ = visitor.a(
              hasTitle(), title_,
              other.hasTitle(), other.title_);
          count_ = visitor.a(
              hasCount(), count_,
              other.hasCount(), other.count_);
          data_ = visitor.a(
              hasData(), data_,
              other.hasData(), other.data_);
          category_ = visitor.a(
              hasCategory(), category_,
              other.hasCategory(), other.category_);
          rank_ = visitor.a(
              hasRank(), rank_,
              other.hasRank(), other.rank_);
          if (visitor == com.google.a.l.h.a) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input = (com.google.a.f) arg0;

          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tags used below: 8 = (1 << 3) | 0, 18 = (2 << 3) | 2, 24 = (3 << 3) | 0, 34 = (4
                // << 3) | 2, 40 = (5 << 3) | 0, 48 = (6 << 3) | 0. Repeats of any of them
                // overwrite the earlier value.
                case 8: {
                  bitField0_ |= 0x00000001;
                  id_ = input.f();
                  break;
                }
                case 18: {
                  String s = input.c();
                  bitField0_ |= 0x00000002;
                  title_ = s;
                  break;
                }
                // count_ is an int read from a varint.
                case 24: {
                  bitField0_ |= 0x00000004;
                  count_ = input.e();
                  break;
                }
                case 34: {
                  bitField0_ |= 0x00000008;
                  data_ = input.d();
                  break;
                }
                // A category outside 1..6 does not set bit 0x10, so hasCategory stays false, and
                // the raw number goes to super.a with field 5.
                case 40: {
                  int rawValue = input.e();
                  // unknown enum values are kept as unknown fields
                  if (Category.forNumber(rawValue) == null) {
                    super.a(5, rawValue);
                  } else {
                    bitField0_ |= 0x00000010;
                    category_ = rawValue;
                  }
                  break;
                }
                case 48: {
                  bitField0_ |= 0x00000020;
                  rank_ = input.e();
                  break;
                }
              }
            } catch (o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              o exception = new o(e.getMessage());
              exception.a = this;
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case 7: {
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {    synchronized (Item.class) {
              if (PARSER == null) {
                PARSER =
                    new com.google.a.l.b_2<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    public static y<Item> parser() {
      return DEFAULT_INSTANCE.k();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.o();
    }

    public static final class Builder extends
        com.google.a.l.a_2<
        Item, Builder> implements
        ItemOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setId(long value) {
        f();
        ((Item) a).setId(value);
        return this;
      }

      public Builder setCategory(Category value) {
        f();
        ((Item) a).setCategory(value);
        return this;
      }

      public Builder setData(com.google.a.e value) {
        f();
        ((Item) a).setData(value);
        return this;
      }

      public Builder setRank(int value) {
        f();
        ((Item) a).setRank(value);
        return this;
      }
    }
  }

  /**
   * Message with an optional app info (1).
   */
  public static final class Response extends
      l<
      Response, Response.Builder> implements
      ResponseOrBuilder {
    private static volatile y<Response> PARSER;
    private static final Response DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Response();
      DEFAULT_INSTANCE.m();
    }

    private Response() {
    }

    /**
     * Bit 0x1 marks appInfo as present. appInfo_ itself may stay null while unset.
     */
    private int bitField0_;
    private AppInfo appInfo_;

    /**
     * Returns AppInfo's default instance when unset, so callers never see null.
     */
    private AppInfo getAppInfo() {
      return appInfo_ == null ? AppInfo.getDefaultInstance() : appInfo_;
    }

    private void setAppInfo(AppInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      appInfo_ = value;
      bitField0_ |= 0x00000001;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.o();
    }

    @Override
    public final void a(com.google.a.g output)
                        throws IOException {
      // getAppInfo is used rather than appInfo_, which keeps the write and the size paths reading
      // the same object.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, getAppInfo());
      }
      k_2.a(output);
    }

    @Override
    public final int a() {
      int size = l_2;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.a.g
          .b(1, getAppInfo());
      }
      size += k_2.d();
      l_2 = size;
      return size;
    }

    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (AppsProtoSwitchMap.METHOD_CASES[method - 1]) {
        case 1: {
          return new Response();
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
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          Response other = (Response) arg1;
          // appInfo_ is combined without presence flags, and bits are merged only for the visitor
          // l.h.a.
          appInfo_ = visitor.a(appInfo_, other.appInfo_);
          if (visitor == com.google.a.l.h.a) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case 6: {
          com.google.a.f input = (com.google.a.f) arg0;
          com.google.a.i extensionRegistry = (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 10 = (1 << 3) | 2. A second appInfo goes through a builder made from the first
                // instead of replacing it. The bit is set after the value is stored.
                case 10: {
                  AppInfo.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = appInfo_.o();
                  }
                  appInfo_ =
                      input.a(AppInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.a(appInfo_);
                    appInfo_ = (AppInfo) subBuilder.g();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
              }
            } catch (o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              o exception = new o(e.getMessage());
              exception.a = this;
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case 7: {
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {    synchronized (Response.class) {
              if (PARSER == null) {
                PARSER =
                    new com.google.a.l.b_2<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    public static final class Builder extends
        com.google.a.l.a_2<
        Response, Builder> implements
        ResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setAppInfo(AppInfo value) {
        f();
        ((Response) a).setAppInfo(value);
        return this;
      }
    }
  }

  /**
   * Message with a list of items (1).
   */
  public static final class AppList extends
      l<
      AppList, AppList.Builder> implements
      AppListOrBuilder {
    private static volatile y<AppList> PARSER;
    private static final AppList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new AppList();
      DEFAULT_INSTANCE.m();
    }

    private AppList() {
      apps_ = z.d();
    }

    /**
     * The item list is carried as repeated field 1.
     */
    public n.f<Item> apps_;

    /**
     * Reads the whole stream as one AppList through com.google.a.l.a, starting from
     * DEFAULT_INSTANCE.
     */
    public static AppList parseFrom(
        InputStream input)
        {
      return com.google.a.l.a(
          DEFAULT_INSTANCE, input);
    }

    /**
     * The parse loop performs the same apps_.a() check before adding.
     */
    private void addAllApps(Iterable<? extends Item> values) {
      if (!apps_.a()) {
        apps_ =
            com.google.a.l.a(apps_);
      }
      com.google.a.a_2.a(values, apps_);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.o();
    }

    @Override
    public final void a(com.google.a.g output)
                        throws IOException {
      // Each Item is written as a separate field-1 entry. An empty list adds no bytes besides k_2.
      for (int i = 0; i < apps_.size(); i++) {
        output.a(1, apps_.get(i));
      }
      k_2.a(output);
    }

    @Override
    public final int a() {
      int size = l_2;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < apps_.size(); i++) {
        size += com.google.a.g
          .b(1, apps_.get(i));
      }
      size += k_2.d();
      l_2 = size;
      return size;
    }

    @Override
    public final Object a(
        int method,
        Object arg0, Object arg1) {
      switch (AppsProtoSwitchMap.METHOD_CASES[method - 1]) {
        case 1: {
          return new AppList();
        }
        case 2: {
          return DEFAULT_INSTANCE;
        }
        // Only messages with a list field do any work here. The others return null at once.
        case 3: {
          apps_.b();
          return null;
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          com.google.a.l.j visitor = (com.google.a.l.j) arg0;
          AppList other = (AppList) arg1;
          // AppList has no presence bits, so nothing is ORed for the l.h.a visitor.
          apps_= visitor.a(apps_, other.apps_);
          if (visitor == com.google.a.l.h.a) {
          }
          return this;
        }
        case 6: {
          com.google.a.f input = (com.google.a.f) arg0;
          com.google.a.i extensionRegistry = (com.google.a.i) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // 10 = (1 << 3) | 2. Every occurrence appends one Item in stream order, and none
                // is merged into an earlier one.
                case 10: {
                  if (!apps_.a()) {
                    apps_ =
                        com.google.a.l.a(apps_);
                  }
                  apps_.add(
                      input.a(Item.parser(), extensionRegistry));
                  break;
                }
              }
            } catch (o e) {
              e.a = this;
              throw new RuntimeException(e);
            } catch (IOException e) {
              o exception = new o(e.getMessage());
              exception.a = this;
              throw new RuntimeException(exception);
            }
          }
        }
        // fall through
        case 7: {
          return DEFAULT_INSTANCE;
        }
        case 8: {
          if (PARSER == null) {    synchronized (AppList.class) {
              if (PARSER == null) {
                PARSER =
                    new com.google.a.l.b_2<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    public static final class Builder extends
        com.google.a.l.a_2<
        AppList, Builder> implements
        AppListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder addAllApps(
          Iterable<? extends Item> values) {
        f();
        ((AppList) a).addAllApps(values);
        return this;
      }
    }
  }

  public interface ItemOrBuilder extends
      w {
  }

  public interface AppInfoOrBuilder extends
      w {
  }

  public interface ResponseOrBuilder extends
      w {
  }

  public interface AppListOrBuilder extends
      w {
  }

  public interface RequestOrBuilder extends
      w {
  }
}
