/*
 * Earnings broadcast data: a format template and a list of entries. Each entry gives an account
 * and a money amount, both strings, to be filled into that template.
 */
package miretix.bean.other;

import java.util.List;

/**
 * 首页收益播报：formatText 含 {用户昵称}、{佣金金额}
 */
public class HomeNoticeBean {
    private String formatText;
    private List<ListBean> list;

    public String getFormatText() {
        return formatText;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String account;
        private String money;

        public String getAccount() {
            return account;
        }

        public String getMoney() {
            return money;
        }
    }
}
