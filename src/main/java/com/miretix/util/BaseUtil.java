/*
 * Static helpers for unzipping an archive into a folder beside it, merging and trimming arrays,
 * string splitting, masking and comparison, emptiness checks, decimal rounding, arithmetic on
 * numeric strings, color parsing and reading counts with thousand or ten-thousand suffixes.
 * Extraction passes every entry name through resolveZipEntry before anything is written, so no
 * entry lands outside the target folder. arrayMerge and arrayRemove use isEmpty to reject empty
 * input, and diffStr compares characters with equals. Arithmetic starts with math(a, b), which
 * returns a MathSign. Choosing an operation builds a Math, and nothing is parsed until a value or
 * comparison method runs.
 */
package com.miretix.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BaseUtil {


    /**
     * 读取压缩zip文件
     */
    public static void readByZipInputStream(String zippath) throws IOException {
        // replaceAll treats ".zip" as a regex and removes every match, not only the suffix:
        // "/sd/a.zip" gives "/sd/a", and "/x.zip/a.zip" gives "/x/a".
        String target=zippath.replaceAll("\\.zip","");
        System.out.println("开始读压缩文件");
        FileInputStream fileInputStream = new FileInputStream(zippath);
        // The CRC32 wraps the raw file stream, so the checksum printed at the end covers the
        // compressed bytes read from disk, not the extracted content.
        CheckedInputStream checkedInputStream=new CheckedInputStream(fileInputStream,new CRC32());
        ZipInputStream zipInputStream=new ZipInputStream(checkedInputStream);
        // ZipInputStream reports end of stream at the end of each entry, so the copy loop below
        // stops at the current entry's boundary.
        BufferedInputStream bufferedInputStream=new BufferedInputStream(zipInputStream);
        ZipEntry zipEntry=null;
        while ((zipEntry=zipInputStream.getNextEntry())!=null){
            String name=zipEntry.getName();
            if(zipEntry.isDirectory()){
                System.out.println("正在创建解压目录 - " + name);
                // resolveZipEntry throws when a name resolves outside target, which ends the whole
                // extraction; entries already written stay on disk.
                File dir=resolveZipEntry(target,name);
                if(!dir.exists()){
                    dir.mkdirs();
                }

            }else {
                System.out.println("正在创建解压文件 - " + name);
                // The file's parent folders are created first, since the archive may not list a
                // directory entry for them.
                File outFile=resolveZipEntry(target,name);
                outFile.getParentFile().mkdirs();
                // FileOutputStream truncates, so an existing file at the same path is overwritten.
                BufferedOutputStream bufferedOutputStream=new BufferedOutputStream(new FileOutputStream(outFile));
                byte b[]=new byte[1024];
                int j=-1;
                // Only j bytes are written per chunk, so a short final read does not repeat stale
                // bytes left in the 1024-byte buffer.
                while((j=bufferedInputStream.read(b))!=-1){
                    bufferedOutputStream.write(b,0,j);
                }
                // Only the output is closed here; the input must stay open for the next entry.
                bufferedOutputStream.close();
            }
        }
        // Closing the outermost stream also closes the zip, checked and file streams beneath it.
        bufferedInputStream.close();

        System.out.println("Checksum: " + checkedInputStream.getChecksum().getValue());
    }

    /**
     * Canonical paths resolve ".." segments and symlinks, so an entry such as "../x" falls outside
     * basePath and is rejected. The separator check stops "/sd/ab" from counting as inside
     * "/sd/a", and the equality check accepts an entry naming the target itself.
     */
    private static File resolveZipEntry(String target, String name) throws IOException {
        String basePath = new File(target).getCanonicalPath();
        File file = new File(target + "/" + name);
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside the target directory: " + name);
        }
        return file;
    }



    /**
     * 数组合并
     */
    public static <T> T[] arrayMerge(T[] source1, T[] source2) {
        // Null is returned, rather than the other array, when either input is null or empty. The
        // result's element class comes from source1[0], so that element must be non-null, and
        // every element of source2 must be an instance of it or arraycopy throws
        // ArrayStoreException. {"a"} and {"b","c"} give {"a","b","c"}.
        if (isEmpty(source1) || isEmpty(source2)) {
            return null;
        }
        T[] destination = (T[]) Array.newInstance(source1[0].getClass(), source1.length + source2.length);
        System.arraycopy(source1, 0, destination, 0, source1.length);
        System.arraycopy(source2, 0, destination, source1.length, source2.length);
        return destination;
    }


    /**
     * 数组移除
     */
    public static <T> T[] arrayRemove(T[] source, T[] remove) {
        // remove may be empty but not null, and source must be non-empty.
        if (isEmpty(source) || remove == null) return null;
        ArrayList<T> list = new ArrayList<T>(Arrays.asList(source));
        for (int i = 0; i < remove.length; i++) {//遍历数组进行删除
            // List.remove(Object) drops only the first equal element per call, so removing {"a"}
            // from {"a","a","b"} leaves {"a","b"}; values that are absent are ignored.
            list.remove(remove[i]);
        }
        // The array type again comes from source[0]'s class; if every element was removed, a
        // zero-length array of that type is returned.
        return  (list.toArray((T[]) Array.newInstance(source[0].getClass(), list.size())));
    }


    /**
     * 提取字符串数字
     */
    public static String extractDigit(CharSequence input) {
        // Character.isDigit also accepts non-ASCII digits such as full-width ones. "a1b2.3" gives
        // "123", and input without digits gives "".
        char[] chars = input.toString().toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isDigit(chars[i])) {
                builder.append(chars[i]);
            }
        }
        return builder.toString();
    }


    /**
     * 字符串分割
     */
    public static String[] split(String source, String limit) {
        // limit is matched as literal text, not as a regex. Empty pieces at the start or middle
        // are kept but a trailing one is not: split("a,,b,", ",") gives ["a","","b"], and
        // split(",a", ",") gives ["","a"].
        List<String> resultList = new ArrayList<>();
        //循环
        while (source.contains(limit)) {
            resultList.add(source.substring(0, source.indexOf(limit)));
            source = source.substring(source.indexOf(limit) + limit.length());
        }
        // Adding only a non-empty remainder is what drops the trailing empty piece; an empty
        // source yields the zero-length array below.
        if (source.length() != 0) resultList.add(source);//判断解析之后的字符串是否还存在
        if (resultList.size() > 0) {//存在则循环遍历
            String[] result = new String[resultList.size()];
            for (int i = 0; i < resultList.size(); i++) {
                result[i] = resultList.get(i);
            }
            return result;//返回字符串数组
        } else {
            return new String[0];
        }
    }


    /**
     * <p>将指定部分字符转换成"*"号</p>
     * <p>例：</p>
     * <p>replaceWithStar("12345"); 返回："12***5"</p>
     *
     * @param temp ：字符
     * @return 转换成"*"号
     */
    public static String replaceWithStar(String temp) {
        // Null is treated as empty and so masks to "***".
        if (temp == null) temp = "";
        int len = temp.length();
        // Lengths 3 to 8 keep the first two characters and the last one, and longer strings keep
        // three and four: "1234567890" gives "123****7890". The star count is fixed, so "123"
        // becomes "12***3" and hides nothing.
        if (len <= 2) return "***";
        if (len > 8) {
            return temp.substring(0, 3) + "****" + temp.substring(temp.length() - 4);
        } else {
            return temp.substring(0, 2) + "***" + temp.substring(temp.length() - 1);
        }
    }


    /**
     * 随机数(最小值,最大值,数组长度,抽取是否重复)
     */
    public static ArrayList<Integer> random(int minNum, int maxNum, int arrayNum, boolean isRe) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Bounds are inclusive: nextInt(max - min + 1) + min with 1 and 6 yields 1 to 6. maxNum
        // must not be below minNum, or nextInt receives a non-positive bound and throws.
        Random r = new Random();
        while (arrayList.size() < arrayNum) {
            int tmp = r.nextInt(maxNum - minNum + 1) + minNum;
            // The loop ends only after arrayNum distinct values have been collected, so without
            // repeats arrayNum must not exceed maxNum - minNum + 1.
            if (!isRe) {//抽取不重复
                if (!arrayList.contains(tmp)) {
                    arrayList.add(tmp);
                }

            } else {//抽取可以重复
                arrayList.add(tmp);
            }

        }
        return arrayList;

    }


    /**
     * 字符串去重
     */
    public static String delRepeat(String str) {
        if (str == null || str.isEmpty())
            return str;
        // The first occurrence of each character is kept in its original order: "banana" gives
        // "ban".
        List<Character> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (char temp : str.toCharArray()) {
            if (!list.contains(temp)) {
                list.add(temp);
                sb.append(temp);
            }
        }
        return sb.toString();
    }


    /**
     * 判空
     */
    public static boolean isEmpty(Object value) {
        if (value == null) return true;
        if (value instanceof CharSequence) {
            // Text is trimmed first, so whitespace-only input and the literal text "null" count as
            // empty. Arrays, collections, maps and SparseArray are judged by size, and any other
            // non-null object is not empty.
            String input = value.toString().trim();
            if (input.length() == 0 || TextUtils.equals(input, "null")) return true;
        } else if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        } else if (value instanceof Collection) {
            return ((Collection) value).isEmpty();
        } else if (value instanceof Map) {
            return ((Map) value).isEmpty();
        } else if (value instanceof SparseArray) {
            return ((SparseArray) value).size() == 0;
        }
        return false;
    }


    /**
     * 比较两个字符串不同的位置
     *
     * @return：返回所有不同位置的下标，一致时返回空列表
     */
    public static ArrayList<Integer> diffStr(String str1, String str2) {
        // Only indices below the shorter length are compared, so "abc" against "abxd" gives [2]
        // and the extra "d" is not reported.
        ArrayList<Integer> arrayList = new ArrayList<>();
        char c1[] = str1.toCharArray();
        char c2[] = str2.toCharArray();
        int length = Math.min(c1.length, c2.length);

        for (int i = 0; i < length; i++) {
            if (!equals(String.valueOf(c1[i]), String.valueOf(c2[i]))) {
                arrayList.add(i);
            }

        }
        return arrayList;
    }


    /**
     * 集合数据选中置顶
     */
    public static <T> List<T> listStick(List<T> list, T t) {
        // An existing first occurrence moves to index 0 with the others keeping their order:
        // [a,b,c] with c gives [c,a,b]. An absent value is inserted at the front, growing the
        // list. The list passed in is changed and returned, so it must be modifiable.
        if (list.contains(t)) {
            list.add(0, list.remove(list.indexOf(t)));
        } else {
            list.add(0, t);
        }
        return list;

    }


    /**
     * 相同
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        // Reference equality covers two nulls, and a null paired with a non-null is false. String
        // pairs use String.equals; other CharSequence pairs are compared character by character
        // after the length check.
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * 忽略大小写相同
     */
    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        // For non-String pairs, a character pair matches when either its upper-case or its
        // lower-case forms agree.
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return ((String) a).equalsIgnoreCase((String) b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (Character.toUpperCase(a.charAt(i)) != Character.toUpperCase(b.charAt(i))
                            && Character.toLowerCase(a.charAt(i)) != Character.toLowerCase(b.charAt(i))) return false;
                }
                return true;
            }
        }
        return false;

    }


    /**
     * scale以来获取小数后几位
     */
    public static BigDecimal reservedDecimalDown(double value, int scale) {
        // new BigDecimal(double) takes the exact binary value, so 2.675, stored slightly below
        // 2.675, rounds to 2.67 at scale 2. Zero comes back with scale 0, printing "0" instead of
        // "0.00". HALF_DOWN sends exact ties toward zero: 0.125 at scale 2 gives 0.12.
        if (value == 0) {
            return new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_DOWN);
        }
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_DOWN);

    }

    /**
     * scale以来获取小数后几位
     */
    public static BigDecimal reservedDecimalUp(double value, int scale) {
        // HALF_UP sends exact ties away from zero: 0.125 at scale 2 gives 0.13 here.
        if (value == 0) {
            return new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP);
        }
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);

    }


    /**
     * 加减乘除
     */
    public static MathSign math(String a, String b) {
        // The strings are only stored; parsing and errors happen later, in the chosen Math value
        // method.
        return new MathSign(a, b);
    }


    public static class MathSign {
        private final String math1, math2;

        public MathSign(String math1, String math2) {
            this.math1 = math1;
            this.math2 = math2;

        }

        /**
         * Arithmetic methods return a Math that still needs a value call, while the comparison
         * methods below evaluate at once through logicValue.
         */
        public Math plus() {
            return new Math(math1, math2, Operate.PLUS);

        }


        public Math minus() {
            return new Math(math1, math2, Operate.MINUS);

        }


        public Math mul() {
            return new Math(math1, math2, Operate.MUL);

        }


        public Math divide() {
            return new Math(math1, math2, Operate.DIVIDE);

        }

        //>
        public boolean moreThan() {
            return new Math(math1, math2, Operate.MORE_THAN).logicValue();
        }

        //<
        public boolean lessThan() {
            return new Math(math1, math2, Operate.LESS_THAN).logicValue();
        }

        //==
        public boolean equal() {
            return new Math(math1, math2, Operate.EQUAL).logicValue();
        }

        //!=
        public boolean neq() {
            return new Math(math1, math2, Operate.NEQ).logicValue();
        }

        //>=
        public boolean moreThanEq() {
            return new Math(math1, math2, Operate.MORE_THAN_EQ).logicValue();
        }

        //<=
        public boolean lessThanEq() {
            return new Math(math1, math2, Operate.LESS_THAN_EQ).logicValue();

        }


        public static class Math {
            private final String math1, math2;
            private Operate sign;

            public Math(String math1, String math2, Operate sign) {
                this.math1 = math1;
                this.math2 = math2;
                this.sign = sign;

            }


            public int intValue() {
                // TextUtils.isEmpty catches only null and "", so text with spaces such as " 3"
                // reaches the parser and fails there.
                if (TextUtils.isEmpty(math1) || TextUtils.isEmpty(math2))
                    return 0;
                int num1 = 0;
                int num2 = 0;
                int num3 = 0;
                try {
                    // If parsing fails, the error goes to CrashHandler and 0 is returned. Overflow
                    // wraps silently: "2147483647" plus "1" gives -2147483648. Decimal text such
                    // as "1.5" also fails to parse.
                    num1 = Integer.parseInt(math1);
                    num2 = Integer.parseInt(math2);
                    if (sign == Operate.PLUS) {
                        num3 = num1 + num2;
                    } else if (sign == Operate.MINUS) {
                        num3 = num1 - num2;
                    } else if (sign == Operate.MUL) {
                        num3 = num1 * num2;
                    } else if (sign == Operate.DIVIDE) {
                        // Integer division truncates ("7" / "2" gives 3); a zero divisor throws
                        // ArithmeticException, which the catch does not handle.
                        num3 = num1 / num2;
                    }

                } catch (NumberFormatException e) {
                    CrashHandler.getInstance().setCrashByException(e);
                }
                return num3;

            }


            public long longValue() {
                if (TextUtils.isEmpty(math1) || TextUtils.isEmpty(math2))
                    return 0;
                long num1 = 0;
                long num2 = 0;
                long num3 = 0;
                try {
                    // This method follows the same rules as intValue but within the long range.
                    num1 = Long.parseLong(math1);
                    num2 = Long.parseLong(math2);
                    if (sign == Operate.PLUS) {
                        num3 = num1 + num2;
                    } else if (sign == Operate.MINUS) {
                        num3 = num1 - num2;
                    } else if (sign == Operate.MUL) {
                        num3 = num1 * num2;
                    } else if (sign == Operate.DIVIDE) {
                        num3 = num1 / num2;
                    }
                } catch (NumberFormatException e) {
                    CrashHandler.getInstance().setCrashByException(e);
                }
                return num3;

            }

            public float floatValue(int scale, boolean up) {
                if (TextUtils.isEmpty(math1) || TextUtils.isEmpty(math2))
                    return 0;
                float num1 = 0;
                float num2 = 0;
                float num3 = 0;
                try {
                    // Float division by zero gives Infinity or NaN, and new BigDecimal then throws
                    // NumberFormatException outside the try. A parse failure leaves 0, which is
                    // still rounded and returned.
                    num1 = Float.parseFloat(math1);
                    num2 = Float.parseFloat(math2);
                    if (sign == Operate.PLUS) {
                        num3 = num1 + num2;
                    } else if (sign == Operate.MINUS) {
                        num3 = num1 - num2;
                    } else if (sign == Operate.MUL) {
                        num3 = num1 * num2;
                    } else if (sign == Operate.DIVIDE) {
                        num3 = num1 / num2;
                    }

                } catch (NumberFormatException e) {
                    CrashHandler.getInstance().setCrashByException(e);
                }

                // up selects HALF_UP, otherwise HALF_DOWN. A negative scale rounds left of the
                // point: 125 at scale -1 gives 130 or 120.
                if (up) {
                    return new BigDecimal(num3).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
                } else {
                    return new BigDecimal(num3).setScale(scale, BigDecimal.ROUND_HALF_DOWN).floatValue();
                }

            }


            public double doubleValue(int scale, boolean up) {
                if (TextUtils.isEmpty(math1) || TextUtils.isEmpty(math2))
                    return 0;
                double num1 = 0;
                double num2 = 0;
                double num3 = 0;
                try {
                    // Double.parseDouble also accepts forms such as "1e3" and "NaN".
                    num1 = Double.parseDouble(math1);
                    num2 = Double.parseDouble(math2);
                    if (sign == Operate.PLUS) {
                        num3 = num1 + num2;
                    } else if (sign == Operate.MINUS) {
                        num3 = num1 - num2;
                    } else if (sign == Operate.MUL) {
                        num3 = num1 * num2;
                    } else if (sign == Operate.DIVIDE) {
                        num3 = num1 / num2;
                    }

                } catch (NumberFormatException e) {
                    CrashHandler.getInstance().setCrashByException(e);
                }
                if (up) {
                    return new BigDecimal(num3).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
                } else
                    return new BigDecimal(num3).setScale(scale, BigDecimal.ROUND_HALF_DOWN).doubleValue();

            }


            /**
             * 逻辑运算
             */
            private boolean logicValue() {
                if (TextUtils.isEmpty(math1) || TextUtils.isEmpty(math2))
                    return false;
                double num1 = 0;
                double num2 = 0;
                try {
                    // Comparison is numeric, so "1.0" equals "1"; if either value is NaN, every
                    // comparison except NEQ is false.
                    num1 = Double.parseDouble(math1);
                    num2 = Double.parseDouble(math2);
                    if (sign == Operate.MORE_THAN) {
                        return num1 > num2;

                    } else if (sign == Operate.LESS_THAN) {
                        return num1 < num2;

                    } else if (sign == Operate.EQUAL) {
                        return num1 == num2;

                    } else if (sign == Operate.NEQ) {
                        return num1 != num2;

                    } else if (sign == Operate.MORE_THAN_EQ) {
                        return num1 >= num2;

                    } else if (sign == Operate.LESS_THAN_EQ) {
                        return num1 <= num2;

                    }
                } catch (NumberFormatException e) {
                    CrashHandler.getInstance().setCrashByException(e);
                }
                return false;

            }
        }


        /**
         * MathSign passes comparison signs only to logicValue and arithmetic signs only to the
         * value methods, so each branch chain sees just its own group.
         */
        private enum Operate {
            PLUS, MINUS, MUL, DIVIDE,
            MORE_THAN, LESS_THAN, EQUAL, NEQ, MORE_THAN_EQ, LESS_THAN_EQ,

        }


    }


    /**
     * 字符串=颜色
     */
    public static int formatColorHex(String source) {
        // Null, "" and the literal text "null" give transparent black, which is also 0. A missing
        // "#" is added, so "ff0000" becomes "#ff0000". Only 7 or 9 characters (RRGGBB or AARRGGBB)
        // are parsed, other lengths such as "#fff" return 0, and invalid hex of the right length
        // makes Color.parseColor throw.
        if (!TextUtils.isEmpty(source) && !"null".equals(source)) {
            if (!source.startsWith("#")) {
                source = String.format("#%s", source);
            }
            if (source.length() == 7 || source.length() == 9) {
                return Color.parseColor(source);
            }
        } else {
            return Color.parseColor("#00000000");
        }
        return 0;
    }

    /**
     * 判断是否只由数字组成，允许最多一个小数点
     */
    public static boolean isDigit(String str) {
        // Pieces minus one counts the dots, so "1.5" splits into ["1","5"] and passes with one
        // dot; a sign such as "-1" fails the digit loop. An empty string passes, since the loop
        // never runs.
        String[] separators = str.split("\\.");
        int point = separators.length - 1;
        if (point > 1) {
            return false;
        }
        //数字中包含.号时，把其替换成空
        if (str.contains(".")) {
            str = str.replace(".", "");
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isDigit(c)) { //判断是不是数字
                return false;
            }
        }
        return true;
    }


    /**
     * 处理10Q、1K、0.1W类型数据
     */
    public static long decimal(String source) {
        // A q/Q/k/K suffix multiplies by 1000 and w/W by 10000, so "1.5k" gives 1500 and "0.1W"
        // gives 1000, with fractions truncated toward zero by the cast. Every such letter is
        // stripped, not only the suffix. In these branches bad text throws NumberFormatException,
        // while plain text that fails to parse, including "1.5", returns 0.
        if (source.endsWith("q") || source.endsWith("Q") || source.endsWith("k") || source.endsWith("K")) {//处理千
            double mTemp = Double.parseDouble(source.replace("q", "").replace("Q", "").replace("k", "").replace("K", ""));
            return (long) (mTemp * 1000);
        } else if (source.endsWith("w") || source.endsWith("W")) {//处理万
            double mTemp = Double.parseDouble(source.replace("w", "").replace("W", ""));
            return (long) (mTemp * 10000);
        } else {
            try {
                return Long.parseLong(source);
            } catch (NumberFormatException e) {
                return 0;
            }

        }

    }


}
