/*
 * Pairs a research dimension's display name with its star rating as an int.
 */
package app.data.bean;

public class DimensionScore {
    public String dimensionName;  //研究维度文本名
    public int researchDimensionStar;  //研究维度的评分星级
}
