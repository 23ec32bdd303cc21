/*
 * Delegates to EntitySql.list to turn each cursor row into an instance of cls and return them as a
 * list.
 */
package com.brirador.wygljava.agent.util;

import android.database.Cursor;

import com.brirador.wygljava.agent.helper.EntitySql;

import java.util.List;

/**
 * 查询结果转实体: 列填入同名的公共字段; 读完后关闭 cursor
 */
public class ConvertHelper {

    public static <T> List<T> cursor2VOList(Cursor cursor, Class<T> cls) {
        return EntitySql.list(cursor, cls);
    }
}
