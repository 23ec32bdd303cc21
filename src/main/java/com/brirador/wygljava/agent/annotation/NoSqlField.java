package com.brirador.wygljava.agent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不支持数据库的字段，禁止更新、插入到数据库
 * 作用目标：实体类的fields
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface NoSqlField {
}
