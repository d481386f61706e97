/*
 * Compresses a list of local images one at a time with Luban, then uploads all the compressed
 * files in a single multipart request and reports the server's link rels as one comma-separated
 * string. uploadImages checks the network and builds File objects. compressAndUpload recurses
 * through them and collects the outputs, and uploadFiles sends them under hashed part filenames.
 * Every outcome goes to the HttpCallback, so setCallback must run before uploadImages. Only the
 * upload request is kept in subscription, and that is what cancel() releases.
 */
package app.community;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.log.LogUtils;
import app.base.AppContext;
import app.api.response.LinkResource;
import app.config.StoragePaths;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.net.util.ApiObserver;
import app.net.util.HttpCallback;
import rx.Subscription;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class AttachmentUploader {

    public static final String COMMUNITY_ATTACHMENT = "t_community_attachment";
    public static final String APP_TASK_ATTACHMENT = "t_app_task_attachment";
    public static final String FEEDBACK_ATTACHMENT = "t_feedback_attachment";

    public DataApiManager api = DataApiManager.getInstance();

    /**
     * Receives onError for offline, compression and upload failures, and onSuccess with the joined
     * id and rels.
     */
    private HttpCallback callback;

    /**
     * Holds the latest upload request so cancel() can unsubscribe it; it is null when nothing is
     * pending or after cancel.
     */
    private Subscription subscription;

    /**
     * Returns this so the call can be chained before uploadImages.
     */
    public AttachmentUploader setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }


    /**
        * 上传图片
     *
     * @param url     请求图片后缀
     * @param imgPath 图片路径
     * @param noteID 拼在返回结果最前面的 ID
    */
    public void uploadImages(String url, List<String> imgPath,String noteID) {
        // Offline is reported as an Exception with message "net_error", and nothing is compressed.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            callback.onError(new Exception("net_error"));
            return;
        }

        int size = imgPath.size();
        List<File> imgFile = new ArrayList<>(size);
        if (size > 0) {
            for (String path : imgPath) imgFile.add(new File(path));
        }

        // Passes a fresh list that this class owns, because compressAndUpload removes from its
        // head; the caller's imgPath is left untouched. An empty imgPath goes straight to an
        // upload with no parts.
        compressAndUpload(imgFile, new ArrayList<>(size), url, noteID);
    }

    /**
        * luban 逐个压缩，压缩后保存于sd卡文件中，全部压缩完后上传
    */
    private void compressAndUpload(final List<File> files, final List<File> results, final String url,final String noteID) {

        LogUtils.e("zipImagesByLuban");

        // Base case of the recursion: once every source has been compressed, results holds them in
        // input order and the whole batch is uploaded.
        if (files.size() < 1) {
            uploadFiles(url, noteID,results);
            return;
        }

        // Each file gets its own folder by position, so same-named files don't overwrite each other.
        File outputFile = new File(StoragePaths.UPLOAD_IMAGE_PATH + results.size());
        // results.size() is the index of the current file, so the second image lands in
        // UPLOAD_IMAGE_PATH + "1".
        if (!outputFile.exists()) outputFile.mkdirs();

        LogUtils.e("zipImagesByLuban " + outputFile.getPath());

        final File source = files.get(0);

        Luban.with(AppContext.getInstance().getContext())
                .load(source)
                .ignoreBy(100)
                .setTargetDir(outputFile.getPath())
                .setRenameListener(new OnRenameListener()
                {
                    @Override
                    public String rename(String s)
                    {
                        LogUtils.e("zipImagesByLuban rename "+ s);

                        // Luban hands in its temporary output path. The saved name becomes the
                        // source name, with the decoded image type appended when it is not already
                        // the ending.
                        return detectImageSuffix(s, source.getName());
                    }
                })
                .setCompressListener(
                        new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {

                                // Adding before removing makes the next call's results.size() give
                                // the next file its own folder index.
                                results.add(file);

                                files.remove(0);

                                compressAndUpload(files, results, url, noteID);
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e("zipImagesByLuban onError " + e.toString());

                                // A failure ends the chain: later files are neither compressed nor
                                // uploaded, and no upload request is made.
                                callback.onError(e);
                            }
                        }

                ).launch();
    }



    private String detectImageSuffix(String tempPath,String sourceName)
    {
        LogUtils.e("imageSuffix");

        // A bounds-only decode reads the header to fill outMimeType without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(tempPath, options);

        LogUtils.e("imageSuffix BitmapFactory.decodeFile");

        String suffix = options.outMimeType;
        if(!TextUtils.isEmpty(suffix))
        {
            // substring(6) drops the "image/" prefix, so "image/jpeg" becomes ".jpeg". A source
            // named "a.jpg" then becomes "a.jpg.jpeg", while "a.jpeg" is returned as is.
            suffix = "."+suffix.substring(6);

            if(!sourceName.endsWith(suffix))
            {
                sourceName = sourceName+suffix;
            }
            else
            {
                return sourceName;
            }
        }
        else
        {
            // When the file cannot be decoded as an image, an empty name is returned to Luban.
            return "";
        }

        return sourceName;
    }



    private void uploadFiles(String url, final String id,List<File> files) {

        Map<String, RequestBody> params = new LinkedHashMap<>();

        for (int i = 0; i < files.size(); i++) {

            File tmp = files.get(i);

            // Each file is sent whole as its part body, with the multipart/form-data media type.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), tmp);
            String fileName = hashFileName(tmp.getName()) ;
            // The key splices a quoted filename after the part name, so the first file's key reads
            // file0";filename="image.jpg. LinkedHashMap keeps the parts in file order.
            params.put("file" + i + "\";filename=\"" + fileName, requestFile);

        }

        subscription = api.uploadMultipartFiles(url, params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<List<LinkResource.LinkData>>() {
                    @Override
                    public void onNext(List<LinkResource.LinkData> ret) {
                        // The leading comma keeps the loop uniform, and replaceFirst removes it
                        // afterwards. With id "42" and rels "a" and "b", the result is "42,a,b".
                        String linkRels = "," + id;

                        if (!ret.isEmpty()) {
                            for (LinkResource.LinkData linkData : ret) {
                                linkRels += "," + linkData.rel;
                            }
                        }

                        linkRels = linkRels.replaceFirst(",", "");

                        callback.onSuccess(linkRels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }

    /*
     * 创建上传文件名称：含中文时取 MD5，否则为 image，保留扩展名
     */
    private String hashFileName(String mFileName) {
        // The extension is taken from the last dot, so "photo.tar.gz" keeps ".gz" and "photo.tar"
        // stays as the base name.
        String strFile = mFileName;
        String strFileEx = "";
        if (strFile.contains(".")) {
            strFileEx = strFile.substring(strFile.lastIndexOf("."));
            strFile = strFile.substring(0, strFile.lastIndexOf("."));
        }
        try {

            if (containsChinese(strFile)) {
                MessageDigest tmpMessageDigest = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so the digest depends on that
                // charset.
                tmpMessageDigest.update(strFile.getBytes());
                byte[] tmpNewFile = tmpMessageDigest.digest();
                BigInteger tmpBigInteger = new BigInteger(1, tmpNewFile);
                // BigInteger drops leading zero digits, so the hex name can be shorter than 32
                // characters.
                return tmpBigInteger.toString(16) + strFileEx;
            } else {
                // Names without those characters all become "image" plus the extension; for
                // example, "IMG_01.png" becomes "image.png".
                return "image" + strFileEx;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "image" + strFileEx;
        }
    }

    private boolean containsChinese(String strName) {
        if (strName == null) return false;
        char[] chars = strName.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) return true;
        }
        return false;
    }

    private boolean isChinese(char c) {
        // Covers the CJK Unified Ideographs from U+4E00 to U+9FA5; other scripts and punctuation
        // fall through to false.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

}
