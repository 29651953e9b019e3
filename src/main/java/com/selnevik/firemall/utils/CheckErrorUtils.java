/*
 * Uploads a saved crash log once per recorded error, as a single app-wide instance. check() starts
 * a background thread that compares the stored error and upload times and, when they differ, reads
 * one ErrorLogBean from the error-log file and posts it under the ERROR_UPLOAD tag. The reply
 * arrives in onSuccess, and parseError deletes the file and copies the error time into the upload
 * time, so later checks skip until a new error time is stored. The file and time1 fields set on
 * that thread are read again when the reply is handled.
 */
package com.selnevik.firemall.utils;

import android.content.Context;

import com.selnevik.firemall.bean.ErrorLogBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.view.BaseView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckErrorUtils extends BaseView {
    private static final String ERROR_UPLOAD = "error_upload";
    private Context context;
    private static CheckErrorUtils checkErrorUtils;
    private File file;
    /**
     * Set on the background thread in check() and read later in parseError, so time1 is the value
     * that gets stored as the upload time.
     */
    private String time1;
    private String time2;

    private CheckErrorUtils(Context context) {
        this.context = context;
    }

    /**
     * Only the Context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static CheckErrorUtils getInstance(Context context) {
        if (checkErrorUtils == null) {
            synchronized (CheckErrorUtils.class) {
                if (checkErrorUtils == null) {
                    checkErrorUtils = new CheckErrorUtils(context);
                }
            }
        }
        return checkErrorUtils;
    }

    public void check() {
        new Thread() {
            public void run() {
                // The two defaults differ, so when neither key has been stored the times compare
                // unequal and an upload is tried.
                time1 = SPUtil.getString(context, "error_time", "error");
                time2 = SPUtil.getString(context, "upload_time", "upload");
                if (!time1.equals(time2)) {
                    file = new File(ConstantValues.UNIITOWN_CATCH_ERROR);
                    if (file.exists()) {
                        // The try-with-resources closes the stream, and with it the file stream,
                        // on both success and any exception.
                        try (ObjectInputStream objectInputStream = openErrorLog(file)) {
                            Object readObject = objectInputStream.readObject();
                            if (readObject != null
                                    && readObject instanceof ErrorLogBean) {
                                ErrorLogBean errorLogBean = (ErrorLogBean) readObject;
                                request.post(ERROR_UPLOAD,
                                        "http://api.shop.example/zbds//portal/system/api/apperrorinfoandroid/saveErrorInfo",
                                        errorLogBean);
                            }
                            objectInputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Wraps the file in an ObjectInputStream that resolves only the classes accepted by
     * isErrorLogClass and rejects every proxy class, so readObject fails with
     * InvalidClassException on anything else.
     */
    private static ObjectInputStream openErrorLog(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
        return new ObjectInputStream(fileInputStream) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                if (!isErrorLogClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in error log");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces)
                    throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in error log");
            }
        };
        } catch (IOException e) {
            // The ObjectInputStream constructor reads the stream header and can throw; the file
            // stream is closed here because no caller gets a handle to close it.
            fileInputStream.close();
            throw e;
        }
    }

    /**
     * Accepts three groups of class names: classes directly inside java.lang, ErrorLogBean and
     * each of its superclasses, and the declared types of ErrorLogBean's serializable fields.
     */
    private static boolean isErrorLogClass(String name) {
        // Subpackages are excluded by requiring no further dot after the prefix, so
        // "java.lang.String" passes but "java.lang.reflect.Method" does not.
        if (name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0) {
            return true;
        }
        for (Class<?> c = ErrorLogBean.class; c != null; c = c.getSuperclass()) {
            if (name.equals(c.getName())) {
                return true;
            }
        }
        // lookup returns null when ErrorLogBean is not serializable, and in that case only the two
        // checks above apply.
        ObjectStreamClass beanDesc = ObjectStreamClass.lookup(ErrorLogBean.class);
        if (beanDesc != null) {
            for (ObjectStreamField field : beanDesc.getFields()) {
                Class<?> type = field.getType();
                if (type != null && name.equals(type.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSuccess(Result result) {
        switch (result.tag) {
            case ERROR_UPLOAD:
                parseError(result.result);
                break;
        }
    }

    /**
     * A reply status of 1 counts as success. Any other status, or JSON without an int "status",
     * leaves both the file and the upload time as they were, so the next check() tries again.
     */
    private void parseError(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1){
                file.delete();
                SPUtil.putString(context, "upload_time", time1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }

}
