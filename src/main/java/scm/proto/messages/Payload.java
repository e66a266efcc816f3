/*
 * Defines a protobuf lite message with no declared fields, so only unknown fields travel through
 * it. writeTo and getSerializedSize cover only unknownFields, which means bytes that were parsed
 * are written back unchanged. dynamicMethod is the dispatcher the lite runtime calls. For a stream
 * merge it files every nonzero tag as unknown, then falls through to return the shared default
 * instance. getDefaultInstance and parser expose that frozen instance and the parser built from
 * it.
 */
package scm.proto.messages;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Message attached to a debug log entry. No field is read or set here.
 */
public final class Payload extends
    GeneratedMessageLite<
    Payload, Payload.Builder> {
  /**
   * Built on first request under the class lock; volatile so a parser set by one thread is seen
   * fully built by others.
   */
  private static volatile Parser<Payload> PARSER;
  private static final Payload DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Payload();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private Payload() {
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws IOException {
    // With no declared fields, output is exactly the retained unknown fields; an empty message
    // writes zero bytes.
    unknownFields.writeTo(output);
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 marks a size not yet computed; after the first call, the cached value is returned.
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
        return new Payload();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // With no fields there is no list or submessage to freeze.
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
        while (!done) {
          try {
            int tag = input.readTag();
            // Tag 0 ends the input; any other tag takes the default branch because no field number
            // is known here.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // The field is kept in unknownFields; a false return, for example at an end-group
                // tag, stops the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            // Wrapped in RuntimeException because dynamicMethod cannot throw checked exceptions;
            // the partial message travels with it.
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
        // Also reached by falling through after a finished stream merge.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Locking only while the parser is still null keeps later lookups lock-free.
        if (PARSER == null) {
          synchronized (Payload.class) {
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

  public static Payload getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<Payload> parser() {
    // Goes through GET_PARSER, so it returns the same lazily created parser each time.
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
      Payload, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
