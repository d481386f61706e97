/*
 * Finds local files of a chosen kind and uploads images in two steps, reporting every outcome
 * through BasePresenter's notifySuccess and notifyError. loadFiles runs scanFiles on an IO thread
 * and delivers one ScanResult on the main thread. When the scan finds nothing, it sends an empty
 * result that still carries the requested type. uploadImages first checks the network, then sends
 * the images as a multipart map and copies each returned rel into the matching AttachmentInfo. It
 * then hands the list to uploadFiles through startUpload, which submits the batch and reports
 * "upload_success".
 */
package app.task;

import android.os.Environment;
import android.util.Log;

import app.api.response.LinkResource;
import app.config.UserSession;
import app.data.bean.LocalFileBean;
import app.data.remote.DataApiManager;
import app.files.BookFiles;
import app.files.BookFormatFilter;
import app.files.DocFilter;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.model.request.AttachmentInfo;
import app.mvp.BasePresenter;
import app.net.util.ApiObserver;

import java.io.File;
import java.math.BigInteger;
import java.net.ConnectException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileUploadPresenter extends BasePresenter {
    /**
     * The shared DataApiManager instance; every remote call in this presenter goes through it.
     */
    public DataApiManager dataManager = DataApiManager.getInstance();

    /**
     * Type 0 scans with BookFormatFilter and type 1 with DocFilter; any other type leaves the list
     * empty, so one result with no files is emitted. It emits exactly once through onNext.
     */
    private void scanFiles(int type, Subscriber<? super ScanResult> emitter) {
        File sdDir = Environment.getExternalStorageDirectory();
        List<File> filelistTmp = new ArrayList<>();
        if (type == 0) {
            BookFiles.collectFiles(sdDir, filelistTmp, new BookFormatFilter());
        } else if (type == 1) {
            BookFiles.collectFiles(sdDir, filelistTmp, new DocFilter());
        }

        List<LocalFileBean> fileEntries = new ArrayList<>();
        for (int i = 0; i < filelistTmp.size(); i++) {
            File file = filelistTmp.get(i);
            LocalFileBean fileEntry = new LocalFileBean(type, file.getName(), file.getPath(), file.length());
            // The index is the file's position in scan order, so entries can be matched back to
            // the scanned list.
            fileEntry.setIndex(i);
            fileEntries.add(fileEntry);
        }
        ScanResult result = new ScanResult();
        result.type = type;
        result.files = fileEntries;
        emitter.onNext(result);
    }

    public static void startUpload(FileUploadPresenter self, List<AttachmentInfo> attachments) {
        self.uploadFiles(attachments);
    }

    public static RequestBody createTextBody(String descriptionString) {
        return RequestBody.create(MediaType.parse("text/plain"), descriptionString);
    }

    public static RequestBody createFileBody(File file) {
        // The file content is sent with the multipart/form-data media type rather than its own
        // content type.
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

    // Names containing Chinese characters are replaced by their MD5 hash; others become "file"
    private String hashFileName(String originFileName) {
        String hashFileName = "file";
        String extName = "";
        // The extension is split at the last dot, so "a.b.jpg" keeps ".jpg" and hashes or replaces
        // "a.b". A name with no dot gets no extension and becomes plain "file".
        if (originFileName.contains(".")) {
            extName = originFileName.substring(originFileName.lastIndexOf("."));
            originFileName = originFileName.substring(0, originFileName.lastIndexOf("."));
        }
        try {
            if (containsChinese(originFileName)) {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                digester.update(originFileName.getBytes());
                // Signum 1 makes the digest a positive number. toString(16) drops leading zeros,
                // so the hex name can be shorter than 32 characters.
                BigInteger hash = new BigInteger(1, digester.digest());
                hashFileName = hash.toString(16);
                hashFileName = hashFileName + extName;

            } else {
                hashFileName = "file" + extName;
            }
        } catch (Exception e) {
            // If the digest cannot be computed, the name falls back to "file" plus the extension,
            // as for non-Chinese names.
            e.printStackTrace();
            hashFileName = "file" + extName;
        }

        return hashFileName;
    }

    private boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }

        char[] chars = text.toCharArray();
        for (char ch : chars) {
            if (isChinese(ch)) {
                return true;
            }

        }

        return false;
    }

    private boolean isChinese(char c) {
        // Only the CJK Unified Ideographs range U+4E00 to U+9FA5 counts. Chinese punctuation and
        // characters from the extension blocks do not trigger hashing.
        return (c >= 0x4e00 && c <= 0x9fa5);
    }

    public void loadFiles(final int type) {
        // subscribeOn(io) moves the storage walk off the main thread, and observeOn(mainThread)
        // lets the callbacks touch the view.
        Observable.<ScanResult>create(emitter -> {
            scanFiles(type, emitter);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<ScanResult>() {
                    @Override
                    public void onNext(ScanResult scanResult) {
                        super.onNext(scanResult);
                        // Whether the result is null or has no files, the view still gets a
                        // ScanResult with the requested type and an empty list, so it can tell
                        // which tab finished.
                        if (scanResult != null && scanResult.files.size() > 0) {
                            notifySuccess(scanResult);
                        } else {
                            ScanResult result = new ScanResult();
                            result.type = type;
                            notifySuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test", "==================" + e.toString());
                        notifyError(e);
                    }
                });
    }


    public void uploadImages(List<String> imagePath) {
        // checkHasError returning true means there is no network. The view then gets a
        // ConnectException and nothing is sent.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new ConnectException());
            return;
        }
        final List<AttachmentInfo> attachments = new ArrayList<>();
        // LinkedHashMap keeps parts in path order. This matters because the response items are
        // later matched to attachments by position.
        Map<String, RequestBody> partMap = new LinkedHashMap<>();
        for (int i = 0; i < imagePath.size(); i++) {
            String path = imagePath.get(i);
            File file = new File(path);
            RequestBody photoRequestBody = createFileBody(file);
            AttachmentInfo info = new AttachmentInfo();
            // The attachment keeps the original file name, while the part key embeds a hashed
            // name. For example, index 0 and "a.png" give the key file0";filename="file.png",
            // which closes the name value and adds a filename attribute to the part header.
            info.attachName = file.getName();
            attachments.add(info);
            // The part name also carries the filename of the multipart header
            partMap.put("file" + i + "\";filename=\"" + hashFileName(file.getName()), photoRequestBody);
        }

        this.dataManager.uploadFormFiles(UserSession.getCurrentUser().userId, partMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<List<LinkResource.LinkData>>() {
            @Override
            public void onNext(List<LinkResource.LinkData> data) {
                // The i-th returned link is assumed to belong to the i-th image sent, and its rel
                // becomes that attachment's id.
                for (int i = 0; i < data.size(); i++) {
                    LinkResource.LinkData result = data.get(i);
                    AttachmentInfo info = attachments.get(i);
                    info.id = result.rel;
                }
                // An empty response submits nothing and notifies nothing, so the view gets no
                // success or error in that case.
                if (!data.isEmpty()) {
                    FileUploadPresenter.startUpload(FileUploadPresenter.this, attachments);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }
        });

    }

    private void uploadFiles(List<AttachmentInfo> attachments) {
        // The response body is ignored; any successful emission is reported as "upload_success".
        this.dataManager.submitTaskBatch(attachments).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody data) {
                notifySuccess("upload_success");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }
        });

    }

    /**
     * Inner result of one scan. files defaults to an empty list, so the fallback result built in
     * loadFiles holds an empty list rather than null.
     */
    public class ScanResult {
        public List<LocalFileBean> files = new ArrayList<>();
        public int type;

    }

}
