/*
 * Holds the table name, column names, authority and base content URI for the notes table, which
 * MyProvider registers its URI patterns under and clients use to address it.
 */
package com.bradera.pipi_en_admob.SQL;

import android.net.Uri;

public class Notes {

    // 表名
    public static final String TB_NAME = "notes";
    // 安卓系统内部约定_id字段作为表的主键
    public static final String ID = "_id";
    // 姓名字段
    public static final String NAME = "name";
    // 总计字段
    public static final String TOTAL = "total";

    // 任何拥有此AUTHORITY字段的request都会被转去MyProvider处理
    public static final String AUTHORITY = "com.android.ninjaen.sql.myprovider";

    // 通过此URI，android系统转去MyProvider
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TB_NAME);

}
