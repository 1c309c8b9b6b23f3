/*
 * Grid block for the home page: a shared style plus a grid whose type selects the layout and whose
 * items each carry an image and a tap action. All values are read-only.
 */
package miretix.bean.diy.home;

import java.util.List;

import miretix.bean.diy.base.DiyViewFunctionBean;

/**
 * 首页宫格(MHomeGrid)：grid.type 1/2 一行，3/4 五宫格，其余六宫格
 */
public class DiyGongGeValueBean {
    private DiyStyleBean style;
    private GridBean grid;

    public DiyStyleBean getStyle() {
        return style;
    }

    public GridBean getGrid() {
        return grid;
    }

    public static class GridBean {
        /**
         * Layout selector read by the caller; this class does not check its range.
         */
        private int type;
        private List<ListBean> list;

        public int getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String imgUrl;
            private DiyViewFunctionBean function;

            public String getImgUrl() {
                return imgUrl;
            }

            public DiyViewFunctionBean getFunction() {
                return function;
            }
        }
    }
}
