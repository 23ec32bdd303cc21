package com.hd.restful.model.releasepass;

public class GetPassInfoListRequest {
    public int pageNo;//int O 分页
    public int pageSize;//int O 分页

    /**
     * The no-argument form leaves pageNo and pageSize at 0.
     */
    public GetPassInfoListRequest() {
    }

    public GetPassInfoListRequest(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
