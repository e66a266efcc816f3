/*
 * Holds a repeated list of InterstitialEvent messages as protobuf field 1 and handles lite-runtime
 * serialization by hand. writeTo and getSerializedSize walk the same list in the same order, so
 * the byte count matches what is written. dynamicMethod is the single dispatcher the protobuf lite
 * runtime calls for creation, freezing, merging, stream parsing and parser lookup. A stream merge
 * mutates this instance and then falls through to return the shared immutable default instance.
 * parseFrom feeds bytes through that dispatcher starting from DEFAULT_INSTANCE.
 */
package scm.proto.messages;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Stored list of interstitial events (1).
 */
public final class InterstitialEventList extends
    GeneratedMessageLite<
    InterstitialEventList, InterstitialEventList.Builder> {
  /**
   * Created lazily on the first GET_PARSER; volatile so the double-checked locking below publishes
   * a fully built parser to other threads.
   */
  private static volatile Parser<InterstitialEventList> PARSER;
  private static final InterstitialEventList DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new InterstitialEventList();
    // Frozen once, so this one instance can be shared by the parser, the Builder and every
    // GET_DEFAULT_INSTANCE request.
    DEFAULT_INSTANCE.makeImmutable();
  }

  private InterstitialEventList() {
    // Starts as the shared empty list, which cannot be modified; the stream merge copies it before
    // the first add.
    events = emptyProtobufList();
  }
  public Internal.ProtobufList<InterstitialEvent> events;

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws IOException {
    for (int i = 0; i < events.size(); i++) {
      // Each element goes out as its own field-1 record, so three events give three consecutive
      // length-delimited records in list order.
      output.writeMessage(1, events.get(i));
    }
    unknownFields.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    // A memoized size of -1 means not yet computed; any other value is returned without walking
    // the list.
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < events.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, events.get(i));
    }
    size += unknownFields.getSerializedSize();
    // Cached so later calls, including those made while writing nested messages, skip the recount.
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new InterstitialEventList();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list so any later add on this instance throws.
        events.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor =
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        InterstitialEventList other = (InterstitialEventList) arg1;
        // The visitor decides how this list and the other message's list combine, and the result
        // replaces this instance's list.
        events = visitor.visitList(events, other.events);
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
              // Tag 0 means the input is exhausted, which ends the loop.
              case 0:
                done = true;
                break;
              default: {
                // Unrecognised fields are kept in unknownFields and re-emitted by writeTo; a false
                // return, such as on an end-group tag, also stops parsing.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // 10 is (field 1 << 3) | wire type 2 (length-delimited), the tag of one embedded
              // event.
              case 10: {
                if (!events.isModifiable()) {
                  // Copy-on-write: a list that is frozen or still the shared empty list is
                  // replaced by a mutable copy before adding.
                  events =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(events);
                }
                events.add(
                    input.readMessage(InterstitialEvent.parser(), extensionRegistry));
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            // dynamicMethod cannot throw checked exceptions, so the error carries the partly
            // filled message and is wrapped in a RuntimeException.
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
        // Reached directly or by falling through after a completed stream merge.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked: the lock is taken only while no parser exists yet, and the field is
        // checked again inside it.
        if (PARSER == null) {
          synchronized (InterstitialEventList.class) {
            if (PARSER == null) {
              PARSER =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Any MethodToInvoke value without a case lands here.
    throw new UnsupportedOperationException();
  }

  public static InterstitialEventList parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    // Parsing starts from the default instance, which yields a fresh mutable message to merge
    // into.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
      InterstitialEventList, Builder> {
    private Builder() {
      // Starts from the default instance; beyond what the inherited builder offers, it has no
      // setters of its own.
      super(DEFAULT_INSTANCE);
    }
  }
}
