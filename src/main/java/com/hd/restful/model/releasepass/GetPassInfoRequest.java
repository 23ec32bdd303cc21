package com.hd.restful.model.releasepass;

public class GetPassInfoRequest {
    /**
     * Set exactly one of passInfoUuid or qrcode.
     */
    public String passInfoUuid;// String O 信息UUID  qrcode与passInfoUuid二选一
    public String qrcode;// String O 放行二维码数据  qrcode与passInfoUuid二选一

}
