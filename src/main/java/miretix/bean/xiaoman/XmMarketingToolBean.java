package miretix.bean.xiaoman;

/**
 * @描述: 小满活动统计实体
 */
public class XmMarketingToolBean {
    /**
     * 产品ID
     */
    public String pid;
    /**
     * 领取标记
     */
    public String requestId;
    /**
     * 日志类型
     */
    public int logType;
    /**
     * UA
     */
    public String ua;
    /**
     * 类型
     */
    public String type;
    /**
     * 操作系统 Android：1；IOS：2
     */
    public String osType = "1";
    /**
     * 活动类型
     */
    public String adType;
    /**
     * 奖品标题
     */
    public String prizeTitle;
}
