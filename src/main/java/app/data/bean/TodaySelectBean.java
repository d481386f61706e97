/*
 * Holds three strings, data, todayTime and select, set either by the only constructor, which needs
 * all three, or by the setters.
 */
package app.data.bean;

public class TodaySelectBean {

    private String data;
    private String todayTime;
    private String select;

    /**
     * Arguments go data, todayTime, select, while the getters and setters list the fields in a
     * different order.
     */
    public TodaySelectBean(String data, String todayTime, String select) {
        this.data = data;
        this.todayTime = todayTime;
        this.select = select;
    }

    public String getData() {
        return data;
    }

    public String getSelect() {
        return select;
    }

    public String getTodayTime() {
        return todayTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }

}
