/*
 * Describes an e-book's catalogue details: address, price, electronic sale price, tags, age label
 * and abstracts. transToShelfBean copies these into a BookShelfBean for the current user's shelf.
 */
package app.data.bean;

import android.text.TextUtils;

import app.config.UserSession;
import com.module.base.data.bean.BookShelfBean;

import java.io.Serializable;

public class EBook implements Serializable {

    public String ebookId;
    // ebook url
    public String ebookUrl;

    public String size;

    // 价格
    public double price;

    public int score;

    // 作品标签
    public String tags;

    // 作品年龄标签
    public String workAge;
    // 适合人群
    public String suitFor;

    // 作品概述
    public String contentAbstract;

    // 作者简介
    public String authorAbstract;

    // 电子商城价格
    public double eSalePrice;

    public String  bookName;

    public int exist;

    public String coverUrl;

    public String createUserId;

    public int paperIs;

    public String author;

    public String  id;

    public String  publisher;

    public String originBookId;

    /**
     * Word count kept as a string, not a number.
     */
    public String wordCount; // 字数

    /**
     * originBookId starts empty rather than null, so the shelf copy never receives null for it
     * from a fresh instance.
     */
    public EBook() {
        originBookId = "";
    }

    /**
     * Builds the shelf entry owned by UserSession's current user, which must exist. It copies
     * author, name, ebookUrl, cover, abstract, publisher and originBookId. The price comes from
     * eSalePrice, not price; isSync is set to 0 and type to 3. existEpub is true only when ebookId
     * is neither null nor empty.
     */
    public BookShelfBean transToShelfBean(String basicBookId){
        BookShelfBean bookInfo = new BookShelfBean();
        bookInfo.setCreateUserId(UserSession.getCurrentUser().userId);
        bookInfo.setBasicBookId(basicBookId);
        bookInfo.setOriginBookId(originBookId);
        bookInfo.setAuthor(author);
        bookInfo.setBookName(bookName);
        bookInfo.setBookUrl(ebookUrl);
        bookInfo.setCoverUrl(coverUrl);
        bookInfo.setContentAbstract(contentAbstract);
        bookInfo.setPublisher(publisher);
        bookInfo.setIsSync(0);
        bookInfo.setPrice(eSalePrice);
        bookInfo.setType(3);
        if(TextUtils.isEmpty(ebookId)){
            bookInfo.setExistEpub(false);
        }else {
            bookInfo.setExistEpub(true);
        }
        return bookInfo;
    }
}
