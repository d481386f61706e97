/*
 * Holds a level number with two experience figures, exp_need and exp_total, set by the
 * three-argument constructor or the setters; nothing is computed here.
 */
package app.data.bean;

public class LevelBean {

    private int level;
    private int exp_need;
    private int exp_total;

    public LevelBean() {
    }

    public int getExp_need() {
        return exp_need;
    }

    public int getExp_total() {
        return exp_total;
    }

    public int getLevel() {
        return level;
    }

    public void setExp_need(int exp_need) {
        this.exp_need = exp_need;
    }

    public void setExp_total(int exp_total) {
        this.exp_total = exp_total;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Arguments go in the order level, exp_need, exp_total; swapping the two experience ints still
     * compiles.
     */
    public LevelBean(int level, int exp_need, int exp_total) {
        this.level = level;
        this.exp_need = exp_need;
        this.exp_total = exp_total;
    }

}
