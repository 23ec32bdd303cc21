/*
 * Evaluation attached to an order: scores, remark and media, all kept as strings.
 */
package com.hd.patrolsdk.modules.delivery;

public class OnmEvaluation {

    public String expressScore;
    public String img;
    public String orderNo;
    public String productScore;
    public String remark;
    public String uuid;
    public String video;

}
