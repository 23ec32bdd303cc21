/*
 * Mutable holder for a work order's proposed dispatch: a first- and second-level category, each as
 * a code and a name, plus the assign, common-handle and handle users, each with a matching Ems
 * string. Unlike the other request classes beside it, every field has a getter, so the object can
 * be read back while it is being filled in. resetCategoryInfo clears only the category fields.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceHandleOrderReq {

    protected String orderNo;//工单ID

    /**
     * Code and name are set through separate setters and nothing ties them together, so a caller
     * changing one must also update the other.
     */
    protected String categoryCode;//拟派问题类型ID

    protected String categoryName;

    protected String secondCategoryCode;//拟派二次分类ID

    protected String secondCategoryName;

    protected String assignUser;//拟派人

    protected String commonHandleUser;//拟派经办人

    protected String  handleUser;

    /**
     * The three Ems fields are private, unlike the protected fields above, so subclasses reach
     * them only through their accessors.
     */
    private String handleUserEms;

    private String assignUserEms;

    private String commonHandleUserEms;



    public String getHandleUser() {
        return handleUser;
    }

    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSecondCategoryCode() {
        return secondCategoryCode;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public String getAssignUser() {
        return assignUser;
    }

    public String getCommonHandleUser() {
        return commonHandleUser;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSecondCategoryCode(String secondCategoryCode) {
        this.secondCategoryCode = secondCategoryCode;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    public void setAssignUser(String assignUser) {
        this.assignUser = assignUser;
    }

    public void setCommonHandleUser(String commonHandleUser) {
        this.commonHandleUser = commonHandleUser;
    }

    public String getHandleUserEms() {
        return handleUserEms;
    }

    public void setHandleUserEms(String handleUserEms) {
        this.handleUserEms = handleUserEms;
    }

    public String getAssignUserEms() {
        return assignUserEms;
    }

    public void setAssignUserEms(String assignUserEms) {
        this.assignUserEms = assignUserEms;
    }

    public String getCommonHandleUserEms() {
        return commonHandleUserEms;
    }

    public void setCommonHandleUserEms(String commonHandleUserEms) {
        this.commonHandleUserEms = commonHandleUserEms;
    }

    /**
     * Blanks both category levels to empty strings, not null, so a null check still sees them as
     * present while an emptiness check sees them as unset; the user and Ems fields keep their
     * values.
     */
    public void resetCategoryInfo(){
        setCategoryCode("");
        setCategoryName("");
        setSecondCategoryCode("");
        setSecondCategoryName("");


    }



}
