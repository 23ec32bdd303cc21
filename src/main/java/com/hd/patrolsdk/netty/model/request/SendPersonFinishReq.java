package com.hd.patrolsdk.netty.model.request;

/**
 * Report that a person has finished handling an event. It is built only through the constructor
 * because there are no setters.
 */
public class SendPersonFinishReq {
    //eventId	String	事件id		是
    //finishTime	Number	结束时间		是
    //finishPicUrl	String	结束图片		是
    //handleDetail	String	处理详情		否
    //msgStatus	Number	3已经处理		否
    //finishVideoUrl	String	结束视频地址		否
    //userId	String	用户id		是

    private String eventId;
    private long finishTime;
    private String finishPicUrl;
    private String handleDetail;
    /**
     * An int, where 3 means handled according to the notes above.
     */
    private int msgStatus;
    private String finishVideoUrl;
    private String userId;

    public SendPersonFinishReq(String eventId, long finishTime, String finishPicUrl, String handleDetail, int msgStatus, String finishVideoUrl, String userId) {
        this.eventId = eventId;
        this.finishTime = finishTime;
        this.finishPicUrl = finishPicUrl;
        this.handleDetail = handleDetail;
        this.msgStatus = msgStatus;
        this.finishVideoUrl = finishVideoUrl;
        this.userId = userId;
    }

}
