/*
 * Round-trips two protobuf messages through their byte form. One is an AppsProto.Item, including
 * hand-built bytes whose enum value has no Category constant. The other is a BrushOptions with
 * float and integer fields, one of them left unset.
 */
package com.zalnonex.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalnonex.image.proto.BrushProto.BrushOptions;
import org.junit.Test;

public class ProtoRoundTripTest {

  @Test
  public void appsItemRoundTripsAndKeepsAnUnknownCategory() throws Exception {
    AppsProto.Item item = AppsProto.Item.newBuilder()
        .setId(7).setCategory(AppsProto.Category.GALLERY).setRank(3).build();
    assertEquals(item, AppsProto.Item.parser().parseFrom(item.toByteArray()));

    // Tag 0x08 is field 1 as a varint and 0x28 is field 5 as a varint. The re-serialized bytes
    // must match exactly, so the unknown value 99 is kept through parsing rather than dropped.
    byte[] unknownCategory = {0x08, 0x07, 0x28, 99}; // id 7, category 99: no such Category
    assertArrayEquals(unknownCategory,
        AppsProto.Item.parser().parseFrom(unknownCategory).toByteArray());
  }

  @Test
  public void brushOptionsFloatsAndFixed32RoundTrip() throws Exception {
    BrushOptions options = BrushOptions.newBuilder()
        .setSize(12.5f).setSoftness(0.25f).setColor(3).build();
    BrushOptions parsed = options.getParserForType().parseFrom(options.toByteArray());
    assertEquals(12.5f, parsed.size, 0f);
    assertEquals(0.25f, parsed.softness, 0f);
    // spacing was never set, so it reads back as the default 0.
    assertEquals(0f, parsed.spacing, 0f);
    assertEquals(3, parsed.color);
    assertEquals(options, parsed);
  }
}
