package org.geometerplus.fbreader.book;

/**
 * One reading record as posted to the server: who read which book, how much and when, on which
 * device.
 */
public class ReadDetailData {
    public String tab;
    public String type;
    public String user_id;
    public String book_id;
    public String page_num;
    public String page_words;
    public String read_words;
    public String total_words;
    public String begin_time;
    public String end_time;
    public String page_type;
    public String source;
    public String eink_version;
    public String version;
    public String device_num;
    public String device_brand;
    public String rom_version;
    public String system_version;
    public String imei;
}
