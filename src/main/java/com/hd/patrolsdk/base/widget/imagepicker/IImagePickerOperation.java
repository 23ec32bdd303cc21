package com.hd.patrolsdk.base.widget.imagepicker;

public interface IImagePickerOperation {

    /**
     * Positions are adapter positions in the image list.
     */
    void onItemClick(int position);

    /**
     * item delete
     * @param position position
     * @return delete
     */
    boolean onItemDelete(int position);


    /**
     * item drag
     * @param fromPosition from
     * @param toPosition to
     * @return move
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
