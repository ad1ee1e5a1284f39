/*
 * Checks that PhotoUrlUtil.verifyUrl puts the API host in front of a relative path, with or
 * without a leading slash, gives https to a protocol-relative address, leaves a full address alone
 * and returns null for null.
 */
package com.prinozo.mmcassistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinozo.mmcassistant.network.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image addresses of avatars, covers and banners, made whole for Glide. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUrlUtilTest {

    @Test
    public void makesEveryFormAWholeUrl() {
        // Trailing slashes are cut from the host so that the expected value has exactly one slash
        // before upload.
        String host = ServerUrl.getApiUrlHost().replaceAll("/+$", "");
        assertEquals(host + "/upload/a.jpg", PhotoUrlUtil.verifyUrl("/upload/a.jpg"));
        assertEquals(host + "/upload/a.jpg", PhotoUrlUtil.verifyUrl("upload/a.jpg"));
        assertEquals("https://cdn.example/a.jpg", PhotoUrlUtil.verifyUrl("//cdn.example/a.jpg"));
        assertEquals("http://cdn.example/a.jpg", PhotoUrlUtil.verifyUrl("http://cdn.example/a.jpg"));
        assertNull(PhotoUrlUtil.verifyUrl(null));
    }
}
