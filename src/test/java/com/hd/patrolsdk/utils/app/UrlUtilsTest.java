/*
 * getPhotoShowUrl must give a /VIID/showimages/ URL the second host and port. Any other absolute
 * URL gets the first host and port while keeping its scheme, path and query. A relative path gets
 * http plus the first host and port.
 */
package com.hd.patrolsdk.utils.app;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UrlUtilsTest {

    @Test
    public void photoUrlTakesTheHostOfItsKind() {
        assertEquals("http://10.0.0.2:81/VIID/showimages/a.jpg",
                UrlUtils.getPhotoShowUrl("http://old:1/VIID/showimages/a.jpg", "10.0.0.1", "80", "10.0.0.2", "81"));
        assertEquals("https://10.0.0.1:80/pic/b.jpg?x=1",
                UrlUtils.getPhotoShowUrl("https://old:1/pic/b.jpg?x=1", "10.0.0.1", "80", "10.0.0.2", "81"));
        assertEquals("http://10.0.0.1:80/pic/c.jpg",
                UrlUtils.getPhotoShowUrl("pic/c.jpg", "10.0.0.1", "80", "10.0.0.2", "81"));
    }
}
