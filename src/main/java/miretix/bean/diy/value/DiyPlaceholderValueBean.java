/*
 * Empty spacer block described by width, height and a background colour string, all read-only.
 */
package miretix.bean.diy.value;

/**
 * 占位块(MPlaceholder)
 */
public class DiyPlaceholderValueBean {
    private int width;
    private int height;
    private String backgroundColor;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
