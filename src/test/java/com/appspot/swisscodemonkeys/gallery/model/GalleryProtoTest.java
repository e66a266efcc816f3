package com.appspot.swisscodemonkeys.gallery.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.License;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens that pass items by intent don't compile yet, so the item goes through an Intent here. */
@RunWith(RobolectricTestRunner.class)
public class GalleryProtoTest {

  @Test
  public void itemSurvivesAnIntentExtra() throws Exception {
    GalleryItem item = GalleryItem.newBuilder().setId("k1").setAuthor("Ann")
        .setLinkUrl("http://photos.example/k1").setLinkText("source")
        .setLicense(License.CC_SHARE_ALIKE).build();
    Intent intent = new Intent().putExtra("extra_gallery_item", item.toByteArray());

    GalleryItem back = GalleryItem.parseFrom(intent.getByteArrayExtra("extra_gallery_item"));

    assertEquals("k1", back.id);
    assertEquals("Ann", back.author);
    assertEquals("http://photos.example/k1", back.linkUrl);
    assertEquals("source", back.linkText);
    assertEquals(License.CC_SHARE_ALIKE, back.getLicense());
  }

  @Test
  public void unknownLicenseNumberReadsAsUnknownAndIsWrittenBack() throws Exception {
    byte[] bytes = {10, 2, 'k', '1', 72, 99}; // id "k1", license 99
    GalleryItem item = GalleryItem.parseFrom(bytes);
    assertEquals(License.UNKNOWN_LICENSE, item.getLicense());
    assertArrayEquals(bytes, item.toByteArray());
  }
}
