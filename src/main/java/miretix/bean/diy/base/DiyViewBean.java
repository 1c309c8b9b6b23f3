/*
 * Pairs a component name with its raw value as read by Gson. Because the value is typed Object,
 * Gson fills it by default with a map, list, Double, String or Boolean according to the JSON, and
 * callers must check the type before casting.
 */
package miretix.bean.diy.base;

import com.google.gson.annotations.SerializedName;

public class DiyViewBean {

    @SerializedName("name")
    private String viewName;
    @SerializedName("value")
    private Object viewValue;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public Object getViewValue() {
        return viewValue;
    }

    public void setViewValue(Object viewValue) {
        this.viewValue = viewValue;
    }
}
