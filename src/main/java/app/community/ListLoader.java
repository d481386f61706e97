/*
 * Fetches three kinds of page data on the io scheduler and delivers each to the inherited onLoaded
 * on the main thread, routing failures to handleError. loadItems and loadSortedList tag the page
 * with the caller's int t and replace a null list with an empty one before delivery.
 * loadSortedList also regroups its entries into A–Z order and records which letters occur, for a
 * letter index.
 */
package app.community;

import android.util.Log;

import app.mvp.BasePresenter;
import app.api.response.QuestionPage;
import app.api.response.ReadingRecordPageResponse;
import d.n.a.e.widget.CharIndexItem;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.base.core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ListLoader extends BasePresenter {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;

    public DataApiManager api = DataApiManager.getInstance();

    public void loadDetail(String type,String pid,String updateTime) {
        // Only a response code of 200 is delivered; any other code shows a toast, and onLoaded is
        // not called.
        api.fetchNotesByUpdateTime(type,pid,updateTime).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ApiObserver<ReadingRecordPageResponse>() {
            @Override
            public void onNext(ReadingRecordPageResponse ret) {
                if(ret.code==200)
                    onLoaded(ret);
                else
                    ToastUtils.getInstance().show("接口数据错误");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleError(e);
            }
        });
    }
    /**
     * 加载列表
     */
    public void loadItems(String type,int t) {
        api.fetchHighlights(type).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ApiObserver<QuestionPage>() {
            @Override
            public void onNext(QuestionPage page) {

                if (page.list == null) {
                    page.list = new ArrayList<>();
                }
                // Stamps the caller's t so the receiver can tell which request this page answers.
                page.type=t;
                onLoaded(page);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleError(e);
                Log.e("test", e.toString());
            }
        });
    }

    public void loadSortedList(String type,int t) {
        // doOnNext sits after observeOn, so the regrouping runs on the main thread before the
        // subscriber sees the response.
        api.fetchUserById(type).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).doOnNext(listResponse -> {
            //对数据进行一些固定格式的加工

            if (listResponse != null && listResponse.data != null && listResponse.data.list != null) {
                //加副标题，顺便统计个数
                String[] ch = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

                List<CharIndexItem> strResult = new ArrayList<>();
                List<CharIndexItem> letterList = new ArrayList<>();
                List<String> sbTitle = new ArrayList<>();

                // For each letter in order, the loop scans the whole list and keeps the items
                // whose first equals that letter. Items whose first is not a single uppercase
                // letter from A to Z match no letter and are dropped. Example: firsts B, A, B, #
                // give A, B, B, with chars A and B.
                for (int i = 0; i < ch.length; i++) {
                    letterList.clear();
                    int sum = 0;
                    for (int j = 0; j < listResponse.data.list.size(); j++) {

                        //获得英文
                        CharIndexItem contact = listResponse.data.list.get(j);
                        String contactName = contact.first;

                        //判断是否符合要求
                        if (ch[i].equals(contactName)) {

                            //防止重复
                            if (sum == 0) {
                                // Only the first item of each letter group shows its letter
                                // header; later items in the group hide it.
                                contact.charShow = true;
                                sbTitle.add(ch[i]);
                            } else {
                                contact.charShow = false;
                            }
                            sum++;
                            letterList.add(contact);
                        }
                    }
                    strResult.addAll(letterList);
                }

                // Replaces the contents in place, so the same list object carries the sorted
                // result.
                listResponse.data.list.clear();
                listResponse.data.list.addAll(strResult);

                // chars is cleared and refilled, so it must already be non-null. It ends up
                // holding each present letter once, in alphabetical order.
                listResponse.chars.clear();
                listResponse.chars.addAll(sbTitle);

            }
        })
                .subscribe(new ApiObserver<ReadingRecordPageResponse>() {
                    @Override
                    public void onNext(ReadingRecordPageResponse listResponse) {
                        // Assumes data is non-null; only a null list is patched to an empty one.
                        if (listResponse.data.list == null) {
                            listResponse.data.list = new ArrayList<>();
                        }
                        listResponse.type=t;
                        onLoaded(listResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error path as the other loads: base handling first, then
                        // handleError.
                        super.onError(e);
                        handleError(e);
                        Log.e("test", e.toString());
                    }
                });
    }
}
