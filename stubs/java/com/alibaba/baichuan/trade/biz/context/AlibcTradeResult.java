// Stand-in for Alibaba Baichuan trade (no registry serves it): a completed trade. The stand-in
// never completes one, so it has no content.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
