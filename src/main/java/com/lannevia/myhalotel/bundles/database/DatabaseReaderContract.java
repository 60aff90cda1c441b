/*
 * Keeping the names here lets the schema SQL and any queries use one shared set of strings, with
 * one nested class per table.
 */
package com.lannevia.myhalotel.bundles.database;

import android.provider.BaseColumns;

/**
 * Column-name constants for the two tables built in DatabaseReaderHelper.
 */
public class DatabaseReaderContract {

    /**
     * Private, so the class is never instantiated and only serves as a namespace for its nested
     * constant holders.
     */
    private DatabaseReaderContract(){

    }

    /**
     * Implementing BaseColumns supplies the _ID constant, which DatabaseReaderHelper declares as
     * this table's integer primary key.
     */
    public static class HistoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "history_entry";
        public static final String COLUMN_BUNDLE_NAME = "bundle_name";
        public static final String COLUMN_BUNDLE_NAME_SW = "bundle_name_sw";
        public static final String COLUMN_PURCHASE_TIME = "purchase_time";
        public static final String COLUMN_PRICE = "price";
        public static final String COLUMN_DETAILS = "details";
        public static final String COLUMN_TYPE_OF_PURCHASE = "type_of_purchase";
        public static final String COLUMN_NUMBER = "number";
    }

    /**
     * Same pattern for the second table; the helper creates the three count columns as INTEGER and
     * first_date as TEXT.
     */
    public static class HotNewsCounter implements BaseColumns{
        public static final String TABLE_NAME = "hot_news_counter";
        public static final String COLUMN_NEWS_ID = "news_id";
        public static final String COLUMN_COUNT_DAY_1 = "count_day_1";
        public static final String COLUMN_COUNT_DAY_2 = "count_day_2";
        public static final String COLUMN_COUNT_DAY_3 = "count_day_3";
        public static final String COLUMN_FIRST_DATE = "first_date";
    }
}
