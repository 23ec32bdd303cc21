package com.hd.patrolsdk.modules.toolkits.imagepicker;

/**
 * Position-based list operations driven by drag gestures. A true result means the change was
 * applied.
 */
public interface IImagePickerOperation {

    /**
     * 滑动交换
     *
     * @param fromPosition
     * @param toPosition
     * @return
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * @param position 删除item
     * @return
     */
    boolean onItemDelete(int position);

    /**
     * @param position
     */
    void onItemClick(int position);
}
