package scm.proto.messages;

import com.google.protobuf.Internal;

/**
 * Interstitial event that shows an offer wall.
 */
public enum OfferWallSource implements Internal.EnumLite {
  /**
   * <code>USER_COMEBACK_INTERSTITIAL_EVENT = 1;</code>
   */
  USER_COMEBACK_INTERSTITIAL_EVENT(1),
  /**
   * <code>ACTIVITY_STARTED_INTERSTITIAL_EVENT = 2;</code>
   */
  ACTIVITY_STARTED_INTERSTITIAL_EVENT(2);

  final int value;

  OfferWallSource(int value) {
    this.value = value;
  }

  @Override
  public final int getNumber() {
    return value;
  }
}
