/*
 * Checks that a GalleryItem whose wire data carries a license number the enum doesn't know still
 * parses with its id intact. The license reads back as UNKNOWN_LICENSE, yet serializing gives back
 * the exact original bytes.
 */
package com.appspot.swisscodemonkeys.gallery.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.License;

import org.junit.Test;

public class GalleryProtoTest {

  @Test
  public void unknownLicenseNumberReadsAsUnknownAndIsWrittenBack() throws Exception {
    byte[] bytes = {10, 2, 'k', '1', 72, 99}; // id "k1", license 99
    GalleryItem item = GalleryItem.parseFrom(bytes);
    assertEquals("k1", item.id);
    assertEquals(License.UNKNOWN_LICENSE, item.getLicense());
    assertArrayEquals(bytes, item.toByteArray());
  }
}
