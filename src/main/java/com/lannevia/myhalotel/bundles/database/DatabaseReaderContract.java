package com.lannevia.myhalotel.bundles.database;

import android.provider.BaseColumns;

/**
 * Column-name constants for the two tables built in DatabaseReaderHelper. The COLUMN_n numbers
 * follow the column order in those CREATE TABLE statements.
 */
public class DatabaseReaderContract {

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private DatabaseReaderContract(){

    }

    /**
     * BaseColumns supplies _ID, which becomes each table's INTEGER PRIMARY KEY.
     */
    public static class HistoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "history_entry";
        public static final String COLUMN_1 = "bundle_name";
        public static final String COLUMN_2 = "bundle_name_sw";
        public static final String COLUMN_3 = "purchase_time";
        public static final String COLUMN_4 = "price";
        public static final String COLUMN_5 = "details";
        public static final String COLUMN_6 = "type_of_purchase";
        public static final String COLUMN_7 = "number";
    }

    public static class HotNewsCounter implements BaseColumns{
        public static final String TABLE_NAME = "hot_news_counter";
        public static final String COLUMN_1 = "news_id";
        public static final String COLUMN_2 = "count_day_1";
        public static final String COLUMN_3 = "count_day_2";
        public static final String COLUMN_4 = "count_day_3";
        public static final String COLUMN_5 = "first_date";
    }
}
