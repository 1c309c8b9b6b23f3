/*
 * Holds the months of records and flattens them into one list of records, each stamped with its
 * month.
 */
package com.zalmetor.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他收益记录，data.list 按月分组
 */
public class BalanceRecordListBean {
    private List<Month> list;

    public List<Month> getList() {
        return list;
    }

    /**
     * 展开分组：每条记录带上所在月份作为分组标题
     */
    public static List<BalanceRecordListChildBean> groupList(List<Month> months) {
        List<BalanceRecordListChildBean> children = new ArrayList<>();
        // Null input yields an empty list, and months whose list is null add nothing.
        if (months == null) return children;
        for (Month month : months) {
            if (month.list == null) continue;
            for (BalanceRecordListChildBean child : month.list) {
                // Marks each record and copies its month's header onto it in place, so the
                // returned list shares those objects with the input.
                child.is_header = true;
                child.header = month.header;
                children.add(child);
            }
        }
        return children;
    }

    public static class Month {
        public String header;
        public List<BalanceRecordListChildBean> list;
    }

    public static class BalanceRecordListChildBean {
        public boolean is_header;
        public String header;
        public String title;
        public String money;
        public String create_time;
    }

    /**
     * 列表的一行：分组标题或一条记录
     */
    public static class BalanceRecordListBeanGroup {
        public boolean isHeader;
        public String header;
        public BalanceRecordListChildBean t;

        /**
         * A header row: t stays null.
         */
        public BalanceRecordListBeanGroup(boolean isHeader, String header) {
            this.isHeader = isHeader;
            this.header = header;
        }

        /**
         * A record row: isHeader stays false and header stays null, which BalanceRecordAdapter2
         * reads as a record.
         */
        public BalanceRecordListBeanGroup(BalanceRecordListChildBean t) {
            this.t = t;
        }
    }
}
