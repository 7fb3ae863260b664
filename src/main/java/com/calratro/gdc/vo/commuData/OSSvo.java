package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

/**
 * OSS上传的文件：文件名和所在目录
 */
public class OSSvo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    private String dir;

    public OSSvo(String fileName, String dir) {
        this.fileName = fileName;
        this.dir = dir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDir() {
        return dir;
    }
}
