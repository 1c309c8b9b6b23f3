/*
 * Converts byte counts to larger units in three ways: a 1024-based rounded double, a 1000-based
 * truncated long, or a string whose unit is picked automatically.
 */
package com.miretix.util;

import java.math.BigDecimal;

/**
 * Description：格式化
 */
public class FormatUtil {
    public enum FileUnit {
        BYTE, KB, MB, GB, TB
    }

    /**
     * 格式化指定单位字节,格式化的结果使用BigDecimal 四舍五入精确
     * 成显示的小数位数
     *
     * @param fileUnit 要格式化的单位
     * @param fileSize 要格式化的字节数
     * @param scale    格式化的小数位数
     * @return 格式化后的结果
     */
    public static double getFormatSize(FileUnit fileUnit, float fileSize, int scale) {
        // The division runs in float before widening to double, so the result carries float error
        // until setScale rounds it half-up to scale places; 1536 as KB gives 1.5.
        double formatResult = fileSize;
        if (fileUnit == FileUnit.BYTE) {
            formatResult = fileSize;
        } else if (fileUnit == FileUnit.KB) {
            formatResult = fileSize / 1024F;
        } else if (fileUnit == FileUnit.MB) {
            formatResult = fileSize / 1024F / 1024F;
        } else if (fileUnit == FileUnit.GB) {
            formatResult = fileSize / 1024F / 1024F / 1024F;
        } else if (fileUnit == FileUnit.TB) {
            formatResult = fileSize / 1024F / 1024F / 1024F / 1024F;
        }
        return BigDecimal.valueOf(formatResult).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化指定单位字节,按1000进位，结果取整
     *
     * @param fileUnit 要格式化的单位
     * @param fileSize 要格式化的字节数
     * @return 格式化后的结果
     */
    public static long getFormatSize2(FileUnit fileUnit, long fileSize) {
        // Integer division truncates at each step, so 1999999 bytes as MB gives 1, not 2.
        long formatResult = fileSize;
        if (fileUnit == FileUnit.BYTE) {
            formatResult = fileSize;
        } else if (fileUnit == FileUnit.KB) {
            formatResult = fileSize / 1000;
        } else if (fileUnit == FileUnit.MB) {
            formatResult = fileSize / 1000 / 1000;
        } else if (fileUnit == FileUnit.GB) {
            formatResult = fileSize / 1000 / 1000 / 1000;
        } else if (fileUnit == FileUnit.TB) {
            formatResult = fileSize / 1000 / 1000 / 1000 / 1000;
        }
        return formatResult;
    }

    /**
     * 自动选择单位格式化字节，选择匹配的单位，保留两位小数点
     *
     * @param fileSize 要格式化的字节数
     * @return 格式化后的字符串结果
     */
    public static String getAutoFormatSize(double fileSize) {
        // Any value below 1024, negatives included, comes back unrounded in the double's default
        // text, so 500 gives "500.0B". Otherwise each step divides by 1024 and stops at the first
        // unit below 1024, so 1536 gives "1.50K".
        double KB = 1024;

        if (fileSize / KB < 1) {
            return fileSize + "B";
        }

        fileSize /= KB;
        if (fileSize / KB < 1) {
            return new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        fileSize /= KB;
        if (fileSize / KB < 1) {
            return new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        fileSize /= KB;
        if (fileSize / KB < 1) {
            return new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        fileSize /= KB;
        // TB is the last unit, so larger sizes stay in TB: 2048 TB gives "2048.00TB". This branch
        // builds the BigDecimal from the exact binary double, not from its string.
        return new BigDecimal(fileSize).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";

    }
}
