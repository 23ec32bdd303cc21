/*
 * Reply of the room query: the rooms themselves and, for each state, how many rooms are in it.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 查询房间列表 Bean：房间与各状态的数量
 */
public class RoomResultBean implements Serializable {
    public List<RoomBean> houselist;//房间列表
    public List<RoomStateBean> houseStateList;//各状态数量
}
