/*
 * Stores a file event whose file name holds the md5 argument and whose ext holds extra; there is
 * no scheduling call.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

public class FileReporter extends EventReporter {
    @Deprecated
    public void reportFile(Context cxt,String extra, String md5) {
        GATAEventBean bean = createEvent(cxt, GATAConstant.DATA_TYPE_FILE);
        bean.setFileName(md5);
        bean.setExt(extra);
        send(cxt, bean);
    }
}
